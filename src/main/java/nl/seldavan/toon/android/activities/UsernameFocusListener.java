/*
 * Sets LoginActivity's layoutHandled flag when the view it is attached to gains focus. Losing
 * focus leaves the flag unchanged, and LoginBackEventListener clears it.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    UsernameFocusListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            activity.layoutHandled = true;
        }
    }
}
