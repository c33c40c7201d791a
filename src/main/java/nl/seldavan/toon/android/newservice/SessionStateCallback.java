/*
 * A callback whose outcome is a SessionState delivered through onSessionState; a successful JSON
 * response by itself triggers nothing.
 */
package nl.seldavan.toon.android.newservice;

import org.json.JSONObject;

public abstract class SessionStateCallback extends JsonObjectCallback {

    @Override
    protected final void onSuccess(final JSONObject parsedJson) {
        // we got response, do nothing.
    }


    public abstract void onSessionState(SessionState sessionState);
}
