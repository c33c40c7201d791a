/*
 * Acts on the session state StartActivity gets at startup. An expired token is refreshed through
 * StartTokenRefreshCallback, which reconnects with the username and password kept here, and a
 * revoked token goes to login. Without a contract the user's agreement is picked, automatically
 * when there is only one, and is either connected or chosen in a dialog; a valid session opens
 * MainActivity. Errors are logged and shown in a network error dialog that holds the activity's
 * delayed start and login runnables.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.content.Intent;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.dialogs.SelectAgreementDialog;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.SessionState;
import nl.seldavan.toon.android.newservice.SessionStateCallback;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.AppLogger;

class StartSessionCallback extends SessionStateCallback {

    final StartActivity activity;
    final Context context;
    /**
     * Not used by this class itself; StartTokenRefreshCallback reads these for its reconnect.
     */
    final String username;
    final String password;

    StartSessionCallback(StartActivity activity, Context context, String username, String password) {
        this.activity = activity;
        this.context = context;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSessionState(SessionState state) {
        Intent i;
        // Any state not listed below is ignored.
        switch (state) {
            case TokenExpired: {
                try {
                    // If requireUser throws NotAuthenticatedException, no refresh starts and the
                    // exception's message goes to showError.
                    SessionService.refreshToken(context, SessionService.requireUser(), new StartTokenRefreshCallback(this));
                } catch (NotAuthenticatedException e) {
                    showError(new ServiceError(e.getMessage()), activity);
                }
                break;
            }

            case TokenRevoked: {
                activity.launchLogin();
                break;
            }

            case NoContractSet: {
                try {
                    // The KPI is logged before requireUser, so it is recorded even when that call
                    // throws.
                    LoginKpiService.logLoginKpi(null, activity);
                    UserModel user = SessionService.requireUser();
                    NotificationService.setUserModel(user);

                    // Example: a user with one agreement and no saved id gets that agreement's id
                    // saved, so the check below matches it and connects without showing the
                    // dialog.
                    if (user.agreements.size() == 1 && ToonSettings.getSelectedAgreementId() == null) {
                        ToonSettings.setSelectedAgreementId(user.agreements.get(0).agreementId, true);
                    }

                    // The chosen id must match one of the user's agreements; otherwise the user
                    // picks one in the dialog. A match is set on the server, which then opens
                    // the main screen.
                    if (user.getAgreementByID(ToonSettings.getSelectedAgreementId()) == null) {
                        SelectAgreementDialog.newInstance(user.agreements, "", false).show(activity.getFragmentManager(), "dialog_select_agreement");
                    } else {
                        activity.connectSelectedAgreement();
                    }
                } catch (NotAuthenticatedException e) {
                    showError(new ServiceError(e.getMessage()), context);
                }

                    break;
            }

            case SessionOK: {
                try {
                    LoginKpiService.logLoginKpi(null, context);
                    NotificationService.setUserModel(SessionService.requireUser());

                    i = new Intent(activity, MainActivity.class);

                    // Any value of the incoming showDialog extra is passed on to MainActivity as
                    // "yes".
                    if (activity.getIntent().getStringExtra("showDialog") != null) {
                        i.putExtra("showDialog", "yes");
                    }

                    activity.startActivityDelayed(i);
                } catch (NotAuthenticatedException e) {
                    showError(new ServiceError(e.getMessage()), context);
                }
                break;
            }
        }
    }

    /**
     * The context argument is not used: the dialog always goes on the activity, and it is skipped
     * once the activity is finishing so that none opens over a closing screen.
     */
    @Override
    public void showError(ServiceError error, Context context) {
        AppLogger.logError("StartActivity", "Unable to start: " + error.message);
        if (!activity.isFinishing()) {
            NetworkErrorDialog.show(activity, error.title, error.message, activity.delayedStartRunnable, activity.delayedLoginRunnable);
        }
    }
}
