/*
 * Handles the answer of the older session validation, which ActivityBase.validateSession uses when
 * the open API is off. LoggedOut and NoContractSet log in again with the stored credentials, and
 * SessionExpired reapplies the contract. SessionOK binds the polling service and posts the device
 * config one second later, and other states do nothing. Errors open a network error dialog whose
 * retry validates again and whose quit runs the activity's exit task.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.os.Handler;

import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.SessionCheckCallback;
import nl.seldavan.toon.android.newservice.SessionState;
import nl.seldavan.toon.android.utils.AppLogger;

class ValidateSessionCallback extends SessionCheckCallback {
    final ActivityBase activity;

    ValidateSessionCallback(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionState(SessionState state) {
        AppLogger.logDebug("ActivityBase", "validateSession: " + state);
        switch (state) {

            case LoggedOut:
                // handle the case where user was logged out
                activity.reLogin();
                break;

            // Here a missing contract is handled like a logout, by logging in again, while the
            // open-API callback selects the stored agreement instead.
            case NoContractSet:
                activity.reLogin();
                break;

            case SessionExpired:
                activity.reapplyContract();
                break;

            case SessionOK:
                activity.bindPollingService();
                //give pollingService a chance to sync
                new Handler().postDelayed(new ValidateDeviceConfigRunnable(ValidateSessionCallback.this), 1000);
                break;

            default:
                break;

        }
    }


    @Override
    public void showError(ServiceError error, Context context) {
        AppLogger.logDebug("ActivityBase",
                "validateSession: " +
                        ((error != null && error.message != null) ? error.message : ""));
        NetworkErrorDialog.show(
                activity,
                error.title,
                error.message,
                new ValidateRetryRunnable(this), activity.exitTask);
    }
}
