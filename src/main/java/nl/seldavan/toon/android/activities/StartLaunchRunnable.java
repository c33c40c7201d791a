/*
 * Deferred task that calls startActivityDelayed with no intent; the cast makes null select the
 * Intent overload.
 */
package nl.seldavan.toon.android.activities;

import android.content.Intent;

class StartLaunchRunnable implements Runnable {

    final StartActivity activity;

    StartLaunchRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivityDelayed((Intent) null);
    }
}
