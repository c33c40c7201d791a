/*
 * Reads the loggedIn flag from a session-check response and reports SessionOK or SessionExpired. A
 * missing or non-boolean flag goes to showError with the session's app context.
 */
package nl.seldavan.toon.android.newservice;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SessionCheckCallback extends JsonObjectCallback {
  @Override
  protected final void onSuccess(JSONObject jsonObject) {
    try {
      if (jsonObject.getBoolean("loggedIn")) {
        onSessionState(SessionState.SessionOK);
      } else {
        onSessionState(SessionState.SessionExpired);
      }
    } catch (JSONException e) {
      showError(new ServiceError(e.getMessage()), SessionService.appContext);
    }
  }
  /**
   * Only SessionOK and SessionExpired are produced by this class.
   */
  public abstract void onSessionState(SessionState state);

}
