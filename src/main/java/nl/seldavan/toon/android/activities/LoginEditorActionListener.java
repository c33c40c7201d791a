/*
 * Turns the keyboard's done action into a tap on the login button and reports that action as
 * handled.
 */
package nl.seldavan.toon.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {this.activity = activity;}

    @Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		
		boolean result = false;
		// Any action other than "done" returns false, so the system handles it.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// performClick runs the button's own listener, so typing and tapping share one login
			// path.
			activity.loginButton.performClick();
			result = true;
		}
		return result;
	}

}
