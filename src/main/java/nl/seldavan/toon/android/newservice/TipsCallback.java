/*
 * Parses a tips response into a Tips model and passes it to onTipsLoaded. Errors are only logged
 * under the coach dialog tag and then reported through onTipsError.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.newservice.pojos.Tips;
import nl.seldavan.toon.android.utils.AppLogger;

import org.json.JSONObject;

public abstract class TipsCallback extends JsonObjectCallback {
  @Override
  protected void onSuccess(JSONObject jsonObject) {
    Tips result = JsonModel.fromJSONObject(jsonObject, Tips.class);
    onTipsLoaded(result);
  }

  @Override
  public void showError(ServiceError error, Context activity) {
    //override to hide errors
    AppLogger.logError(CoachDialogService.TAG,
            "Get tips error response: " + (error.message != null ? error.message : ""));
    // Lets the caller react to the failure, since the error is never shown to the user.
    onTipsError();
  }

  public abstract void onTipsLoaded(Tips tips);

  public abstract void onTipsError();
}
