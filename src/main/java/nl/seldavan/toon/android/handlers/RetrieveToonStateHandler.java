/*
 * Builds the full state reply for one request from fixed JSON literals and the shared static state
 * of ToonSimulator, SmartPlugHandler and ThermostatSimulator. It first refreshes the simulated
 * state. It then adds gas and power usage, generated month history, smoke detectors, smart-device
 * configs and statuses, billing, benchmark data and two fixed benchmark friends. Thermostat data
 * is added only when a poll returns it. Any JSONException from the literals or the shared objects
 * propagates to the caller.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RetrieveToonStateHandler implements Route
{
    final ToonSimulator owner;

    RetrieveToonStateHandler (ToonSimulator owner)
    {
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException
    {
        // Must run before powerUsage and deviceStatus are read below, so the reply carries fresh
        // random power values, the current switch-all state and the current device status array.
        ToonSimulator.refreshSimulatedState();

        JSONObject json = new JSONObject();

        json.put("success", true);

        json.put("gasUsage", new JSONObject(
                "{" +
                "        \"value\": 0," +
                "        \"avgValue\": 0," +
                "        \"avgDayValue\": 2200," +
                "        \"meterReading\": 0," +
                "        \"dayUsage\": 3800," +
                "        \"isSmart\": 0" +
                "    }"));

        // The shared object is stored as is, so the values refreshSimulatedState just wrote appear
        // in the reply.
        json.put("powerUsage", ToonSimulator.powerUsage);

        // Regenerated on every request with new random usage, so the month figures differ between
        // calls; each month contributes three entries.
        JSONArray monthData = ToonSimulator.buildMonthData();

        JSONObject monthDataRoot = new JSONObject();
        monthDataRoot.put("month", monthData);

        json.put("monthData",  monthDataRoot);

        json.put("smokeDetectors", new JSONObject(ToonSimulator.smokeDetectorsJson));

        // deviceConfigs is a JSONArray, so concatenation inserts its JSON text and the result
        // parses to an object whose device key holds every config. The array is read anew on each
        // request.
        json.put("deviceConfigInfo", new JSONObject("{ \"device\":" + SmartPlugHandler.deviceConfigs + " }"));
        // After the refresh above, this object holds SmartPlugHandler.deviceStatuses under device,
        // so states changed through the smart-plug routes show up here.
        json.put("deviceStatusInfo", ToonSimulator.deviceStatus);

        json.put("billingInfo", ToonSimulator.billingInfo);

        json.put("benchmarkData", ToonSimulator.benchmarkData);

        json.put("benchmarkInfo",  new JSONObject(
                " {" +
                "        \"gotSJV\": false," +
                "        \"screenName\": \"Jordan\"," +
                "        \"permission\": 3," +
                "        \"homeTypeAlt\": 1," +
                "        \"homeBuildPeriod\": 0," +
                "        \"wizardDone\": 1," +
                "        \"setTime\": 1443618522," +
                "        \"homeSize\": 240," +
                "        \"disableNotifications\": 0," +
                "        \"homeType\": 1," +
                "        \"familyType\": 5" +
                "    }"));

        json.put("benchmarkFriends", new JSONObject(
                "{" +
                "        \"friend\": [" +
                "        {" +
                "                   \"homeTypeAlt\": 0," +
                "                   \"hash\": \"1456892975\"," +
                "                   \"accepted\": 1," +
                "                   \"commonname\": \"qb2-haet-0424\"," +
                "                   \"homeBuildPeriod\": 5," +
                "                   \"homeSize\": 70," +
                "                   \"setTime\": 0," +
                "                   \"zipcode\": \"1234AB\"," +
                "                   \"friendState\": 4," +
                "                   \"familyType\": 3," +
                "                   \"compareActive\": 0," +
                "                   \"requestT\": 1434538950," +
                "                   \"homeType\": 0," +
                "                   \"name\": \"Friend 1\"" +
                "        }," +
                "                   {" +
                "                   \"homeTypeAlt\": 0," +
                "                   \"hash\": \"1456892976\"," +
                "                   \"accepted\": 1," +
                "                   \"commonname\": \"qb2-haet-0425\"," +
                "                   \"homeBuildPeriod\": 5," +
                "                   \"homeSize\": 370," +
                "                   \"setTime\": 0," +
                "                   \"zipcode\": \"1234AC\"," +
                "                   \"friendState\": 4," +
                "                   \"familyType\": 6," +
                "                   \"compareActive\": 0," +
                "                   \"requestT\": 1434370335," +
                "                   \"homeType\": 1," +
                "                   \"name\": \"Friend 2\"" +
                "                   }," +
                "        ]" +
                "    }"));

        // Thermostat
        JSONObject thermostatPollTime = ThermostatSimulator.pollChanges();
        // Whether pollChanges returns an object decides whether thermostat data is sent. When it
        // returns null, both thermostatInfo and thermostatStates are left out of the reply.
        if (thermostatPollTime != null)
        {
            json.put("thermostatInfo", thermostatPollTime);
            JSONObject state = new JSONObject();
            state.put("state", ThermostatSimulator.setpointTable);
            json.put("thermostatStates", state);
        }

        return json.toString();
    }
}
