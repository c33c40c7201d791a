/*
 * First step of the token login from LoginActivity. On success it stores the token, username and
 * stay-logged-in choice, then asks SessionService for the agreements with a LoginCompleteCallback
 * that finishes the screen. On error it re-enables the login button, logs the message and shows
 * NetworkErrorDialog with the activity's keyboard runnables.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.TokenLoginCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.AppLogger;

class LoginUserCallback extends TokenLoginCallback {
    final LoginActivity activity;
    final String username;

    LoginUserCallback(final LoginActivity activity, final String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onLoggedIn(UserModel user) {
        ToonSettings.setToken(user.token);

        // Save username, whether user wants to remain logged in
        ToonSettings.setUsername(username);
        // On success the login button is left as it is here; LoginCompleteCallback re-enables it
        // after the agreements fetch, whether that fetch succeeds or fails.
        ToonSettings.setRemember(activity.stayLoggedIn.isChecked());

        // Load the agreements
        SessionService.fetchAgreements(activity, new LoginCompleteCallback(this));
    }

    @Override
    public void showError(final ServiceError error, final Context context) {
        // Enable login again
        activity.loginButton.setEnabled(true);

        // Error message
        AppLogger.logError("LoginActivity", "Unable to login: " + error.message);
        NetworkErrorDialog.show(context, error.title, error.message,
                activity.hideKeyboardRunnable,
                activity.showKeyboardRunnable);
    }
}
