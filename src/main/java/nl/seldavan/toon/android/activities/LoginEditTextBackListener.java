package nl.seldavan.toon.android.activities;

import nl.seldavan.toon.android.views.EditTextBackEvent;
import nl.seldavan.toon.android.views.EditTextBackListener;

/**
 * Handles the back key while the keyboard is open on a login field.
 */
class LoginEditTextBackListener implements EditTextBackListener {

    final LoginActivity activity;

    LoginEditTextBackListener(LoginActivity activity) {this.activity = activity;}

    @Override
    public void onBack(EditTextBackEvent event) {
		if(event != null) {
			// Clears layoutHandled so PasswordFocusListener acts again on the next focus change.
			activity.layoutHandled = false;
			activity.mainLayout.requestFocus();

		}
	}
}
