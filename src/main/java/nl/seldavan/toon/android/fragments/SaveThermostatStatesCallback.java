/*
 * Receives the result of saving the thermostat presets and updates the saving and editing flags of
 * TemperatureSettingsFragment. Both outcomes clear saving, so the done button works again, and
 * both show a short toast.
 */
package nl.seldavan.toon.android.fragments;

import android.util.Log;
import android.widget.Toast;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.ThermostatStatesSaveCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

class SaveThermostatStatesCallback extends ThermostatStatesSaveCallback {
    final TemperatureSettingsFragment fragment;

    SaveThermostatStatesCallback(TemperatureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.saving=false;
        Log.d(getClass().getSimpleName(), "saveThermostatStates onSuccess");
        Toast.makeText(ToonApplication.getInstance().getApplicationContext(),
                ToonApplication.getInstance().getResources().getString(R.string.temperature_settings_save_ok),
                Toast.LENGTH_SHORT).show();
        // Clearing editing lets thermostat state events refresh the presets again.
        fragment.editing = false;
    }

    @Override
    public void onSaved() {
        fragment.saving=false;
        Log.d(getClass().getSimpleName(), "saveThermostatStates onError");
        Toast.makeText(ToonApplication.getInstance().getApplicationContext(),
                ToonApplication.getInstance().getResources().getString(R.string.temperature_settings_save_error),
                Toast.LENGTH_SHORT).show();
        // editing stays set, so the changed presets are kept; the cancel/done bar is restored only
        // while the fragment is still attached, because showActionBar needs its activity.
        if(fragment.isAdded())
            fragment.showActionBar();
    }
}
