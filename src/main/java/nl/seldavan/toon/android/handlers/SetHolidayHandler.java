/*
 * Sets a holiday from startTime and endTime, both compared with the current time in epoch seconds,
 * and tempDegree in degrees. It appends a holiday entry with targetState 4 to the shared schedule
 * and replaces the setpoint at position 4 with the new temperature. If the start has passed, it
 * switches to the vacation state at once; otherwise it keeps the scheduled state. It then flags
 * the change and fires a poll tick.
 */
package nl.seldavan.toon.android.handlers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;
import nl.seldavan.toon.android.enums.ThermostatStateType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SetHolidayHandler implements Route
{
    final ThermostatSimulator thermostat;
    SetHolidayHandler(ThermostatSimulator thermostat)
    {
        super();
        this.thermostat = thermostat;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException
    {
        String startTime = thermostat.getParam("startTime", r);
        String endTime = thermostat.getParam("endTime", r);
        String fTemp = thermostat.getParam("tempDegree", r);

        // Missing or non-numeric values make Integer.valueOf throw NumberFormatException, which is
        // not caught here.
        int start = Integer.valueOf(startTime);
        int end = Integer.valueOf(endTime);
        // Converts degrees to hundredths, rounded: "15.5" gives 1550 and "19.9" gives 1990.
        int tempValue = (int)Math.round(Double.valueOf(fTemp) * 100);


        // Add holiday to schedule
        JSONObject holiday = new JSONObject();
        // The entry has no startHour or startMin, so currentScheduleIndex skips it when it looks
        // for the active slot.
        holiday.put("startTimeT", start);
        holiday.put("endTimeT",end);
        holiday.put("targetState", 4);
        holiday.put("type", "holiday");

        ThermostatSimulator.scheduleTable.put(holiday);

        // Update temperature
        if (ThermostatSimulator.getSetpointEntry(4) != null) {
            List<JSONObject> setpoints = new ArrayList<>();

            for (int i = 0; i < ThermostatSimulator.setpointTable.length(); i++) {
                JSONObject setpoint = ThermostatSimulator.setpointTable.getJSONObject(i);
                setpoints.add(setpoint);
            }

            // remove(int) drops the element at position 4, not the entry with id 4. Appending the
            // new entry afterwards puts it back at position 4 in a five-entry table, so
            // getSetpointEntry(4) finds it.
            setpoints.remove(4);
            ThermostatSimulator.setpointTable = new JSONArray(setpoints);

            JSONObject newTemp = new JSONObject();
            newTemp.put("id", 4);
            newTemp.put("dwh", 0);
            newTemp.put("tempValue", tempValue);

            ThermostatSimulator.setpointTable.put(newTemp);
        }


        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        if (now >= start) { // Start the holiday
            // nextTime is set to the holiday end, and pollChanges leaves nextTime unchanged while
            // programState is HOLIDAY, so the end time stays visible to clients.
            ThermostatSimulator.updateState(ThermostatStateType.VACATION.getValue(), (tempValue==0)?600:tempValue, ThermostatCurrentProgramState.HOLIDAY.getValue(), end);
        } else { // Freeze current state
            int targetState = ThermostatSimulator.getCurrentTargetState();
            int tempValueCurrent = ThermostatSimulator.getCurrentSetpointTemp();

            // Before the start time the scheduled state and temperature are rewritten with
            // nextTime 0, so pollChanges recomputes the next switch.
            ThermostatSimulator.updateState(targetState, (tempValueCurrent==0)?600:tempValueCurrent, ThermostatCurrentProgramState.BASE_SCHEME.getValue(), 0);
        }

        ThermostatSimulator.stateChanged = true;
        thermostat.refresh();

        JSONObject response = new JSONObject();
        response.put("success", true);

        return response.toString();
    }
}
