/*
 * Dialog button handler that asks the holiday fragment to refresh its UI with false, then cancels
 * the dialog.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class DisableDialogListener implements DialogInterface.OnClickListener {
    final HolidayFragment owner;

    DisableDialogListener(HolidayFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value of which is ignored, so every button this listener is attached to behaves the
        // same.
        owner.refreshUi(false);
        dialog.cancel();
    }
}
