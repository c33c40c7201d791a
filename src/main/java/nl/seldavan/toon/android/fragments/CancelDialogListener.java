/*
 * Dialog button handler whose click cancels the dialog; it is the no button of the holiday-mode
 * deactivation prompt.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final HolidayModeClickListener parentListener;

	CancelDialogListener(final HolidayModeClickListener parentListener) {
		this.parentListener = parentListener;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
