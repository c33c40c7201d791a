package nl.seldavan.toon.android;

import android.content.Context;

import nl.seldavan.toon.android.newservice.LogoutResultCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.utils.AppLogger;

/**
 * The logout is not waited for: its result is only logged, since the screen that asked for it is
 * already gone.
 */
class SilentLogoutCallback extends LogoutResultCallback {

    @Override
    public void onResult(boolean result) {
        AppLogger.logDebug("ToonSettings", "Logged out: " + result);
    }

    @Override
    public void showError(ServiceError err, Context context) {
        AppLogger.logError("ToonSettings", "Logout failed: " + err.message);
    }
}
