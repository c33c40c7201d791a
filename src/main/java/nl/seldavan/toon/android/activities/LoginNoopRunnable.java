/*
 * Runnable bound to a LoginActivity whose run method does nothing when called.
 */
package nl.seldavan.toon.android.activities;

class LoginNoopRunnable implements Runnable {
    final LoginActivity activity;

    LoginNoopRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
