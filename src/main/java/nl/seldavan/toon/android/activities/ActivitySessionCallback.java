/*
 * Handles the answer of the open-API session check started by ActivityBase.validateSession.
 * SessionOK binds the polling service and, one second later, posts the current device config. An
 * expired token is refreshed, a revoked one restarts login, a missing contract selects the stored
 * agreement, and other states do nothing. Errors open a network error dialog whose retry runs the
 * check again and whose quit runs the activity's exit task.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.os.Handler;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.SessionState;
import nl.seldavan.toon.android.newservice.SessionStateCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.utils.AppLogger;

class ActivitySessionCallback extends SessionStateCallback {
    final ActivityBase activity;

    ActivitySessionCallback(ActivityBase activity) {
        this.activity = activity;
    }

        @Override
        public void onSessionState(SessionState s) {
            AppLogger.logDebug("ActivityBase","validateSessionOpenApi answer: " + s);

            switch (s) {

                case SessionOK:
                    activity.bindPollingService();
                    //give pollingService a chance to sync
                    new Handler().postDelayed(new DeviceConfigRunnable(ActivitySessionCallback.this), 1000);
                    break;
                case TokenExpired:
                    try {
                        // If requireUser throws NotAuthenticatedException, its message goes to the
                        // error dialog instead of a refresh.
                        SessionService.refreshToken(activity.getApplicationContext(), SessionService.requireUser(), new ActivityTokenRefreshCallback(ActivitySessionCallback.this));
                    } catch (NotAuthenticatedException e) {
                        showError(new ServiceError(e.getMessage()),activity);
                    }

                    break;

                case TokenRevoked:
                    activity.restartFromStart();//restart login
                    break;

                case NoContractSet:
                    try {
                        // The agreement is looked up by the id saved in ToonSettings;
                        // loginWithAgreement reads its fields, so the lookup must find it.
                        activity.loginWithAgreement(SessionService.requireUser().getAgreementByID(ToonSettings.getSelectedAgreementId()));
                    } catch (NotAuthenticatedException e) {
                        showError(new ServiceError(e.getMessage()),activity);
                    }
                    break;

                default:
                    break;

            }
        }

        @Override
        public void showError(ServiceError error, Context context) {

            AppLogger.logError("ActivityBase", "Unable to start: " + error.message);
            // No dialog is shown once the activity is finishing, so none is attached to a closing
            // screen.
            if (!activity.isFinishing())
                NetworkErrorDialog.show(
                        activity,
                        error.title,
                        error.message,
                        new RestoreLoginRunnable(this), activity.exitTask);
        }

    }
