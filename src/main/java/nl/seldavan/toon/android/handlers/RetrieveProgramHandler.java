/*
 * Answers with the simulator's setpoint array under thermostatStates.state and its schedule array
 * under thermostatProgram.schedules, along with success true. Both are the shared static tables,
 * so edits made by the setpoint, holiday and update handlers appear in the next response. Request
 * parameters are ignored.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class RetrieveProgramHandler implements Route
{
    final ThermostatSimulator thermostat;
    RetrieveProgramHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {
        JSONObject thermostatStates = new JSONObject();
        thermostatStates.put("state", ThermostatSimulator.setpointTable);

        JSONObject thermostatProgram = new JSONObject();
        thermostatProgram.put("schedules", ThermostatSimulator.scheduleTable);

        JSONObject response = new JSONObject();
        response.put("success", true);
        response.put("thermostatStates", thermostatStates);
        response.put("thermostatProgram", thermostatProgram);

        return response.toString();
    }
}
