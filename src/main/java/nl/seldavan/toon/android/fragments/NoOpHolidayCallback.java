package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.BaseResponseHandler;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

/**
 * Ignores a successful result. Any other outcome is left to BaseResponseHandler's own handling.
 */
class NoOpHolidayCallback extends BaseResponseHandler {
	final ThermostatFragment thermostatFragment;

	NoOpHolidayCallback(final ThermostatFragment thermostatFragment) {
		this.thermostatFragment = thermostatFragment;
	}

	@Override
	public void onSuccess(BaseResponse result) {
		// Don't do anything else really...
	}
}
