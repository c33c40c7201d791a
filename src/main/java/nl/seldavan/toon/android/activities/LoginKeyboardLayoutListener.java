/*
 * Keeps the login layout as tall as the window's visible area: a visible height that differs from
 * focusState resizes the layout and is then stored. When the height is unchanged and
 * PasswordFocusListener has set backPressedFlag, focus returns to the password field, the flag
 * clears and the username cursor shows again.
 */
package nl.seldavan.toon.android.activities;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class LoginKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginActivity activity;

    LoginKeyboardLayoutListener(LoginActivity activity){this.activity = activity;}

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        activity.mainLayout.getWindowVisibleDisplayFrame(r);
        int current = r.bottom - r.top;
        if (current != activity.focusState) {
            int rootHeight = activity.mainLayout.getRootView().getHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.mainLayout
                    .getLayoutParams();
            // Example: root 1920 and visible 1000 differ by 920, which exceeds 480, so the height
            // becomes 1920 - 920 = 1000.
            if (rootHeight - current > rootHeight / 4) {
                params.height = rootHeight - (rootHeight - current);
            } else {
                params.height = current;
            }

            activity.mainLayout.requestLayout();

            activity.focusState = current;
        }
		else if (activity.backPressedFlag){
			activity.password.requestFocus();
			activity.backPressedFlag = false;
			activity.username.setCursorVisible(true);
		}
    }
}
