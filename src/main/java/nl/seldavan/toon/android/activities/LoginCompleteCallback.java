/*
 * Last step of the token login: once SessionService has fetched the agreements, it re-enables the
 * login button, returns RESULT_OK and finishes LoginActivity, which StartActivity.onActivityResult
 * receives for request 0. On failure it re-enables the button, logs the message and shows
 * NetworkErrorDialog with the activity's keyboard hide and show runnables. It reaches the activity
 * through the LoginUserCallback that created it.
 */
package nl.seldavan.toon.android.activities;

import android.app.Activity;
import android.content.Context;

import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.AgreementsCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.utils.AppLogger;

class LoginCompleteCallback extends AgreementsCallback {
    final LoginUserCallback loginCallback;

    LoginCompleteCallback(final LoginUserCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onAgreementsLoaded() {
        // Enable login again
        loginCallback.activity.loginButton.setEnabled(true);
        // Close login activity
        loginCallback.activity.setResult(Activity.RESULT_OK);
        loginCallback.activity.finish();
    }

    @Override
    public void showError(final ServiceError error, final Context context) {
        // Enable login again
        loginCallback.activity.loginButton.setEnabled(true);

        // Error message
        AppLogger.logError("LoginActivity", "Unable to login: " + error.message);
        NetworkErrorDialog.show(loginCallback.activity, error.title,
                error.message, loginCallback.activity.hideKeyboardRunnable,
                loginCallback.activity.showKeyboardRunnable);
    }
}
