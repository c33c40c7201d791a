/*
 * Switches smart plugs on or off through authenticated GET requests on the shared BaseApiService
 * singleton. setTarget addresses a single device by uuid and switchAll addresses every plug. Both
 * encode the on or off choice as state "1" or "0" and signal completion through a VoidCallback.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import java.util.Map;

import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

public final class SmartPlugService extends BaseApiService {

  /**
   * Both paths are relative to the base URL and start with ServerConfig.basePath.
   */
  private static final String SET_TARGET_PATH = ServerConfig.basePath + "client/auth/smartplug/setTarget";
  /**
   * Selects the bulk switch endpoint, which takes no device uuid.
   */
  private static final String SWITCH_ALL_PATH = ServerConfig.basePath + "client/auth/smartplug/switchAll";

  private static SmartPlugService getInstance() {
    return SmartPlugServiceHolder.instance;
  }
  /** Singleton constructor */
  SmartPlugService() {}

  public static void setTarget(Context context, UserModel user, String uuid, boolean turnOn, VoidCallback callback) {
    // Extra entries are added to the map returned by getAuthRequestParameters.
    Map<String, String> requestParams = user.getAuthRequestParameters();
    requestParams.put("devUuid", uuid);
    // true is sent as "1" and false as "0".
    requestParams.put("state", turnOn ? "1" : "0");

    getInstance().get(context, SET_TARGET_PATH, requestParams, user.getAuthHeaderParameters(), "", callback, null, false);
  }

  public static void switchAll(Context context, UserModel user, boolean turnOn, VoidCallback callback) {
    Map<String, String> requestParams = user.getAuthRequestParameters();
    // Only the state is added here; no devUuid is sent, unlike in setTarget.
    requestParams.put("state", turnOn ? "1" : "0");

    getInstance().get(context, SWITCH_ALL_PATH, requestParams, user.getAuthHeaderParameters(), "", callback, null, false);
  }

}
