/*
 * Holiday abort callback. On success it follows the confirm listener and then the click listener
 * back to the thermostat fragment and refreshes its thermostat data.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.ThermostatResponseCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

class HolidayDeactivateCallback extends ThermostatResponseCallback {
	final HolidayDeactivateConfirmListener parentListener;

	HolidayDeactivateCallback(
			final HolidayDeactivateConfirmListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onSuccess(BaseResponse result) {
		// Now change the displayed info...
		parentListener.parentListener.fragment.refreshThermostatData();
	}
}
