/*
 * Retry action of the error dialog from ValidateSessionCallback: starts the activity's session
 * check again with ignoreBackground false.
 */
package nl.seldavan.toon.android.activities;

class ValidateRetryRunnable implements Runnable {
    final ValidateSessionCallback activity;

    ValidateRetryRunnable(ValidateSessionCallback activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.validateSession(false);
    }
}
