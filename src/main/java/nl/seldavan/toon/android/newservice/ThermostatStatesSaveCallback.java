package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

import org.json.JSONObject;

/**
 * Parses the response into a BaseResponse. A failed save calls onSaved instead of showing a
 * dialog.
 */
public abstract class ThermostatStatesSaveCallback extends JsonObjectCallback {

    @Override
    protected final void onSuccess(JSONObject response) {
        onSuccess(JsonModel.fromJSONObject(response, BaseResponse.class));
    }

    @Override
    public void showError(final ServiceError err, final Context context) {
        onSaved();
    }

    public abstract void onSuccess(BaseResponse response);

    public abstract void onSaved();
}
