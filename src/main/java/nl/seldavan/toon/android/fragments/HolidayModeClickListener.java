/*
 * Click handler that opens one of two alert dialogs. If the current Toon state reports
 * holiday-mode support, it asks whether to deactivate holiday mode and offers yes and no.
 * Otherwise it shows a notice that an update is needed, with a single close button.
 */
package nl.seldavan.toon.android.fragments;

import android.app.AlertDialog;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.ToonStateManager;

class HolidayModeClickListener implements View.OnClickListener {
	final ThermostatFragment fragment;

	HolidayModeClickListener(final ThermostatFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		// A null anywhere along the state chain counts as unsupported and leads to the update
		// notice.
		if (ToonStateManager.getToonState() != null
				&& ToonStateManager.getToonState().thermostatInfo != null
				&& ToonStateManager.getToonState().thermostatInfo
						.isHolidayModeSupported()) {
			// Show a popup.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(
					fragment.getActivity());
			alt_bld.setMessage(
					fragment.getActivity().getString(
							R.string.holidaymode_deactivate_text)).setPositiveButton(
					R.string.demo_alert_btn_ok, null);
			// This replaces the OK positive button set just above, so the shown dialog has only
			// yes and no.
			alt_bld.setPositiveButton(R.string.demo_alert_btn_yes,
					new HolidayDeactivateConfirmListener(this));
			alt_bld.setNegativeButton(R.string.demo_alert_btn_no,
					new CancelDialogListener(this));

			AlertDialog alert = alt_bld.create();
			alert.show();
		} else {
			// Show a popup.
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(
					fragment.getActivity());
			alt_bld.setMessage(
					fragment.getActivity().getString(
							R.string.holidaymode_version_updaten_needed_text))
					.setNeutralButton(R.string.dialog_holiday_close,
							new CloseDialogListener(this));

			AlertDialog alert = alt_bld.create();
			alert.show();
		}

	}
}
