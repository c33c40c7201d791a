/*
 * Completes a re-login once the agreement is set: it broadcasts the current device config, then
 * asks the activity to bind the polling service. On failure it shows a network error dialog whose
 * two actions are the activity's restoreSessionTask and exitTask.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.AgreementCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfigStatesChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.SetAgreementResponse;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;

class ReLoginAgreementCallback extends AgreementCallback {
    final ActivityBase activity;

    ReLoginAgreementCallback(final ActivityBase activity) {
        this.activity = activity;
    }

    /**
     * The event carries null when there is no Toon state or no device config yet, so listeners
     * must accept a null config. It is posted before bindPollingService is called.
     */
    @Override
    public void onAgreementSet(final SetAgreementResponse response) {
        // Inform other classes of the current device config
        ToonApplication
                .getInstance()
                .getAppLifecycleListener()
                .post(
                        new DeviceConfigStatesChangedEvent(ToonStateManager.getToonState() != null
                                && ToonStateManager.getToonState().deviceConfigInfo != null ? ToonStateManager
                                .getToonState().deviceConfigInfo : null));

        // Successfully logged in
        activity.bindPollingService();
    }

    @Override
    public void showError(final ServiceError error, final Context context) {
        // The passed context is not used; the activity owns the dialog.
        NetworkErrorDialog.show(activity, error.title, error.message,
                activity.restoreSessionTask,
                activity.exitTask);
    }
}
