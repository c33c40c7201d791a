/*
 * Holds the simulated smart plugs and lamps and registers the two smart-plug routes. The
 * constructor parses a JSON list of seven devices, each with a config and a status, and splits it
 * into the static arrays deviceConfigs and deviceStatuses at matching indexes. The route handlers
 * and ToonSimulator then read and change those arrays. setDeviceState changes a status by setting
 * currentState and by giving a connected device that is switched on a new current usage.
 * allSwitchState keeps the last switch-all state for the state reply.
 */
package nl.seldavan.toon.android.handlers;

import nl.seldavan.toon.android.ServerConfig;

import android.util.Log;

import nl.seldavan.apps.toonopafstand.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartPlugHandler extends SimulatorBase {
    /**
     * Each construction rebuilds all three static arrays from devicesJson and registers both
     * routes again, so any earlier device state is replaced by statuses with currentState 0.
     * Instance field initializers run before this body, so devicesJson, with its names from
     * resources, is already built here.
     */
    public SmartPlugHandler()
    {
        try
        {
            // The fresh arrays are assigned before parsing. If devicesJson fails to parse, they
            // stay empty while devices keeps its previous value.
            deviceConfigs = new JSONArray();
            deviceStatuses = new JSONArray();
		    devices = new JSONArray(devicesJson);
            for (int i = 0; i < devices.length(); i++)
            {
                // Appended in device order, so index i of deviceConfigs and of deviceStatuses
                // describes the same device; SwitchAllHandler depends on this pairing.
                deviceConfigs.put(devices.getJSONObject(i).getJSONObject("config"));
                deviceStatuses.put(devices.getJSONObject(i).getJSONObject("status"));
            }
        }
        catch (JSONException ex)
        {
            Log.e("ControlHandlers", "Failed to initialize smart devices: " + ex.getMessage(), ex);
        }

        // Route keys are ServerConfig.basePath plus the path. Each handler gets this instance so
        // it can call getParam.
        handlers.put(ServerConfig.basePath + "client/auth/smartplug/setTarget", new SetTargetHandler(this));
        handlers.put(ServerConfig.basePath + "client/auth/smartplug/switchAll", new SwitchAllHandler(this));
	}

    /**
     * Last state sent through switch-all. refreshSimulatedState copies it into
     * inSwitchAllTotal.currentState. It starts at 0, and switching a single device does not change
     * it.
     */
    public static int allSwitchState = 0;

    /**
     * Parsed device list. Its length bounds the loop in SwitchAllHandler.
     */
    public static JSONArray devices = null;
    /**
     * Config objects, embedded under deviceConfigInfo.device in the state reply.
     */
    public static JSONArray deviceConfigs = null;
    /**
     * Status objects, which setDeviceState changes in place and refreshSimulatedState puts under
     * deviceStatus.device.
     */
    public static JSONArray deviceStatuses = null;

	/**
	 * Holds four plugs at positions 0 to 3, which have usage fields, and three lamps, which carry
	 * rgbColor instead. Every device starts with inSwitchAll 1, isConnected 1 and currentState 0.
	 * In each entry, config.devUUID equals status.devUUID; SwitchAllHandler relies on this when it
	 * passes the config value to setDeviceState. Each name comes from a string resource and
	 * appears in both config and status.
	 */
	private String devicesJson = "        [" +
        "         {" +
	    "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_smartplug1_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_zwave_67823C67843\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_65911C87844\"," +
	    "               \"quantityGraphUuid\": \"b2-haet-0395:happ_smartplug_65911C87844\"," +
	    "               \"position\": 0," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"usageCapable\": 1," +
	    "               \"devType\": \"FGWP011\"," +
	    "               \"flowGraphUuid\": \"b2-haet-0395:happ_smartplug_65911C87844\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_65911C87844\"," +
	    "               \"avgUsage\": 0," +
	    "               \"currentState\": 0," +
	    "               \"currentUsage\": 0," +
	    "               \"dayUsage\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_smartplug1_name) + "\"," +
	    "               \"networkHealthState\": 1" +
	    "         }" +
	    "         }," +
	    "         {" +
        "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_smartplug2_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_zwave_67848737868\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659D4EE7868\"," +
	    "               \"quantityGraphUuid\": \"b2-haet-0395:happ_smartplug_659D4EE7868\"," +
	    "               \"position\": 1," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"usageCapable\": 1," +
	    "               \"devType\": \"FGWP011\"," +
	    "               \"flowGraphUuid\": \"b2-haet-0395:happ_smartplug_659D4EE7868\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659D4EE7868\"," +
	    "               \"avgUsage\": 0," +
	    "               \"currentState\": 0," +
	    "               \"currentUsage\": 0," +
	    "               \"dayUsage\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_smartplug2_name) + "\"," +
	    "               \"networkHealthState\": 1" +
	    "         }" +
	    "         }," +
	    "         {" +
        "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_smartplug3_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_zwave_67823BA7842\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_65911BA7842\"," +
	    "               \"quantityGraphUuid\": \"b2-haet-0395:happ_smartplug_65911BA7842\"," +
	    "               \"position\": 2," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"usageCapable\": 1," +
	    "               \"devType\": \"FGWP011\"," +
	    "               \"flowGraphUuid\": \"b2-haet-0395:happ_smartplug_65911BA7842\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_65911BA7842\"," +
	    "               \"avgUsage\": 0," +
	    "               \"currentState\": 0," +
	    "               \"currentUsage\": 0," +
	    "               \"dayUsage\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_smartplug3_name) + "\"," +
	    "               \"networkHealthState\": 1" +
	    "         }" +
	    "         }," +
	    "         {" +
        "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_smartplug4_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_zwave_67823CD7845\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_65911CD7845\"," +
	    "               \"quantityGraphUuid\": \"b2-haet-0395:happ_smartplug_65911CD7845\"," +
	    "               \"position\": 3," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"usageCapable\": 1," +
	    "               \"devType\": \"FGWP011\"," +
	    "               \"flowGraphUuid\": \"b2-haet-0395:happ_smartplug_65911CD7845\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_65911CD7845\"," +
	    "               \"avgUsage\": 0," +
	    "               \"currentState\": 0," +
	    "               \"currentUsage\": 0," +
	    "               \"dayUsage\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_smartplug4_name) + "\"," +
	    "               \"networkHealthState\": 1" +
	    "         }" +
	    "         }," +
	    "         {" +
        "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_lamp1_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_hue_67718DDA1F9\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659E586A1FE\"," +
	    "               \"position\": 4," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"devType\": \"hue_light-LCT001\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"rgbColor\": \"FFEE8B\"," +
	    "               \"currentState\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_lamp1_name) + "\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659E586A1FE\"" +
	    "         }" +
	    "         }," +
	    "         {" +
        "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_lamp2_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_hue_67797A3A1F9\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659AC94A1FE\"," +
	    "               \"position\": 5," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"devType\": \"hue_light-LCT001\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"rgbColor\": \"FFEE8B\"," +
	    "               \"currentState\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_lamp2_name) + "\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659AC94A1FE\"" +
	    "         }" +
	    "         }," +
	    "         {" +
        "         \"config\": {" +
        "               \"name\": \"" + getResourceString(R.string.demo_lamp3_name) + "\"," +
	    "               \"zwUuid\": \"qb2-haet-0395:hdrv_hue_67718DDA1F0\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659E586A1FF\"," +
	    "               \"position\": 5," +
	    "               \"inSwitchAll\": 1," +
	    "               \"inSwitchSchedule\": 0," +
	    "               \"devType\": \"hue_light-LCT001\"" +
	    "         }," +
	    "         \"status\": {" +
	    "               \"rgbColor\": \"FFEE8B\"," +
	    "               \"currentState\": 0," +
	    "               \"isConnected\": 1," +
	    "               \"name\": \"" + getResourceString(R.string.demo_lamp3_name) + "\"," +
	    "               \"devUUID\": \"b2-haet-0395:happ_smartplug_659E586A1FF\"" +
	    "         }" +
	    "         }" +
	    "         ]";

	/**
	 * Scans every status and updates each one whose devUUID equals devUuid. The scan never stops
	 * early, so all matching entries change, and an unknown UUID changes nothing. Example: passing
	 * the first plug's UUID with state 1 sets its currentState to 1 and, since the plug is
	 * connected, sets currentUsage to randomInt(3, 10). Any state other than 1 leaves currentUsage
	 * as it was. A JSONException, for example from a status without devUUID, is logged and ends
	 * the scan.
	 */
	static void setDeviceState(String devUuid, int state)
	{
		try
        {
			for (int i = 0; i < deviceStatuses.length(); i++)
			{
				JSONObject status = deviceStatuses.getJSONObject(i);
				if (status != null && status.getString("devUUID").equals(devUuid))
				{
					status.put("currentState", state);
					int connected = status.getInt("isConnected");
					if (state == 1 && connected == 1)
					{
						// The lamps have no currentUsage key at the start, so this put adds one to
						// them.
						status.put("currentUsage", randomInt(3, 10));
					}
				}
			}			
		}
        catch (JSONException ex)
        {
            Log.e("ControlHandlers", "Failed to set device state: " + ex.getMessage(), ex);
        }
	}
}
