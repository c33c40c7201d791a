/*
 * Route that answers every request with JSON whose success and loggedIn are both true; the request
 * is not read and the owner is kept unused.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class LoggedInHandler implements Route
{
    final AuthService owner;
    LoggedInHandler(AuthService owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("success", true);
        response.put("loggedIn",true);
        return response.toString();
    }
}
