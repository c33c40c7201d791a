/*
 * Applies a manual setpoint from the value parameter, which is in the same hundredths-of-a-degree
 * units as the setpoint table. It picks the active state and program state from whether the value
 * matches the scheduled setpoint. It then flags the change, fires a poll tick and answers success.
 * A missing or non-numeric value leads to the failure JSON instead.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class SetPointHandler implements Route
{
    final ThermostatSimulator thermostat;
    SetPointHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {

        String valParam = thermostat.getParam("value",r);

        try
        {
            int tempValue = Integer.parseInt(valParam);

            // A programState other than 0, 1, 2 or 4 leaves the state untouched, but the change is
            // still flagged and success is returned.
            switch(ThermostatSimulator.thermostatState.getInt("programState"))
            {
                case 0:
                    // Because case 0 falls through, the branch below overwrites activeState right
                    // after this call.
                    ThermostatSimulator.updateState(ThermostatSimulator.findIdForTemp(tempValue), tempValue, -1 /*current*/, 0);
                    // falls through

                case 4:
                case 1:
                case 2:
                    // The program state depends on whether the value matches the scheduled setpoint
                    if( ThermostatSimulator.getCurrentSetpointTemp() == tempValue )
                        ThermostatSimulator.updateState(ThermostatSimulator.getCurrentTargetState(), tempValue, 1, 0);
                    else
                        ThermostatSimulator.updateState(ThermostatSimulator.findIdForTemp(tempValue), tempValue, 2, 0);
                    break;
                default:
                    break;
            }

            ThermostatSimulator.stateChanged = true;
            thermostat.refresh();

            JSONObject response = new JSONObject();
            response.put("success", true);

            return response.toString();
        }
        catch (NumberFormatException e)
        {
            // Invalid value: answer with the error response below
        }

        JSONObject response = new JSONObject();
        response.put("success", false);
        response.put("errorCode", "unknown");
        response.put("reason", "Could not send setPoint message for display");

        return response.toString();
    }
}
