/*
 * Looks up the selected agreement of the current user and logs the activity in with it when run.
 * Settings supply the agreement ID, the session supplies the user, and the activity performs the
 * login.
 */
package nl.seldavan.toon.android.activities;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.pojos.net.Agreement;

class AgreementRefreshTask implements Runnable {

    final ActivityBase activity;

    // ~~~~~~ Constructors ~~~~~~

    AgreementRefreshTask(final ActivityBase activity) {
        this.activity = activity;
    }

    // ~~~~~~ Public methods ~~~~~~

    @Override
    public void run() {

        try {
            // If no user is signed in, requireUser throws NotAuthenticatedException. The catch
            // then prints the trace and loginWithAgreement is never called.
            final Agreement currentAgreement = SessionService.requireUser().getAgreementByID(ToonSettings.getSelectedAgreementId());
            activity.loginWithAgreement(currentAgreement);
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
    }
}
