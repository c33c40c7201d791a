/*
 * Base for callbacks that want the thermostat program as a typed object rather than raw JSON.
 */
package nl.seldavan.toon.android.newservice;

import nl.seldavan.toon.android.newservice.pojos.ThermostatProgramResponse;

import org.json.JSONObject;

/**
 * Parses the response into a ThermostatProgramResponse.
 */
public abstract class ThermostatProgramResultHandler extends JsonObjectCallback {

    /**
     * Final, so subclasses cannot skip the conversion.
     */
    @Override
    protected final void onSuccess(JSONObject response) {
        onSuccess(JsonModel.fromJSONObject(response, ThermostatProgramResponse.class));
    }

    public abstract void onSuccess(ThermostatProgramResponse response);
}
