/*
 * Handles keys on the agreement dialog. On back it notifies the optional cancel listener, then
 * dismisses; other keys are left to default handling.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SelectAgreementKeyListener implements DialogInterface.OnKeyListener {

    final SelectAgreementDialog dialog;

    // ~~~~~~ Constructors ~~~~~~

    SelectAgreementKeyListener(final SelectAgreementDialog dialog) {
        this.dialog = dialog;
    }

    // ~~~~~~ DialogInterface.OnKeyListener methods ~~~~~~

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {

        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The cancel listener is optional, so it is called only when the activity implemented
            // it.
            if (this.dialog.dismissListener != null) {
                this.dialog.dismissListener.onCancelled();
            }
            this.dialog.dismiss();
            result = true;
        }

        // True consumes the back key; false passes every other key on.
        return result;
    }
}
