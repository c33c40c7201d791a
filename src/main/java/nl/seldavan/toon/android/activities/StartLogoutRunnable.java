/*
 * Deferred task that sends the start screen to the login screen through launchLogin.
 */
package nl.seldavan.toon.android.activities;

class StartLogoutRunnable implements Runnable {
    final StartActivity activity;

    StartLogoutRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchLogin();
    }
}
