/*
 * While layoutHandled is false, a password field that gains focus loses it again, the username
 * cursor is hidden, LoginFocusRunnable is posted one millisecond later, and backPressedFlag is set
 * for LoginKeyboardLayoutListener.
 */
package nl.seldavan.toon.android.activities;

import android.os.Handler;
import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    
    final LoginActivity activity;

    PasswordFocusListener(LoginActivity activity){this.activity = activity;}

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused && !activity.layoutHandled) {
            activity.password.clearFocus();
            activity.username.setCursorVisible(false);
            new Handler().postDelayed(new LoginFocusRunnable(this), 1);
            activity.backPressedFlag = true;
        }
    }
    
}
