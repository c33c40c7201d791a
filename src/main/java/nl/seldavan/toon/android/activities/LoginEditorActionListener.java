package nl.seldavan.toon.android.activities;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Submits the login form when the keyboard's "done" action is pressed.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {this.activity = activity;}

    @Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		
		boolean result = false;
		// 6 is the IME "done" action; any other action returns false so the system handles it.
		if (actionId == 6) {
			activity.loginButton.performClick();
			result = true;
		}
		return result;
	}

}
