/*
 * Ends a holiday on the simulated thermostat, working only on ThermostatSimulator's static tables.
 * It first reads the scheduled target state and its setpoint and writes them back under the
 * base-scheme program state. It then replaces the schedule with the fixed five-entry weekly table,
 * which drops any holiday entry added by SetHolidayHandler. Finally it flags the change, fires a
 * poll tick and answers success JSON.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AbortHolidayHandler implements Route
{
    final ThermostatSimulator thermostat;
    AbortHolidayHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {

        // The state and temperature are read from the schedule before it is replaced, so holiday
        // entries are still present during this lookup.
        int targetState = ThermostatSimulator.getCurrentTargetState();
        int tempValue = ThermostatSimulator.getCurrentSetpointTemp();

        // A setpoint of 0 means no setpoint id matched the target state, and 600 is used instead;
        // nextTime is reset to 0 so the next pollChanges recomputes it.
        ThermostatSimulator.updateState(targetState, (tempValue==0)?600:tempValue, ThermostatCurrentProgramState.BASE_SCHEME.getValue(), 0);

        // Remove holiday from schedule
        ThermostatSimulator.scheduleTable = new JSONArray("[     {" +
                "     \"startHour\" : 7," +
                "     \"startMin\" : 0," +
                "     \"endHour\" : 8," +
                "     \"endMin\" : 0," +
                "     \"targetState\" : 1," +
                "     \"startDayOfWeek\" : 0," +
                "     \"endDayOfWeek\" : 0," +
                "     \"type\" : \"weekly_recurring\"" +
                "     }," +
                "     {" +
                "     \"startHour\" : 8," +
                "     \"startMin\" : 0," +
                "     \"endHour\" : 17," +
                "     \"endMin\" : 0," +
                "     \"targetState\" : 3," +
                "     \"startDayOfWeek\" : 0," +
                "     \"endDayOfWeek\" : 0," +
                "     \"type\" : \"weekly_recurring\"" +
                "     }," +
                "     {" +
                "     \"startHour\" : 17," +
                "     \"startMin\" : 0," +
                "     \"endHour\" : 19," +
                "     \"endMin\" : 30," +
                "     \"targetState\" : 1," +
                "     \"startDayOfWeek\" : 0," +
                "     \"endDayOfWeek\" : 0," +
                "     \"type\" : \"weekly_recurring\"" +
                "     }," +
                "     {" +
                "     \"startHour\" : 19," +
                "     \"startMin\" : 30," +
                "     \"endHour\" : 23," +
                "     \"endMin\" : 0," +
                "     \"targetState\" : 0," +
                "     \"startDayOfWeek\" : 0," +
                "     \"endDayOfWeek\" : 0," +
                "     \"type\" : \"weekly_recurring\"" +
                "     }," +
                "     {" +
                "     \"startHour\" : 23," +
                "     \"startMin\" : 0," +
                "     \"endHour\" : 7," +
                "     \"endMin\" : 0," +
                "     \"targetState\" : 2," +
                "     \"startDayOfWeek\" : 0," +
                "     \"endDayOfWeek\" : 1," +
                "     \"type\" : \"weekly_recurring\"" +
                "     }" +
                "    ]");

        // Setting stateChanged makes the next pollChanges return the full state even if none of
        // its derived fields differ.
        ThermostatSimulator.stateChanged = true;
        thermostat.refresh();

        JSONObject response = new JSONObject();
        response.put("success", true);
        return response.toString();
    }
}
