/*
 * Click listener for EmptyActivity that treats any click on its view as a back press via
 * onBackPressed.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;

class EmptyBackClickListener implements View.OnClickListener {
    final EmptyActivity activity;

    EmptyBackClickListener(final EmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
