/*
 * Countdown that restarts polling when it ends if the polling service is bound, and ignores ticks.
 * ActivityBase gives it 15000 ms for both length and interval, so it fires once 15 seconds after
 * each start.
 */
package nl.seldavan.toon.android.activities;

import android.os.CountDownTimer;

import nl.seldavan.toon.android.utils.AppLogger;

class PollingTimer extends CountDownTimer {
    final ActivityBase activity;

    PollingTimer(ActivityBase activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (activity.serviceBound) {
            AppLogger.logDebug("ActivityBase", "CountDownTimer startPolling()");
            activity.pollingService.startPolling(activity);
        }
    }
}
