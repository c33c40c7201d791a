package nl.seldavan.toon.android;

import android.content.Context;

import nl.seldavan.toon.android.newservice.BooleanCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.utils.AppLogger;

/**
 * The token revoke is not waited for: its result is only logged.
 */
class SilentRevokeCallback extends BooleanCallback {

    @Override
    public void onResult(boolean result) {
        AppLogger.logDebug("ToonSettings", "Token revoked: " + result);
    }

    @Override
    public void showError(ServiceError err, Context context) {
        AppLogger.logError("ToonSettings", "Revoke failed: " + err.message);
    }
}
