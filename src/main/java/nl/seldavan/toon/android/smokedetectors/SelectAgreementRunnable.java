/*
 * Calls selectAgreement again for the captured agreement. It is handed to the network error
 * dialog, so each run opens a new progress dialog and sends a new request.
 */
package nl.seldavan.toon.android.smokedetectors;

import nl.seldavan.toon.android.pojos.net.Agreement;

class SelectAgreementRunnable implements Runnable {
    final UserAgreementAdapter adapter;
    final Agreement agreement;

    SelectAgreementRunnable(UserAgreementAdapter adapter, Agreement agreement) {

        this.adapter = adapter;
        this.agreement = agreement;
    }

    @Override
    public void run() {
        adapter.selectAgreement(agreement);
    }
}
