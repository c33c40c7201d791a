/*
 * Contract-set callback that keeps an ActivityBase reference and ignores the onContractSet
 * notification.
 */
package nl.seldavan.toon.android.activities;

import nl.seldavan.toon.android.newservice.ContractSetCallback;

class StartEmptyCallback extends ContractSetCallback {

    final ActivityBase activity;

    StartEmptyCallback(final ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContractSet() {
        // Ignored
    }
}
