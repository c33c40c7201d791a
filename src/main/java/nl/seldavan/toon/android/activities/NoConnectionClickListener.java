/*
 * Tap on the no-connection view: with the polling service bound it hides the view, cancels the 15
 * second retry timer and starts polling at once; while unbound a tap does nothing.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;

class NoConnectionClickListener implements View.OnClickListener {
    final ActivityBase activity;

    NoConnectionClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.serviceBound) {
            activity.hideNoConnection();
            activity.pollingTimer.cancel();
            activity.pollingService.startPolling(activity);
        }
    }
}
