/*
 * Handles the range picker's cancel button and takes no action, so dismissing the picker never
 * reports a time.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

class TimeSetCancelListener implements DialogInterface.OnClickListener {

    final RangeTimePickerDialog dialog;

    // ~~~~~~ Constructors ~~~~~~

    TimeSetCancelListener(final RangeTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    // ~~~~~~ DialogInterface.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
