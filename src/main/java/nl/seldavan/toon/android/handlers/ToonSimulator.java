/*
 * Holds the simulated household data behind the state reply and registers its route. A static
 * initializer parses fixed power, billing and device-status objects and builds the benchmark data.
 * buildMonthData later prices random monthly usage with the billing prices. Before each reply,
 * refreshSimulatedState writes new random power values and copies the switch-all state and the
 * status array from SmartPlugHandler into deviceStatus. These static objects are shared and
 * changed in place across requests, so the initializer must have set powerUsage and deviceStatus
 * before refreshSimulatedState runs.
 */
package nl.seldavan.toon.android.handlers;

import nl.seldavan.toon.android.ServerConfig;

import android.util.Log;

import java.util.Calendar;

import nl.seldavan.apps.toonopafstand.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToonSimulator extends SimulatorBase {

    /**
     * Each instance registers the state route under ServerConfig.basePath in its handlers map. The
     * handler itself reads only static fields.
     */
    public ToonSimulator()
    {
        handlers.put(ServerConfig.basePath + "client/auth/retrieveToonState", new RetrieveToonStateHandler(this));
    }

    // BOGUS DATA BELOW

	static JSONObject powerUsage;
    /**
     * Holds one entry per type (elec, gas, elec_produ); getPrice reads its price field.
     */
    static JSONObject billingInfo;
    /**
     * Built by buildStandByData during static initialization.
     */
    static JSONObject benchmarkData;
    /**
     * Holds inSwitchAllTotal and the device status array; refreshSimulatedState updates both
     * before each reply.
     */
    static JSONObject deviceStatus;

	// Create the static test data
	static
	{
		// Fields are filled in order, so a parse failure is logged and leaves the failing field
		// and every later one null.
		try {
			powerUsage = new JSONObject(
					"{" +
					"        \"meterReadingLowProdu\": 0," +
					"        \"dayLowUsage\": 1400," +
					"        \"avgDayValue\": 2300," +
					"        \"valueSolar\": 200," +
					"        \"avgSolarValue\": 0," +
					"        \"dayCostSolar\": 0," +
					"        \"meterReading\": 0," +
					"        \"maxSolar\": 0," +
					"        \"value\": 400," +
					"        \"avgValue\": 300," +
					"        \"meterReadingLow\": 0," +
					"        \"meterReadingProdu\": 0," +
					"        \"dayUsage\": 1600," +
					"        \"isSmart\": -1," +
					"        \"valueProduced\": 0," +
					"        \"dayCostProduced\": 0," +
					"        \"avgProduValue\": 0," +
					"        \"avgDayProduValue\": 0" +
					"    }");
            billingInfo = new JSONObject(
                    "{   \"info\":[" +
                    "                {" +
                    "                \"installedDate\": 0," +
                    "                \"lastBillStart\": 0," +
                    "                \"lastBillEnd\": 0," +
                    "                \"lastBillRate\": 0," +
                    "                \"lastBillUsage\": 0," +
                    "                \"lastBillLowUsage\": 0," +
                    "                \"nextBillingDate\": 0," +
                    "                \"telmiEnabled\": 0," +
                    "                \"type\": \"elec\"," +
                    "                \"usage\": 0," +
                    "                \"lowUsage\": 0," +
                    "                \"price\": 0.2286," +
                    "                \"lowPrice\": 0.2127," +
                    "                \"rate\": 0" +
                    "                }," +
                    "                {" +
                    "                \"installedDate\": 0," +
                    "                \"lastBillStart\": 0," +
                    "                \"lastBillEnd\": 0," +
                    "                \"lastBillRate\": 0," +
                    "                \"lastBillUsage\": 0," +
                    "                \"lastBillLowUsage\": 0," +
                    "                \"nextBillingDate\": 0," +
                    "                \"telmiEnabled\": 0," +
                    "                \"type\": \"gas\"," +
                    "                \"usage\": 0," +
                    "                \"lowUsage\": 0," +
                    "                \"price\": 0.6022," +
                    "                \"lowPrice\": 0," +
                    "                \"rate\": 0" +
                    "                }," +
                    "                {" +
                    "                \"installedDate\": 0," +
                    "                \"lastBillStart\": 0," +
                    "                \"lastBillEnd\": 0," +
                    "                \"lastBillRate\": 0," +
                    "                \"lastBillUsage\": 0," +
                    "                \"lastBillLowUsage\": 0," +
                    "                \"nextBillingDate\": 0," +
                    "                \"telmiEnabled\": 0," +
                    "                \"type\": \"elec_produ\"," +
                    "                \"usage\": 0," +
                    "                \"lowUsage\": 0," +
                    "                \"price\": 0.2127," +
                    "                \"lowPrice\": 0.2127," +
                    "                \"rate\": 0" +
                    "                }" +
                    "                ]" +
                    "    }");

            benchmarkData = buildStandByData();

            deviceStatus = new JSONObject(
                    "{" +
                    "        \"inSwitchAllTotal\": {" +
                    "            \"dayUsage\": 10," +
                    "            \"currentState\": 0," +
                    "            \"avgUsage\": 0" +
                    "        }," +
                    "        \"device\": []" +
                    "    }");
        // Reading SmartPlugHandler here triggers its class initialization. If no SmartPlugHandler
        // has been constructed yet, deviceStatuses is still null, and org.json's put with a null
        // value removes the device key. refreshSimulatedState puts the key back later.
        deviceStatus.getJSONObject("inSwitchAllTotal").put("currentState", SmartPlugHandler.allSwitchState);
        deviceStatus.put("device", SmartPlugHandler.deviceStatuses);
	} catch (JSONException ex) {
		Log.e("ToonHandlers", "Failed to initialize simulator: " + ex.getMessage(), ex);
	}
	}

    /**
     * Not a compile-time constant, because it calls getResourceString, so it is assigned after the
     * static block above has run. It holds three detectors and is parsed anew for every state
     * reply.
     */
    static final String smokeDetectorsJson = "{" +
            "        \"device\":[" +
            "                  {" +
            "                  \"connected\": 1," +
            "                  \"batteryLevel\": 5," +
            "                  \"lastConnectedChange\": 1444151101," +
                               "                  \"name\": \"" + getResourceString(R.string.demo_smokedetector1_name) + "\"," +
            "                  \"type\": \"FGSD002\"," +
            "                  \"devUuid\": \"qb2-haet-0395:hdrv_zwave_68123C61344\"" +
            "                  }," +
            "                  {" +
            "                  \"connected\": 0," +
            "                  \"batteryLevel\": 100," +
            "                  \"lastConnectedChange\": 1444151101," +
                               "                  \"name\": \"" + getResourceString(R.string.demo_smokedetector2_name) + "\"," +
            "                  \"type\": \"FGSD002\"," +
            "                  \"devUuid\": \"qb2-haet-0395:hdrv_zwave_68148736C27\"" +
            "                  }," +
            "                  {" +
            "                  \"connected\": 1," +
            "                  \"batteryLevel\": 90," +
            "                  \"lastConnectedChange\": 1444151101," +
                               "                  \"name\": \"" + getResourceString(R.string.demo_smokedetector3_name) + "\"," +
            "                  \"type\": \"FGSD002\"," +
            "                  \"devUuid\": \"qb2-haet-0395:hdrv_zwave_71623C6B983\"" +
            "                  }" +
            "                  ]" +
            "    }";

	// One entry per type for every month from January 2013 through the current year (years counted from 1900)
	static JSONArray buildMonthData() throws JSONException
	{
		JSONArray array = new JSONArray();
		// Years are counted from 1900 and months from 0, so the first entries are for year 113,
		// month 0.
		int year = 2013-1900;
		int month = 0;

		Calendar now = Calendar.getInstance();
		int currentYear = now.get(Calendar.YEAR) - 1900;

		boolean done = false;
		do
		{
			// New random usages are drawn for each month, and each month yields three entries in
			// the order gas, elec, elec_produ.
			double gasUsage = randomDouble(21000, 24000);
			double elecUsage = randomDouble(330000, 630000);
			double elecProdUsage = randomDouble(150000, 300000);
			// Cost is usage / 1000 times the billing price. For example, gas usage 22000 gives 22
			// × 0.6022 = 13.2484, and elec usage 400000 gives 400 × 0.2286 = 91.44.
			array.put(createMonthEntry("gas", year, month, gasUsage, gasUsage / 1000 * getPrice("gas")));
			array.put(createMonthEntry("elec", year, month, elecUsage, getPrice("elec") * (elecUsage / 1000)));
			array.put(createMonthEntry("elec_produ", year, month, elecProdUsage, getPrice("elec_produ") * (elecProdUsage / 1000)));

			// Month 11 rolls over to month 0 of the next year.
			if (month == 11)
			{
				month = 0;
				year++;
			}
			else
			{
				month++;
			}

			// Checked after advancing, so every month of the current year is included, even months
			// not yet reached. With currentYear 115, the loop ends after year 115 month 11, giving
			// three years of 36 entries, 108 in all.
			if (year > currentYear)
				done = true;
		} while (!done);

		return array;
	}

    /**
     * Returns the price of the first info entry whose type matches, or 0 for an unknown type,
     * which makes that month's cost 0. An entry without type or price makes it throw
     * JSONException.
     */
    private static double getPrice(String type) throws JSONException
    {
        JSONArray array =  billingInfo.getJSONArray("info");
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject entry = array.getJSONObject(i);
                if (entry.getString("type").equals(type))
                {
                    return entry.getDouble("price");
                }
            }
        }
        return 0;
    }

    /**
     * Targets are half the real values. The int cast applies before the division, so usage 22123.7
     * becomes realUsage 22123 and targetUsage 11061 through integer division, while targetCost
     * halves realCost without rounding. All low-tariff fields are 0.
     */
    private static JSONObject createMonthEntry(String type, int year, int month, double usage, double realCost) throws JSONException
	{
		JSONObject result = new JSONObject();
		result.put("type", type);
		result.put("year", year);
		result.put("month", month);
		result.put("startDay", 0);
		result.put("targetUsage", (int)usage / 2);
		result.put("targetLowUsage", 0);
		result.put("visitedMonth", 0);
		result.put("realUsage", (int)usage);
		result.put("realLowUsage", 0);
		result.put("targetCost", realCost / 2.0);
		result.put("targetLowCost", 0.0);
		result.put("realCost", realCost);
		result.put("realLowCost", 0);
		return result;
	}

    /**
     * Produces an object whose dataValues array holds a single standBy entry for period day, with
     * a fixed sample time.
     */
    private static JSONObject buildStandByData() throws JSONException
    {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        object.put("dataValues", array);
        array.put(createUsageEntry("standBy", 1444168802, "day"));
        return object;
    }

    /**
     * Always adds five value objects whose fields all hold the string NaN rather than numbers.
     */
    private static JSONObject createUsageEntry(String usageType, int lastSampleT, String period) throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put("usageType", usageType);
        result.put("lastSampleT", lastSampleT);
        result.put("period", period);
        JSONArray values = new JSONArray();
        for (int i = 0; i < 5; i++)
        {
            values.put(createBenchmarkEntry("NaN", "NaN", "NaN", "NaN", "NaN"));
        }
        result.put("values", values);
        return result;
    }

    private static JSONObject createBenchmarkEntry(String compareToCount, String avgUsage, String usage, String percentile, String lowUsage) throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put("compareToCount", compareToCount);
        result.put("avgUsage", avgUsage);
        result.put("usage", usage);
        result.put("percentile", percentile);
        result.put("lowUsage", lowUsage);
        return result;
    }

    /**
     * RetrieveToonStateHandler calls this first. Only value and valueSolar get new random
     * readings; the other power fields keep their literal values. The switch-all state and the
     * device array are read again from SmartPlugHandler each time, because switch-all changes
     * allSwitchState and the SmartPlugHandler constructor replaces the deviceStatuses array;
     * keeping the old array would show outdated statuses.
     */
    static void refreshSimulatedState() throws JSONException
	{
        powerUsage.put("value", randomDouble(350, 750));
        powerUsage.put("valueSolar", randomDouble(250, 350));
        JSONObject inSwitchAllTotal = deviceStatus.getJSONObject("inSwitchAllTotal");
        if (inSwitchAllTotal != null)
        {
            inSwitchAllTotal.put("currentState", SmartPlugHandler.allSwitchState);
            deviceStatus.put("inSwitchAllTotal", inSwitchAllTotal);
        }
        deviceStatus.put("device", SmartPlugHandler.deviceStatuses);
    }
}
