/*
 * Ignores the success body and only signals onContractSet; errors still go through the inherited
 * showError.
 */
package nl.seldavan.toon.android.newservice;

import org.json.JSONObject;

public abstract class ContractSetCallback extends JsonObjectCallback {

    @Override
    protected final void onSuccess(final JSONObject response) {
        onContractSet();
    }


    public abstract void onContractSet();

}
