/*
 * Retry action of the error dialog from ActivitySessionCallback: runs the activity's session check
 * again, with ignoreBackground false as on resume.
 */
package nl.seldavan.toon.android.activities;

class RestoreLoginRunnable implements Runnable {
    final ActivitySessionCallback activity;

    RestoreLoginRunnable(ActivitySessionCallback activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.activity.validateSession(false);
    }
}
