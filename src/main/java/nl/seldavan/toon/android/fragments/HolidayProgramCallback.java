/*
 * Stores a fetched thermostat program in the shared Toon state and redraws the holiday fragment; a
 * failure is only logged.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Context;

import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.ThermostatProgramResultHandler;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.ThermostatProgramResponse;
import nl.seldavan.toon.android.utils.AppLogger;

class HolidayProgramCallback extends ThermostatProgramResultHandler {

    final HolidayFragment holidayFragment;

    HolidayProgramCallback(HolidayFragment holidayFragment) {
        this.holidayFragment = holidayFragment;
    }

    @Override
    public void onSuccess(ThermostatProgramResponse thermostatProgramResponse) {
        // This writes into the shared state object, so getToonState() must not be null here.
        // States and program are both stored before refreshUi, so the redraw reads the new values.
        ToonStateManager.getToonState().thermostatStates = thermostatProgramResponse.thermostatStates;
        ToonStateManager.setThermostatProgram(thermostatProgramResponse.thermostatProgram);

        AppLogger.logInfo("HolidayFragment", "Thermostat states received.");
        holidayFragment.refreshUi(false);
    }

    @Override
    public void showError(ServiceError error, Context c) {
        // Nothing on screen changes on failure, so the fragment keeps what it last showed.
        AppLogger.logError("HolidayFragment", "Unable to get the thermostat program." + error.toString());
    }
}
