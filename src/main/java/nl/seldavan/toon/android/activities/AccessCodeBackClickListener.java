package nl.seldavan.toon.android.activities;

import android.view.View;

/**
 * Click listener that calls onBackPressed on the access code screen.
 */
class AccessCodeBackClickListener implements View.OnClickListener {
    final AccessCodeActivity activity;

    AccessCodeBackClickListener(final AccessCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Acts like the system back key on the access code screen.
        activity.onBackPressed();
    }
}
