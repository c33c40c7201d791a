/*
 * Result handler for KPI log requests. Success is ignored, and an error is only logged, using an
 * empty string when the error has no message.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.utils.AppLogger;

import org.json.JSONObject;

public class LoginKpiCallback extends JsonObjectCallback {

    @Override
    protected void onSuccess(JSONObject response) {
        // nothing to do
    }

    @Override
    public void showError(ServiceError error, Context context) {
        String message = error.message != null ? error.message : "";
        AppLogger.logError(LoginKpiService.TAG, "Error occured while login KPI: " + message);
    }
}
