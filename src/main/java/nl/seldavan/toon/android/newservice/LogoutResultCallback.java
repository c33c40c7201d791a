/*
 * Turns every successful logout response into onResult(true) and ignores the body; failures go
 * through showError.
 */
package nl.seldavan.toon.android.newservice;

import org.json.JSONObject;

public abstract class LogoutResultCallback extends JsonObjectCallback {

    @Override
    protected final void onSuccess(final JSONObject response) {
        onResult(true);
    }


    public abstract void onResult(boolean result);

}
