/*
 * Sends coaching requests to the coach dialog provider through the shared BaseApiService
 * singleton. Both methods take the selected agreement id from ToonSettings and use the user's auth
 * headers. Their callbacks, CurrentDialogCallback and TipsCallback, parse the answers and log
 * errors under TAG.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service for all coaching data
 *
 */
public final class CoachDialogService extends BaseApiService {

  /**
   * Shared log tag, also used by CurrentDialogCallback and TipsCallback.
   */
  static final String TAG = CoachDialogService.class.getSimpleName();

  private static CoachDialogService getInstance() {
    return CoachDialogServiceHolder.instance;
  }

    /** Singleton constructor */
  CoachDialogService() {}

  /**
   * The agreement id goes in a JSON POST body, so requestParams stays empty.
   */
  public static void fetchCurrentDialog(CurrentDialogCallback callback) {
    Map<String, String> requestParams = new HashMap<String, String>();

    JSONObject body = new JSONObject();
    try {
      body.put("agreementId", ToonSettings.getSelectedAgreementId());
    } catch (JSONException e) {
      // A JSONException here is only printed and the request still goes out, possibly without
      // agreementId.
      e.printStackTrace();
    }

    // With no logged-in user nothing is sent and the callback is never invoked.
    if(SessionService.getUser() != null) {
      getInstance().postJson("toonCoachDialogProvider/ws/dialogs/current/", requestParams, SessionService.getUser()
              .getAuthHeaderParameters(), body, "", callback, null);
    }
  }

  /**
   * Unlike the dialog request, every value here is a query parameter. user is dereferenced
   * directly, so it must be non-null.
   */
  public static void fetchTips(Context context, UserModel user, TipsCallback callback, Object tag) {
    Map<String, String> requestParams = new HashMap<String, String>();
    requestParams.put("agreementId", ToonSettings.getSelectedAgreementId());
    requestParams.put("clientId", user.clientId);
    requestParams.put("clientIdChecksum", user.clientIdChecksum);
    requestParams.put("devUuid", ToonApplication.getInstance().getDeviceUuid());

    getInstance().get(context, "toonCoachDialogProvider/ws/tips/", requestParams,
                      user.getAuthHeaderParameters(), "",
                      callback, tag, false);
  }

}
