/*
 * Switches the simulated thermostat to a requested setpoint state and program state, then flags
 * the change and fires a poll tick. The handler reads the temperatureState and state parameters
 * and looks up the setpoint entry. It writes activeState, currentSetpoint, programState and
 * nextTime through updateState. A missing or non-numeric parameter makes Integer.parseInt throw
 * NumberFormatException, which leads to the failure JSON at the end.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class SchemeStateHandler implements Route
{
    final ThermostatSimulator thermostat;
    SchemeStateHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {
        String temperatureState = thermostat.getParam("temperatureState", r);
        String programState = thermostat.getParam("state", r);

        try {
            int stateID = Integer.parseInt(temperatureState);
            int programStateId = Integer.parseInt(programState);

            int tempValue;

            // Looks up by array position, not by the id field; in the initial table position and
            // id match, so stateID 2 gives tempValue 1500.
            JSONObject setpoint = ThermostatSimulator.getSetpointEntry(stateID);

            if (setpoint != null) {
                tempValue = setpoint.getInt("tempValue");
            }
            else { // Take the current temperature as fall back
                tempValue = ThermostatSimulator.getCurrentSetpointTemp();
            }

            // With an unknown stateID such as 9, the setpoint is null, so the scheduled state and
            // its temperature are kept; programStateId is still stored as given.
            ThermostatSimulator.updateState((setpoint == null) ? ThermostatSimulator.getCurrentTargetState() : stateID, (tempValue==0)?600:tempValue, programStateId, 0);
            ThermostatSimulator.stateChanged = true;
            ThermostatSimulator.refresh();

            JSONObject response = new JSONObject();
            response.put("success", true);

            return response.toString();
        }
        catch (NumberFormatException e) {
            // Invalid parameters: answer with the error response below
        }

        JSONObject response = new JSONObject();
        response.put("success", false);
        response.put("errorCode", "unknown");
        response.put("reason", "Could not send schemeState message for display");

        return response.toString();
    }
}
