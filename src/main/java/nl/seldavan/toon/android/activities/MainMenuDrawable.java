package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.graphics.Typeface;

import com.balysv.materialmenu.a.a.a_2;
import com.balysv.materialmenu.i;

import nl.seldavan.apps.toonopafstand.R;

/**
 * Menu drawable for MainActivity, tied to the main activity toolbar.
 */
class MainMenuDrawable extends a_2 {

       final MainActivity activity;

       MainMenuDrawable(MainActivity activity, Activity forActivity, int color, i transformType, Typeface font) {
        super(forActivity, color, transformType, font);
           this.activity = activity;
       }

       /**
        * Returns the toolbar view id, R.id.activity_main_toolbar.
        */
       @Override
        public int c() {
            return R.id.activity_main_toolbar;
        }

    }
