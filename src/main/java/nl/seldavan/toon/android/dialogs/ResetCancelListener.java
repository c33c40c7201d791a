/*
 * Handles the cancel button of the reset confirmation and takes no action. The access code and the
 * PIN dialog are left as they were.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {

    final ResetClickListener resetClick;

    ResetCancelListener(final ResetClickListener resetClick) {
        this.resetClick = resetClick;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int position) {
    }
}
