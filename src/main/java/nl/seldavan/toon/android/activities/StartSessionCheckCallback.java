/*
 * Acts on the result of the session check StartActivity runs at startup. Three states, and every
 * error, fall back to a password login with the credentials kept here. Otherwise the login is
 * marked pending, the login KPI is logged and the user is handed to NotificationService. A saved
 * agreement that matches the user opens MainActivity and passes on any showDialog request, while
 * an unmatched one shows the agreement dialog.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.content.Intent;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.SelectAgreementDialog;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.SessionCheckCallback;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.SessionState;
import nl.seldavan.toon.android.newservice.pojos.UserModel;

class StartSessionCheckCallback extends SessionCheckCallback {

    final StartActivity activity;
    final String username;
    final String password;
    final Context context;

    StartSessionCheckCallback(StartActivity activity, String username, String password, Context context) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.context = context;
    }


    @Override
    public void onSessionState(SessionState state) {
        // These states log in again with the stored credentials; that login goes on from there.
        switch (state){
            case NoContractSet:
            case SessionExpired:
            case LoggedOut:
                activity.loginWithPassword(username, password);
                return;
        }

        // Set only on this path; the three states above return before they reach it.
        activity.loginPending = true;
        LoginKpiService.logLoginKpi(null, context);

        try {
            final UserModel user = SessionService.requireUser();

            NotificationService.setUserModel(user);

            SelectAgreementDialog dialog;

            // Unlike StartSessionCallback, no agreement is picked automatically here, so an
            // unmatched saved id always leads to the dialog.
            if (user.getAgreementByID(ToonSettings.getSelectedAgreementId()) == null) {
                dialog = SelectAgreementDialog.newInstance(user.agreements, "", false);
                dialog.show(activity.getFragmentManager(), "dialog_select_agreement");
            } else {
                Intent i = new Intent(activity, MainActivity.class);

                if (activity.getIntent().getStringExtra("showDialog") != null) {
                    i.putExtra("showDialog", "yes");
                }

                activity.startActivityDelayed(i);
            }
        } catch (NotAuthenticatedException e) {
            showError(new ServiceError(e.getMessage()), context);
        }
    }

    @Override
    public void showError(ServiceError error, Context context) {
        // Errors, including a NotAuthenticatedException from requireUser, retry with the password
        // instead of showing a message.
        activity.loginWithPassword(username, password);
    }
}
