/*
 * Handles the reply to the device token upload from NotificationService. On success the static
 * NotificationService.deviceToken becomes the application's push token, which sendTokenToServer
 * compares against to skip resends. On failure only a log line is written, and the stored token is
 * left unchanged.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;
import nl.seldavan.toon.android.utils.AppLogger;

final class DeviceTokenCallback extends NotificationResponseCallback {
    @Override
    public void onSuccess(BaseResponse response) {
        ToonApplication.getInstance().setPushToken(NotificationService.deviceToken);
        AppLogger.logInfo(NotificationService.TAG, "NotificationService did log new device token: " + NotificationService.deviceToken);
    }

    @Override
    public void showError(ServiceError error, Context context) {
        AppLogger.logError(NotificationService.TAG, "WARRNING:" + "NotificationService did FAIL to long new device token, error: " + error.toString());
    }
}
