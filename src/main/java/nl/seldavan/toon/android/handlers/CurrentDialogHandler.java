/*
 * Answers each request with a fixed JSON reply that reports success, dialog 14 as both the current
 * and an already-seen dialog, and screens 1 and 2 of dialog 14 as already seen. The request and
 * the owner are not read. The literal is parsed and serialized again, so the reply is compact
 * JSON.
 */
package nl.seldavan.toon.android.handlers;

import android.util.Log;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class CurrentDialogHandler implements Route
{
    final TipsDialogSimulator owner;

    CurrentDialogHandler (TipsDialogSimulator owner)
    {
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession request)
    {
        String result = null;
        try
        {
            result = new JSONObject(
                "{" +
                "        \"result\" : {" +
                "               \"alreadySeenDialogIds\": [ " +
                "                                         \"14\" " +
                "                                         ]," +
                "               \"alreadySeenScreenIds\": {" +
                "                   \"14\": [" +
                "                           \"1\"," +
                "                           \"2\"" +
                "                           ]" +
                "               }," +
                "               \"currentDialogId\": \"14\"" +
                "    }," +
                "    \"success\":true}").toString();
        }
        catch (JSONException ex)
        {
            Log.e("ControlHandlers", "Failed to send CurrentDialogHandler response: " + ex.getMessage(), ex);
        }
        // Stays null when the literal fails to parse, because the error is only logged, so the
        // caller gets null instead of a body.
        return result;
    }
};
