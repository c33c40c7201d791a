/*
 * Registers the push device token with the coach collector service once the user, agreement id and
 * token are all known. Each setter stores its value in a static field and then tries to send, so
 * the order in which the values arrive does not matter. A send happens only when all three are
 * set, the coach feature is on and the token differs from the application's stored push token.
 * DeviceTokenCallback stores the token there after a successful upload.
 */
package nl.seldavan.toon.android.newservice;

import java.util.HashMap;
import java.util.Map;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.ToonFeatures;

import org.json.JSONObject;

public class NotificationService extends BaseApiService {

    private static UserModel userModel;
    private static String agreementId;
    static String TAG = "Notification service";
    static String deviceToken;

    /**
     * Building the shared instance resets all three static fields.
     */
    NotificationService() {
        clearState();
    }

    private static NotificationService getInstance() {
        return NotificationServiceHolder.INSTANCE;
    }

    private static void sendTokenToServer() {
        if (userModel != null && agreementId != null && deviceToken != null && !deviceToken.equals(ToonApplication.getInstance().getPushToken()) && ToonFeatures.isToonCoachEnabled()) {
            NotificationResponseCallback deviceTokenCallback = new DeviceTokenCallback();
            // The client id and checksum go in the URL query; the rest goes as a JSON body.
            String url = "toonCoachCollector/ws/dialog/log/token/" + String.format("?clientId=%s&clientIdChecksum=%s", userModel.clientId, userModel.clientIdChecksum);
            Map<String, String> bodyMap = new HashMap<String, String>();
            bodyMap.put("applicationId", ToonApplication.getInstance().getPushwooshAppId());
            bodyMap.put("agreementId", NotificationService.agreementId);
            bodyMap.put("deviceUuid", ToonApplication.getInstance().getDeviceUuid());
            bodyMap.put("deviceToken", deviceToken);
            JSONObject jsonObject = new JSONObject(bodyMap);
            // No params, headers or context are passed, so nothing is added to the URL and no
            // dialog is shown.
            NotificationService.getInstance().postJson(url, null, null, jsonObject, "", deviceTokenCallback, null);
        }
    }

    public static void setUserModel(UserModel userModel) {
        NotificationService.userModel = userModel;
        NotificationService.sendTokenToServer();
    }

    public static void setDeviceToken(String deviceToken) {
        NotificationService.deviceToken = deviceToken;
        NotificationService.sendTokenToServer();
    }

    public static void setAgreementId(String agreementId) {
        NotificationService.agreementId = agreementId;
        NotificationService.sendTokenToServer();
    }

    /**
     * Leaves the application's stored push token as it is, so a token equal to it is still not
     * sent again.
     */
    public static void clearState() {
        NotificationService.userModel = null;
        NotificationService.agreementId = null;
        NotificationService.deviceToken = null;
    }
}
