/*
 * Handles the current-dialog response: it stores the current dialog id and the already-seen dialog
 * and screen ids in ToonApplication, then calls onDialogsLoaded. Errors, including a failed
 * response, are only logged because showError is overridden.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.pojos.CurrentDialog;
import nl.seldavan.toon.android.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CurrentDialogCallback extends JsonObjectCallback {

  @Override
  protected void onSuccess(JSONObject jsonObject) {
    CurrentDialog response = JsonModel.fromJSONObject(jsonObject, CurrentDialog.class);

    // On failure the server's reason is logged and onDialogsLoaded is not called.
    if (response.success) {
      ToonApplication.getInstance().setDialogMessage(response.result.currentDialogId);

      // refill the already seen dialog ids set
      Set<String> alreadySeenDialogs = new HashSet<String>();
      // Copying into a HashSet collapses duplicate ids from the list.
      for (int i = 0; i < response.result.alreadySeenDialogIds.size(); i++) {
        alreadySeenDialogs.add(response.result.alreadySeenDialogIds.get(i));
      }
      ToonApplication.getInstance().setAlreadySeenDialogIds(alreadySeenDialogs);

      try {
        // The screen ids are read from the raw JSON as an object instead of through the parsed
        // model.
        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
        ToonApplication.getInstance().setAlreadySeenScreenIds(jsonObject2.getJSONObject("alreadySeenScreenIds"));
      } catch (JSONException e1) {
        // A missing result or alreadySeenScreenIds only logs an error; onDialogsLoaded below still
        // runs.
        showError(new ServiceError(e1.getMessage()), ToonApplication.getInstance());
      }
      onDialogsLoaded();
    } else {
      showError(new ServiceError(response.reason), ToonApplication.getInstance());
    }
  }

  /**
   * Replaces the inherited error display with a log line, so no error reaches the user.
   */
  @Override
  public void showError(ServiceError error, Context activity) {
    //override to hide errors
    AppLogger.logError(CoachDialogService.TAG, "Current dialog error response: " + (error.message != null ? error.message : ""));
  }

  public abstract void onDialogsLoaded();

}
