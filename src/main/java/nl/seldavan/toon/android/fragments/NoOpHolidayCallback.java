package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.ThermostatResponseCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

/**
 * Ignores a successful result. Any other outcome is left to ThermostatResponseCallback's own handling.
 */
class NoOpHolidayCallback extends ThermostatResponseCallback {
	final ThermostatFragment thermostatFragment;

	NoOpHolidayCallback(final ThermostatFragment thermostatFragment) {
		this.thermostatFragment = thermostatFragment;
	}

	@Override
	public void onSuccess(BaseResponse result) {
		// Don't do anything else really...
	}
}
