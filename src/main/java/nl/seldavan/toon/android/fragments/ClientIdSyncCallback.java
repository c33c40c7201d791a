package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.ThermostatResponseCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

/**
 * A successful set-point response triggers nothing further. Other outcomes are left to
 * ThermostatResponseCallback.
 */
class ClientIdSyncCallback extends ThermostatResponseCallback {
	final ClientIdSyncRunnable parentRunnable;

	ClientIdSyncCallback(final ClientIdSyncRunnable parentRunnable) {
		this.parentRunnable = parentRunnable;
	}

	@Override
	public void onSuccess(BaseResponse callbackResponse) {
	}
}
