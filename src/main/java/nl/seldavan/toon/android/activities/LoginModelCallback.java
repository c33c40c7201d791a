/*
 * Password login result for LoginActivity. On success it stores the password hash, username,
 * sample flag and stay-logged-in choice in ToonSettings, then returns RESULT_OK and closes the
 * screen so StartActivity can continue. On error it re-enables the button and shows
 * NetworkErrorDialog with the keyboard runnables, using the context passed in rather than the
 * activity.
 */
package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.content.Context;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.LoginCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.AppLogger;

class LoginModelCallback extends LoginCallback {
    final LoginActivity activity;
    final String username;

    LoginModelCallback(final LoginActivity activity, final String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onLoggedIn(UserModel user, Boolean toonlyUpgraded) {
        ToonApplication.getInstance().setToonlyUpgraded(toonlyUpgraded);

        // Enable login again
        activity.loginButton.setEnabled(true);

        // Save password and username
        ToonSettings.setHashedPassword(user.passwordHash);
        ToonSettings.setUsername(username);
        ToonSettings.setSample(user.sample);
        // The checkbox state saved here is what StartActivity.proceedToNextScreen reads through
        // ToonSettings.remember() on the next start, logging the user out when it is off.
        ToonSettings.setRemember(activity.stayLoggedIn.isChecked());

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showError(ServiceError error, Context context) {
        // Log the error
        activity.loginButton.setEnabled(true);
        AppLogger.logError("LoginActivity", "Unable to login: " + error.message);

        // Show error to the user to allow him to retry
        NetworkErrorDialog.show(context, error.title, error.message,
                activity.hideKeyboardRunnable,
                activity.showKeyboardRunnable);
    }
}
