/*
 * Dialog button handler whose onClick does nothing. The button press then only triggers the
 * dialog's own default closing.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final HolidayFragment owner;

    NoOpDialogListener(HolidayFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
