/*
 * Deferred task that has the start screen connect the agreement the user selected when it runs.
 */
package nl.seldavan.toon.android.activities;

class StartContinueRunnable implements Runnable{
    final StartActivity activity;

    StartContinueRunnable(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.connectSelectedAgreement();
    }
}
