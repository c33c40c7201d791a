/*
 * Shows a short toast through the application context when a week-program save response has its
 * success flag set. A response with success false shows nothing, and the parent reference is not
 * used here.
 */
package nl.seldavan.toon.android.fragments;

import android.widget.Toast;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.ThermostatResponseCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

class WeekProgramSaveCallback extends ThermostatResponseCallback {

    final WeekProgramFragment parent;

    WeekProgramSaveCallback(WeekProgramFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (response.success) {
            Toast.makeText(ToonApplication.getInstance().getApplicationContext(), "Weekprogram saved !", Toast.LENGTH_SHORT).show();
        }
    }

}
