/*
 * Answers every request with a fixed bearer-token JSON that has a 120-second expiry and
 * placeholder refresh and access token strings; no credentials are read or checked.
 */
package nl.seldavan.toon.android.handlers;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;

class TokenHandler implements Route
{
    final AuthService owner;
    TokenHandler(AuthService owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public String handle(IHTTPSession r) {

        String json = "    {        \"scope\": \"default\",        \"token_type\": \"bearer\",        \"expires_in\": 120,        \"refresh_token\": \"REFRESH_TOKEN_PLACEHOLDER\",        \"access_token\": \"ACCESS_TOKEN_PLACEHOLDER\"    }";

        return  json;

    }
}
