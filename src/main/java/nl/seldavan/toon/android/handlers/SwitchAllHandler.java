/*
 * Switches every device with inSwitchAll 1 and isConnected 1 to the requested state through
 * setDeviceState, records that state in allSwitchState and always replies with success true.
 * Devices that are excluded or disconnected keep their state. It walks deviceConfigs and
 * deviceStatuses by the same index, relying on the SmartPlugHandler constructor to have filled
 * them in matching order.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchAllHandler implements Route
{
    final SmartPlugHandler owner;

    SwitchAllHandler (SmartPlugHandler owner)
    {
        this.owner = owner;
    }
    @Override
    public String handle(IHTTPSession request) throws JSONException
    {
        int state = Integer.parseInt(owner.getParam("state", request));

        for (int i = 0; i < SmartPlugHandler.devices.length(); i++)
        {
			JSONObject status = SmartPlugHandler.deviceStatuses.getJSONObject(i);
			JSONObject config = SmartPlugHandler.deviceConfigs.getJSONObject(i);
            int inSwitchall = config.getInt("inSwitchAll");
			int connected = status.getInt("isConnected");

			String devUuid = config.getString("devUUID");
			if (inSwitchall == 1 && connected == 1)
			{
				SmartPlugHandler.setDeviceState(devUuid, state);
			}
        }

        SmartPlugHandler.allSwitchState = state;

        JSONObject resultJson = new JSONObject();

        resultJson.put("success", true);

        return resultJson.toString();
    }
}
