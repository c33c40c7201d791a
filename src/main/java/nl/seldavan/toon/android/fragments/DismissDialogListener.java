/*
 * Dialog button handler that cancels the dialog, whichever button was pressed.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final HolidayFragment owner;

    DismissDialogListener(HolidayFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On Android, cancel also fires the dialog's cancel listener, if one is set, before
        // dismissing it.
        dialog.cancel();
    }
}
