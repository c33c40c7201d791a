/*
 * Toolbar-based material menu icon for the main screen; the superclass sets up the drawable for
 * forActivity with the given color, stroke and font, and getToolbarViewId points it at the
 * activity_main_toolbar view.
 */
package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.graphics.Typeface;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;

import nl.seldavan.apps.toonopafstand.R;

class MainMenuDrawable extends MaterialMenuIconToolbar {

       final MainActivity activity;

       MainMenuDrawable(MainActivity activity, Activity forActivity, int color, MaterialMenuDrawable.Stroke transformType, Typeface font) {
        super(forActivity, color, transformType, font);
           this.activity = activity;
       }

       @Override
        public int getToolbarViewId() {
            return R.id.activity_main_toolbar;
        }

    }
