/*
 * Lists user agreements from UserAgreementAdapter in a ListView under a toolbar with an up arrow.
 * The activity closes itself when its AgreementChangeListener onChanged is called.
 */
package nl.seldavan.toon.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.smokedetectors.UserAgreementAdapter;
import nl.seldavan.toon.android.smokedetectors.AgreementChangeListener;

public class SelectAgreementActivity extends ActivityBase implements AgreementChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_select_agreement);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_access_code_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SelectAgreementBackListener(this));
        getSupportActionBar().setTitle((CharSequence) null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView listView = (ListView) findViewById(R.id.activity_select_agreement_listview);
        // The activity is passed as both constructor arguments; it implements
        // AgreementChangeListener.
        listView.setAdapter(new UserAgreementAdapter(this, this));
    }

    @Override
    public void onChanged() {
        // Finishes without setting a result, so the previous screen simply returns.
        finish();
    }
}
