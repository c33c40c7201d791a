/*
 * Sends the fragment's pendingSetPoint through ThermostatService.setPoint with the current user's
 * clientId and checksum, and hands the reply to a ClientIdSyncCallback.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ThermostatService;

class ClientIdSyncRunnable implements Runnable {
	final ThermostatFragment fragment;

	ClientIdSyncRunnable(final ThermostatFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// With no logged-in user nothing is sent.
		if (SessionService.getUser() != null) {
			ThermostatService.setPoint(fragment.getActivity(),
					SessionService.getUser().clientId,
					SessionService.getUser().clientIdChecksum,
					fragment.pendingSetPoint, new ClientIdSyncCallback(this));
		}
	}
}
