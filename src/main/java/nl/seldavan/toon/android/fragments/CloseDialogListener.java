/*
 * Dialog button handler whose click cancels the dialog; it is the close button of the holiday-mode
 * update-needed notice.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final HolidayModeClickListener parentListener;

	CloseDialogListener(final HolidayModeClickListener parentListener) {
		this.parentListener = parentListener;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
