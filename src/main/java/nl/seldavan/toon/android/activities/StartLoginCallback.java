/*
 * Password login result for StartActivity. On success it marks loginPending, logs the login KPI,
 * takes the user from SessionService, and either connects the stored agreement or asks the user to
 * pick one. Every failure, including a NotAuthenticatedException from requireUser, goes through
 * showError, which records the failure code and reopens LoginActivity for request 0.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.content.Intent;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.SelectAgreementDialog;
import nl.seldavan.toon.android.enums.ToonNetworkError;
import nl.seldavan.toon.android.newservice.LoginCallback;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.DeviceUtils;

class StartLoginCallback extends LoginCallback {

    final StartActivity activity;

    StartLoginCallback(StartActivity activity) {this.activity = activity;}

    @Override
    public void onLoggedIn(UserModel user, Boolean ToonlyUpgradeAvailable) {

        ToonApplication.getInstance().setToonlyUpgraded(ToonlyUpgradeAvailable);

        activity.loginPending = true;

        LoginKpiService.logLoginKpi(null, activity);

        try {
            // The user argument is replaced by the session's user; requireUser may throw, which is
            // turned into a ServiceError below.
            user = SessionService.requireUser();

            NotificationService.setUserModel(user);

            SelectAgreementDialog dialog;

            // With exactly one agreement and nothing selected yet, that agreement is saved as the
            // selection with remember true, so the lookup below finds it and no dialog is shown.
            if (user.agreements.size() == 1) {
                if(ToonSettings.getSelectedAgreementId() == null)
                {
                    ToonSettings.setSelectedAgreementId(user.agreements.get(0).agreementId, true);
                }
            }

            if (user.getAgreementByID(ToonSettings.getSelectedAgreementId()) == null) {
                // The dialog also appears when a stored id matches none of the user's agreements.
                // Unlike the post-login path in StartActivity, it passes false as the last
                // argument, and its answers land in StartActivity.onAgreementSelected or
                // onCancelled.
                dialog = SelectAgreementDialog.newInstance(user.agreements, "", false);
                dialog.show(activity.getFragmentManager(), "dialog_select_agreement");
            } else {
                activity.connectSelectedAgreement();
            }
        } catch (NotAuthenticatedException e) {
            showError(new ServiceError(e.getMessage()), activity);
        }
    }

    @Override
    public void showError(ServiceError error, Context context) {

        super.showError(error, activity);

        // The error code is mapped through ToonNetworkError to its short value before being
        // recorded as a failure KPI.
        LoginKpiService.recordFailure(ToonNetworkError.fromValue(error.errorCode).getShortValue());

        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(i, 0);
        DeviceUtils.applySlideRightTransition(activity);
    }
}
