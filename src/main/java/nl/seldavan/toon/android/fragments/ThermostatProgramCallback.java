/*
 * Handles the result of ThermostatFragment's thermostat program request. On success it stores the
 * states and the program in ToonStateManager and asks the fragment to redraw its presets; on error
 * it only logs.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Context;

import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.ThermostatProgramResultHandler;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.ThermostatProgramResponse;
import nl.seldavan.toon.android.utils.AppLogger;

class ThermostatProgramCallback extends ThermostatProgramResultHandler {
	final ThermostatFragment fragment;

	ThermostatProgramCallback(final ThermostatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ThermostatProgramResponse result) {
		// The program can arrive before the first polled state, which brings the states too.
		if (ToonStateManager.getToonState() != null)
			ToonStateManager.getToonState().thermostatStates = result.thermostatStates;
		// The program is stored even when no state exists yet to take the states.
		ToonStateManager.setThermostatProgram(result.thermostatProgram);
		AppLogger.logInfo("ThermostatFragment", "Thermostat states received.");
		fragment.updatePresetViews();
	}

	@Override
	public void showError(ServiceError error, Context context) {
		// Nothing is shown to the user; the error text is only appended to the log line.
		AppLogger.logError("ThermostatFragment", "Unable to get the thermostat program."
				+ error.toString());
	}
}
