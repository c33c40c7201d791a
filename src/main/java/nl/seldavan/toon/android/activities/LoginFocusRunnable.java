package nl.seldavan.toon.android.activities;

/**
 * Gives the focus to the main layout, once the focus change that posted it is done.
 */
class LoginFocusRunnable implements Runnable {
    final PasswordFocusListener listener;

    LoginFocusRunnable(PasswordFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.mainLayout.requestFocus();
    }
}
