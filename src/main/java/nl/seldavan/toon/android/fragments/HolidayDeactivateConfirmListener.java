/*
 * Yes button of the holiday-mode deactivation dialog. A click asks ThermostatService to abort the
 * holiday for the fragment's activity, and a HolidayDeactivateCallback refreshes the display on
 * success.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

import nl.seldavan.toon.android.newservice.ThermostatService;

class HolidayDeactivateConfirmListener implements
		DialogInterface.OnClickListener {
	final HolidayModeClickListener parentListener;

	HolidayDeactivateConfirmListener(
			final HolidayModeClickListener parentListener) {
		this.parentListener = parentListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		ThermostatService.abortHoliday(parentListener.fragment.getActivity(),
				new HolidayDeactivateCallback(this));
	}
}
