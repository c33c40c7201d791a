package nl.seldavan.toon.android.handlers;

import b.a.a.m;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Always reports success and a logged-in session, whatever the request carries.
 */
class LoggedInHandler implements Route
{
    final AuthService owner;
    LoggedInHandler(AuthService owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public String handle(m r) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("success", true);
        response.put("loggedIn",true);
        return response.toString();
    }
}
