/*
 * Carries out a confirmed access-code reset. It blanks and deactivates the stored security code,
 * turns off remember, notifies the PIN dialog's listener and then closes the dialog.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

import nl.seldavan.toon.android.ToonSettings;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final ResetClickListener resetClick;

    // ~~~~~~ Constructors ~~~~~~

    ResetConfirmListener(final ResetClickListener resetClick) {
        this.resetClick = resetClick;
    }

    // ~~~~~~ DialogInterface.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final DialogInterface dialog, final int position) {
        // Settings are cleared before the listener is told, so onCodeReset already sees no active
        // code.
        ToonSettings.setSecurityCode("");
        ToonSettings.setSecurityCodeActive(false);
        ToonSettings.setRemember(false);
        resetClick.dialog.listener.onCodeReset();
        resetClick.dialog.dismiss();
    }
}
