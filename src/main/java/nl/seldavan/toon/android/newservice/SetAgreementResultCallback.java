/*
 * Adapts the ContractSetCallback given to reapplyContract into the AgreementCallback that
 * setAgreement expects. A successful set only triggers onContractSet, and the response is ignored.
 */
package nl.seldavan.toon.android.newservice;

import nl.seldavan.toon.android.newservice.pojos.SetAgreementResponse;

final class SetAgreementResultCallback extends AgreementCallback {

    final ContractSetCallback callback;

    SetAgreementResultCallback(final ContractSetCallback callback) {
        super();
        this.callback = callback;
    }


    @Override
    public void onAgreementSet(final SetAgreementResponse result) {
        callback.onContractSet();
    }

}
