/*
 * Turns a finished agreements fetch into a session state for the callback passed to checkSession.
 * It reports NoContractSet while no agreement ID is selected and SessionOK otherwise. Errors are
 * passed on as a new ServiceError that holds only the original message.
 */
package nl.seldavan.toon.android.newservice;

import android.content.Context;

final class SessionCheckedCallback extends AgreementsCallback {

    final SessionStateCallback callback;

    SessionCheckedCallback(final SessionStateCallback callback) {
        super();
        this.callback = callback;
    }


    @Override
    public void onAgreementsLoaded() {

        if( SessionService.selectedAgreementId == null ) {
            callback.onSessionState(SessionState.NoContractSet);
            return;
        }

        callback.onSessionState(SessionState.SessionOK);
    }


    @Override
    public void showError(final ServiceError err, final Context context) {
        // forward the error message to the session state callback.
        callback.showError(new ServiceError(err.message), context);
    }

}
