/*
 * Runnable that starts a new login attempt by calling attemptLogin on the LoginActivity it holds.
 */
package nl.seldavan.toon.android.activities;

class LoginRetryRunnable implements Runnable {
    final LoginActivity activity;

    LoginRetryRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.attemptLogin();
    }
}
