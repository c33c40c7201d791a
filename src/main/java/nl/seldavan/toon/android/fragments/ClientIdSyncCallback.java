package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.BaseResponseListener;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

/**
 * A successful set-point response triggers nothing further. Other outcomes are left to
 * BaseResponseListener.
 */
class ClientIdSyncCallback extends BaseResponseListener {
	final ClientIdSyncRunnable parentRunnable;

	ClientIdSyncCallback(final ClientIdSyncRunnable parentRunnable) {
		this.parentRunnable = parentRunnable;
	}

	@Override
	public void onSuccess(BaseResponse callbackResponse) {
	}
}
