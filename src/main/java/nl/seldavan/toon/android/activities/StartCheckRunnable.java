/*
 * Deferred task that asks the start screen to move on to its next screen when it runs.
 */
package nl.seldavan.toon.android.activities;

class StartCheckRunnable implements Runnable {

    final StartActivity activity;

    StartCheckRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.proceedToNextScreen();
    }
}
