package nl.seldavan.toon.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.fragments.ContactFragment;
import nl.seldavan.toon.android.fragments.SetupTourFragment;
import nl.seldavan.toon.android.fragments.TourFragment;

/**
 * Shows one fragment, chosen by the extra fragment_name, before or outside the main screen: the
 * tour (fragment_tour), the Toonly notice (fragment_toonly) or support (fragment_support). It
 * keeps no session, so it does not extend ActivityBase.
 */
public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_empty_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new EmptyBackClickListener(this));

        String fragmentName = getIntent().getStringExtra("fragment_name");
        Fragment fragment;
        if ("fragment_toonly".equals(fragmentName)) {
            fragment = new TourFragment();
        } else if ("fragment_support".equals(fragmentName)) {
            fragment = new ContactFragment();
        } else {
            fragment = new SetupTourFragment();
        }
        // The tours fill the screen without the toolbar.
        if (!(fragment instanceof ContactFragment)) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_empty_frame, fragment).commit();
        }
    }
}
