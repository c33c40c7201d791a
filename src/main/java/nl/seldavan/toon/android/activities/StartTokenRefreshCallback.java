/*
 * Completes a token refresh started by StartSessionCallback: the new token is saved and the
 * activity reconnects with the same context and credentials, while a refresh error sends the user
 * to login instead.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.TokenCallback;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

class StartTokenRefreshCallback extends TokenCallback {

    final StartSessionCallback sessionCallback;

    StartTokenRefreshCallback(StartSessionCallback sessionCallback) {

        this.sessionCallback = sessionCallback;
    }

    @Override
    public void onUserModel(UserModel user) {
        // Saving comes first so the new token is already in ToonSettings when connectToService
        // runs.
        ToonSettings.setToken(user.token);
        sessionCallback.activity.connectToService(sessionCallback.context, sessionCallback.username, sessionCallback.password, false);
    }

    @Override
    public void showError(ServiceError error, Context context) {
        sessionCallback.activity.launchLogin();
    }
}
