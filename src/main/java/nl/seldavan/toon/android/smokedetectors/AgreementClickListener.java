/*
 * Forwards a click on an agreement row to the adapter's selectAgreement, passing the agreement
 * that was captured when that row's view was last bound.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

import nl.seldavan.toon.android.pojos.net.Agreement;

class AgreementClickListener implements View.OnClickListener {
    final UserAgreementAdapter adapter;
    final Agreement agreement;

    AgreementClickListener(UserAgreementAdapter adapter, Agreement agreement) {

        this.adapter = adapter;
        this.agreement = agreement;
    }

    @Override
    public void onClick(View view) {
        adapter.selectAgreement(agreement);
    }
}
