/*
 * Deferred task that opens the given intent, applies the slide-right transition, then finishes the
 * start activity so it is removed from the back stack.
 */
package nl.seldavan.toon.android.activities;

import android.content.Intent;

import nl.seldavan.toon.android.utils.DeviceUtils;

class StartIntentRunnable implements Runnable {

    final StartActivity activity;
    final Intent intent;

    StartIntentRunnable(StartActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        DeviceUtils.applySlideRightTransition(activity);
        activity.finish();
    }
}
