/*
 * Makes a clicked view act like the system back button by calling the agreement screen's
 * onBackPressed.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;

class SelectAgreementBackListener implements View.OnClickListener {

    final SelectAgreementActivity activity;

    SelectAgreementBackListener(SelectAgreementActivity activity) {this.activity = activity;}
    
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
