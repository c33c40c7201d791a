/*
 * Route that answers every request with JSON containing only success true; the request and the
 * owner are not read.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

import org.json.JSONException;
import org.json.JSONObject;

class SuccessHandler implements Route
{
    final AuthService owner;
    SuccessHandler(AuthService owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession r) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("success", true);
        return response.toString();
    }
}
