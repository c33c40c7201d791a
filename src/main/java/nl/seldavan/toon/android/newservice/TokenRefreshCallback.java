/*
 * Links refreshTokenIfExpired to its TokenCheckCallback. When a refresh yields a UserModel, the
 * new token is saved with ToonSettings.setToken before onFinish is called, so the caller finishes
 * with the token already stored. Errors go straight to the caller's showError.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

final class TokenRefreshCallback extends TokenCallback {

    final TokenCheckCallback callback;

    TokenRefreshCallback(final TokenCheckCallback callback) {
        super();
        this.callback = callback;
    }


    @Override
    public void onUserModel(final UserModel userModel) {
        ToonSettings.setToken(userModel.token);
        callback.onFinish();
    }


    @Override
    public void showError(final ServiceError err, final Context context) {
        callback.showError(err, context);
    }

}
