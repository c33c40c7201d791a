/*
 * Simulates a thermostat with three static JSON structures shared by every route handler: a
 * setpoint table, a weekly schedule and a state object. The constructor registers the seven
 * handlers under ServerConfig.basePath. Handlers change the tables or call updateState, then set
 * stateChanged and call refresh. pollChanges recomputes the next switch time, next state, next
 * setpoint and burner flag from the schedule and the wall clock. It returns the state only when
 * something changed since its last call. The static initializer builds the tables and derives the
 * starting temperatures from the slot active at class load.
 */
package nl.seldavan.toon.android.handlers;

import android.util.Log;

import java.util.Calendar;

import nl.seldavan.toon.android.ServerConfig;

import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;
import nl.seldavan.toon.android.newservice.ToonStateManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThermostatSimulator extends SimulatorBase {

    /**
     * Entries hold id, dwh and tempValue in hundredths of a degree; in the initial table each
     * entry's position equals its id.
     */
    public static JSONArray setpointTable = null;
    /**
     * Weekly entries with start and end hour and minute plus a targetState that refers to a
     * setpoint id; holiday entries may be appended.
     */
    public static JSONArray scheduleTable = null;
    /**
     * The object that pollChanges hands out; updateState and pollChanges write its fields in
     * place.
     */
    public static JSONObject thermostatState = null;
    /**
     * Set by handlers and by pollChanges when a field changes, and cleared each time pollChanges
     * returns.
     */
    static boolean stateChanged = true;

    /**
     * Each handler receives this instance, but the shown handlers mostly work on the static
     * fields.
     */
    public ThermostatSimulator() {
        handlers.put(ServerConfig.basePath + "client/auth/retrieveThermostatProgram", new RetrieveProgramHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/schemeState", new SchemeStateHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/setPoint", new SetPointHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/thermostat/abortHoliday", new AbortHolidayHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/thermostat/setHoliday", new SetHolidayHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/updateThermostatTemperature", new UpdateTemperatureHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/updateThermostatProgram", new UpdateProgramHandler(this));
    }

    /**
     * Fires a poll tick through ToonStateManager after handlers have changed the state.
     */
    static void refresh() {
        ToonStateManager.firePollTick();
    }

    public static JSONObject pollChanges() throws JSONException {
        // The nextTime check is skipped in the holiday program state, so the holiday end time
        // written by SetHolidayHandler is kept.
        if(thermostatState.getInt("programState") != ThermostatCurrentProgramState.HOLIDAY.getValue() && thermostatState.getLong("nextTime") != ThermostatSimulator.computeNextTime())
        {
            thermostatState.put("nextTime", computeNextTime());
            stateChanged = true;
        }
        if(thermostatState.getInt("nextState") != getNextTargetState())
        {
            thermostatState.put("nextState", getNextTargetState());
            stateChanged = true;
        }
        if(thermostatState.getInt("nextSetpoint") != getNextSetpointTemp())
        {
            thermostatState.put("nextSetpoint", getNextSetpointTemp());
            stateChanged = true;
        }

        // Adapt the burner info dependent on the current temperature data
        String newBurnerInfo = (thermostatState.getInt("currentDisplayTemp") >= thermostatState.getInt("currentSetpoint"))?"0":"1";
        // The burner reads "1" while the display temperature is below the setpoint: 1950 against
        // 2000 gives "1", and 2000 against 2000 gives "0".
        if(!thermostatState.getString("burnerInfo").equals(newBurnerInfo))
        {
            thermostatState.put("burnerInfo", newBurnerInfo);
            stateChanged = true;
        }

        // The caller gets the shared object itself, not a copy; a second call with no changes in
        // between returns null.
        JSONObject result = stateChanged ? thermostatState : null;
        stateChanged = false;
        return result;
    }

    /**
     * Gives the epoch-second start of the next schedule slot, using today's date unless that slot
     * has already started today.
     */
    private static long computeNextTime() throws JSONException {
        Calendar nextTime = Calendar.getInstance();

        JSONObject nextSchedule = getSchedule(nextScheduleIndex());
        int startHour = nextSchedule.getInt("startHour");
        int startMin = nextSchedule.getInt("startMin");

        // At 23:30 the current index is 4 (23:00) and the next is 0 (07:00); since 07:00 today is
        // in the past, the time is moved to tomorrow. At 02:00 the index is also 4, but 07:00
        // today is still ahead, so the date stays today.
        nextTime.set(Calendar.HOUR_OF_DAY, startHour);
        nextTime.set(Calendar.MINUTE, startMin);
        nextTime.set(Calendar.SECOND, 0);

        // If the next schedule is tomorrow: after the day's last start, not in the night before
        // the first one
        if (currentScheduleIndex() == scheduleTable.length() - 1 && nextTime.before(Calendar.getInstance())) {
            nextTime.set(Calendar.DAY_OF_YEAR, nextTime.get(Calendar.DAY_OF_YEAR) + 1);
        }

        return nextTime.getTimeInMillis() / 1000;
    }

    private static int nextScheduleIndex() throws JSONException {

        int currentIndex = currentScheduleIndex();
        // Wraps from 4 back to 0 with a fixed modulus of five, matching the five weekly entries.
        int nextIndex = (currentIndex + 1) % 5;

        return nextIndex;
    }

    /**
     * Index of the last entry whose start is at or before the current time. This holds only if
     * entries are sorted by start time. Before the day's first start, the last entry, the one
     * that runs overnight, is returned.
     */
    private static int currentScheduleIndex() throws JSONException {

        // Assume the last setpoint in the list is the correct one
        int index = scheduleTable.length() - 1;

        // Every entry is checked and the last match wins. At 18:10 the entries starting 07:00,
        // 08:00 and 17:00 all match, giving index 2 with targetState 1.
        for(int i = 0; i < scheduleTable.length(); i++) {
            JSONObject schedule = scheduleTable.getJSONObject(i);

            // isNull is true for a missing key as well, so holiday entries, which carry only
            // startTimeT and endTimeT, are skipped.
            if (schedule.isNull("startHour") || schedule.isNull("startMin")) {
                continue; // Probably a holiday entry, skip it
            }
            int setpointHour = schedule.getInt("startHour");
            int setpointMin = schedule.getInt("startMin");

            if ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > setpointHour ||
                    (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == setpointHour && Calendar.getInstance().get(Calendar.MINUTE) >= setpointMin)
            )) {
                index = i;
            }
        }

        return index;
    }

    /**
     * An out-of-range index gives null rather than an exception, and both target-state lookups
     * turn that into -1.
     */
    private static JSONObject getSchedule(int index) throws JSONException {
        if (index < 0 || index >= scheduleTable.length()) {
            return null;
        }

        return scheduleTable.getJSONObject(index);
    }

    /**
     * Returns the targetState of the slot after the current one, or -1 if that index has no entry.
     */
    private static int getNextTargetState() throws JSONException {
        int nextScheduleIndex = nextScheduleIndex();
        JSONObject nextScheduleEntry = getSchedule(nextScheduleIndex);
        if (nextScheduleEntry != null) {
            return nextScheduleEntry.getInt("targetState");
        }

        return -1;
    }

    /**
     * Looks up by array position, not by the id field, unlike the temperature lookups below.
     */
    static JSONObject getSetpointEntry(int stateID) throws JSONException {
        if (stateID < 0 || stateID >= setpointTable.length()) {
            return null;
        }

        JSONObject setpointEntry = setpointTable.getJSONObject(stateID);

        return setpointEntry;
    }

    /**
     * Matches by the id field against the next slot's target state, and returns 0 when no id
     * matches, for example when the state is -1.
     */
    private static int getNextSetpointTemp() throws JSONException {
        int targetState = getNextTargetState();

        for(int i = 0; i < setpointTable.length(); i++) {
            JSONObject setpoint = setpointTable.getJSONObject(i);

            int id = setpoint.getInt("id");
            if (id == targetState) {
                return setpoint.getInt("tempValue");
            }
        }

        return 0;
    }

    /**
     * Matches by the id field against the current slot's state; at 10:00 that is state 3, which
     * gives 1200. It returns 0 when no id matches, which callers replace with 600.
     */
    static int getCurrentSetpointTemp () throws JSONException {
        int targetState = getCurrentTargetState();

        for(int i = 0; i < setpointTable.length(); i++) {
            JSONObject setpoint = setpointTable.getJSONObject(i);

            int id = setpoint.getInt("id");
            if (id == targetState) {
                return setpoint.getInt("tempValue");
            }
        }

        return 0;
    }

    /**
     * Returns the targetState of the slot active now, or -1 if that index has no entry.
     */
    static int getCurrentTargetState() throws JSONException {
        int currentScheduleIndex = currentScheduleIndex();
        JSONObject currentScheduleEntry = getSchedule(currentScheduleIndex);
        if (currentScheduleEntry != null) {
            return currentScheduleEntry.getInt("targetState");
        }
        return -1;
    }

    /**
     * Returns the id of the first entry whose tempValue equals temp exactly: 1500 gives 2 and 1600
     * gives -1.
     */
    static int findIdForTemp(final int temp) throws JSONException
    {
        int i, id=-1;

        for(i = 0; i < setpointTable.length(); i++) {
            JSONObject setpoint = setpointTable.getJSONObject(i);

            int tempValue = setpoint.getInt("tempValue");
            if (tempValue == temp) {
                id = setpoint.getInt("id");
                break;
            }
        }

        return id;
    }

    /**
     * A programState of -1 leaves the program state unchanged; activeState, currentSetpoint and
     * nextTime are always written.
     */
    static void updateState(int id, int tempValue, int programState, int nextTime) throws JSONException
    {
        if(programState != -1) {
            thermostatState.put("programState", programState);
        }
        thermostatState.put("activeState", id);
        thermostatState.put("currentSetpoint", tempValue);
        thermostatState.put("nextTime", nextTime);
    }


    /**
     * Only flags a change so the next pollChanges returns the full state; the tables and state
     * values are not restored.
     */
    @Override
    public void reset() {
        stateChanged = true;

    }

    /**
     * A JSONException here is only logged, so any field assigned after the failing step keeps its
     * null value.
     */
    static
    {
        try {
            setpointTable = new JSONArray("[     {" +
                    "\"id\": 0," +
                    "\"dwh\": 1," +
                    "\"tempValue\": 2000" +
                    "}," +
                    "     {" +
                    "\"id\": 1," +
                    "\"dwh\": 1," +
                    "\"tempValue\": 1800" +
                    "},     {" +
                    "\"id\": 2," +
                    "\"dwh\": 1," +
                    "\"tempValue\": 1500" +
                    "},     {" +
                    "\"id\": 3," +
                    "\"dwh\": 1," +
                    "\"tempValue\": 1200" +
                    "},     {" +
                    "\"id\": 4," +
                    "\"dwh\": 0," +
                    "\"tempValue\": 600" +
                    "}     ]");
            scheduleTable = new JSONArray("[     {" +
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
            thermostatState = new JSONObject("{" +
                    "        \"nextState\": 0," +
                    "        \"nextTime\": 0," +
                    "        \"nextSetpoint\": 0," +
                    "        \"activeState\": 0," +
                    "        \"currentSetpoint\": 0," +
                    "        \"realSetpoint\": 0," +
                    "        \"currentTemp\": 0," +
                    "        \"currentDisplayTemp\": 0," +
                    "        \"programState\": 1," +
                    "        \"nextProgram\": 1," +
                    "        \"randomConfigId\": 1804289383," +
                    "        \"errorFound\": 255," +
                    "        \"haveOTBoiler\": 0," +
                    "        \"otCommError\": \"0\"," +
                    "        \"boilerModuleConnected\": 1," +
                    "        \"burnerInfo\": \"0\"," +
                    "        \"currentModulationLevel\": 50" +
                    "    }");
            // The initial temperatures come from the slot active at class load. At 10:00 that is
            // state 3, so all four temperatures are 1200 and activeState is 3. Because display and
            // setpoint are equal, the burner starts as "0".
            int initTempValue = getCurrentSetpointTemp();
            thermostatState.put("currentSetpoint", initTempValue);
            thermostatState.put("realSetpoint", initTempValue);
            thermostatState.put("currentTemp", initTempValue);
            thermostatState.put("currentDisplayTemp", initTempValue);
            thermostatState.put("activeState", getCurrentTargetState());
        }
        catch (JSONException e) {
            Log.e("ThermostatHandlers", "Failed to initialize simulator: "+e.getMessage(), e);
        }

    }

}
