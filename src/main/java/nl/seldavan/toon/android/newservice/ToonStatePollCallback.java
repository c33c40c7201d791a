package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.newservice.pojos.ToonState;

import org.json.JSONObject;

/**
 * Hands a polled state to ToonStateManager; a failure becomes a NetworkErrorEvent instead of a
 * dialog. The next poll is planned either way.
 */
class ToonStatePollCallback extends JsonObjectCallback {

    @Override
    protected void onSuccess(JSONObject result) {
        ToonStateManager.onStateReceived(JsonModel.fromJSONObject(result, ToonState.class));
    }

    @Override
    public void showError(ServiceError err, Context context) {
        ToonStateManager.onPollFailed(err.message);
    }

    @Override
    public void onFinish() {
        ToonStateManager.scheduleNextPoll();
    }
}
