/*
 * Stores what a re-login returned, then hands the agreement that matches the saved agreement id to
 * activity.loginWithAgreement.
 */
package nl.seldavan.toon.android.activities;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.LoginCallback;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.pojos.net.Agreement;

class ReLoginCallback extends LoginCallback {
    final ActivityBase activity;

    ReLoginCallback(final ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggedIn(UserModel user, Boolean toonlyUpgraded) {
        ToonApplication.getInstance().setToonlyUpgraded(toonlyUpgraded);

        ToonSettings.setHashedPassword(user.passwordHash);
        // The saved id picks the agreement, not the list order, and the result is passed on
        // without a check.
        final Agreement agreement = user.getAgreementByID(ToonSettings.getSelectedAgreementId());
        
        activity.loginWithAgreement(agreement);
    }
}
