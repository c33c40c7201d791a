/*
 * Switches one smart device. It reads devUuid and an integer state from the request through the
 * owner's getParam. Only when devUuid is non-null and non-empty does it update the shared status
 * through setDeviceState and reply with success true; otherwise success is false.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class SetTargetHandler implements Route
{
    final SmartPlugHandler owner;

    SetTargetHandler (SmartPlugHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession request) throws JSONException
    {
        boolean result = false;
        String devUuid;
        int state;

        devUuid = owner.getParam("devUuid", request);
        state = Integer.parseInt(owner.getParam("state", request));

        if (devUuid != null && !devUuid.isEmpty())
        {
            SmartPlugHandler.setDeviceState(devUuid, state);
            result = true;
        }

        JSONObject resultJson = new JSONObject();
        resultJson.put("success", result);

        return resultJson.toString();
    }
}
