/*
 * Handles a back event from LoginActivity's back-aware edit field. A non-null event clears
 * layoutHandled and moves focus to mainLayout, and UsernameFocusListener sets the same flag true
 * again on focus.
 */
package nl.seldavan.toon.android.activities;

import nl.seldavan.toon.android.views.EditTextBackEvent;
import nl.seldavan.toon.android.views.EditTextBackListener;

class LoginBackEventListener implements EditTextBackListener {
    final LoginActivity activity;

    LoginBackEventListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(EditTextBackEvent event) {
        if (event != null) {
            activity.layoutHandled = false;
            activity.mainLayout.requestFocus();
        }
    }
}
