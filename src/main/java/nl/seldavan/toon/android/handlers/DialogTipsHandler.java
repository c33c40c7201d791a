/*
 * Replies with the owner's demoTipsJson, parsed into a JSONObject and written back as compact
 * JSON. If parsing fails, the error is logged and null is returned.
 */
package nl.seldavan.toon.android.handlers;

import android.util.Log;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class DialogTipsHandler implements Route
{
    final TipsDialogSimulator owner;

    DialogTipsHandler (TipsDialogSimulator owner)
    {
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession request) {
        String result = null;
        try
        {
            result = new JSONObject(owner.demoTipsJson).toString();
        }
        catch (JSONException ex)
        {
            Log.e("ControlHandlers", "Failed to send smart DialogTipsHandler response: " + ex.getMessage(), ex);
        }
        return result;
    }
};
