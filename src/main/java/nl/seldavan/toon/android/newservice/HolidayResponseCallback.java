/*
 * Turns the raw JSON reply into a BaseResponse with JsonModel and passes it on; the JSON overload
 * is final, so subclasses implement only the typed one.
 */
package nl.seldavan.toon.android.newservice;

import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

import org.json.JSONObject;

public abstract class HolidayResponseCallback extends JsonObjectCallback {
    @Override
    protected final void onSuccess(JSONObject response) {
        BaseResponse baseResponse = JsonModel.fromJSONObject(response, BaseResponse.class);
        onSuccess(baseResponse);
    }

    public abstract void onSuccess(BaseResponse response);
}
