/*
 * Opens a confirmation alert when the retrieve link on the PIN pad is tapped. Cancel leaves
 * everything unchanged, while confirming hands over to ResetConfirmListener, which wipes the
 * stored code.
 */
package nl.seldavan.toon.android.dialogs;

import android.app.AlertDialog;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;

class ResetClickListener implements View.OnClickListener {

    final AccessCodeDialog dialog;

    // ~~~~~~ Constructors ~~~~~~

    ResetClickListener(final AccessCodeDialog dialog) {
        this.dialog = dialog;
    }

    // ~~~~~~ View.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final View view) {

        // The alert is attached to the PIN dialog's activity and opens on top of the still-visible
        // PIN pad.
        final AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
        builder.setMessage(dialog.getString(R.string.accesscode_reset_warning_msg));
        builder.setNegativeButton(dialog.getString(R.string.accesscode_reset_btn_cancel_title), new ResetCancelListener(this));
        // Passes itself along so the confirm handler can reach the PIN dialog and its listener.
        builder.setPositiveButton(dialog.getString(R.string.accesscode_reset_btn_ok_title), new ResetConfirmListener(this));
        builder.create().show();
    }
}
