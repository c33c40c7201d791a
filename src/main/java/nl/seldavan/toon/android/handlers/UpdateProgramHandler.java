/*
 * HTTP route of the thermostat simulator: it reads the posted program, makes its schedules the
 * simulator's shared schedule table and answers with a JSON success flag.
 */
package nl.seldavan.toon.android.handlers;

import java.util.HashMap;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the schedule table with the "schedules" array of the program posted in the form field
 * "data".
 */
class UpdateProgramHandler implements Route
{
    final ThermostatSimulator thermostat;
    UpdateProgramHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {
        JSONObject response = new JSONObject();
        try {
            // parseBody must run before the form field "data" can be read; any failure here
            // answers success false and leaves the table unchanged.
            r.parseBody(new HashMap<String, String>());
        } catch (Exception e) {
            response.put("success", false);
            return response.toString();
        }
        // Malformed JSON or a missing "schedules" key throws JSONException out of handle.
        JSONObject program = new JSONObject(thermostat.getParam("data", r));
        ThermostatSimulator.scheduleTable = program.getJSONArray("schedules");
        ThermostatSimulator.stateChanged = true;
        ThermostatSimulator.refresh();

        response.put("success", true);
        return response.toString();
    }
}
