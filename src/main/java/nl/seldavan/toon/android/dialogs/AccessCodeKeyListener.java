/*
 * Handles keys on the access-code dialog. The back key reports onDialogDismissed to the listener
 * and closes the dialog; all other keys fall through to default handling.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccessCodeKeyListener implements DialogInterface.OnKeyListener {

    final AccessCodeDialog dialog;

    // ~~~~~~ Constructors ~~~~~~

    AccessCodeKeyListener(final AccessCodeDialog dialog) {
        this.dialog = dialog;
    }

    // ~~~~~~ DialogInterface.OnKeyListener methods ~~~~~~

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {

        boolean result = false;

        // dismiss() is used instead of cancel, so AccessCodeDialog.onCancel, which finishes the
        // activity, does not run on back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.listener.onDialogDismissed();
            this.dialog.dismiss();
            result = true;
        }

        // Returning true consumes the back key; false lets other keys keep their normal behaviour.
        return result;
    }
}
