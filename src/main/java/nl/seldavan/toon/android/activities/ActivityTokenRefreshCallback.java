/*
 * Handles the result of a token refresh for an activity's session check. A new token is saved in
 * ToonSettings, and then the activity's validateSession is called again with false; any error
 * calls restartFromStart on the same activity.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.TokenCallback;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

class ActivityTokenRefreshCallback extends TokenCallback {
    final ActivitySessionCallback callerState;

    ActivityTokenRefreshCallback(ActivitySessionCallback callerState) {
        this.callerState = callerState;
    }

    @Override
    public void onUserModel(UserModel user) {

        ToonSettings.setToken(user.token);
        callerState.activity.validateSession(false);
    }

    @Override
    public void showError(ServiceError error, Context context) {
        callerState.activity.restartFromStart();//go back to startpage
    }
}
