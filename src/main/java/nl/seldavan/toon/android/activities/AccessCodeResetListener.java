/*
 * Asks for confirmation when the reset control is clicked: cancel just closes the dialog, while OK
 * runs AccessCodeResetConfirmListener, which reaches the activity through this listener's activity
 * field.
 */
package nl.seldavan.toon.android.activities;

import android.app.AlertDialog;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;

class AccessCodeResetListener implements View.OnClickListener{

	/**
	 * Read by AccessCodeResetConfirmListener for every step of the reset.
	 */
	final AccessCodeActivity activity;
	AccessCodeResetListener(AccessCodeActivity activity){this.activity = activity;}

	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.accesscode_reset_warning_msg));
		builder.setNegativeButton(activity.getString(R.string.accesscode_reset_btn_cancel_title), null);
		builder.setPositiveButton(activity.getString(R.string.accesscode_reset_btn_ok_title), new AccessCodeResetConfirmListener(this));
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

}
