/*
 * Handles the result of setting an agreement. On success it records the new agreement id for
 * notifications and settings, dismisses the progress dialog, erases the cached Toon state and all
 * encrypted stored data, and finally calls the adapter's change listener. On error it dismisses
 * the dialog and shows a network error dialog with the retry and no-op runnables built in
 * selectAgreement.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.app.ProgressDialog;
import android.content.Context;

import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.AgreementCallback;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.SetAgreementResponse;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.storage.EncryptedDataManager;

class SetAgreementCallback extends AgreementCallback {
    final UserAgreementAdapter adapter;
    final Agreement agreement;
    final ProgressDialog dialog;
    final Runnable onSuccess;
    final Runnable onFailure;

    SetAgreementCallback(UserAgreementAdapter adapter, Agreement agreement, ProgressDialog dialog, Runnable onSuccess, Runnable onFailure) {

        this.adapter = adapter;
        this.agreement = agreement;
        this.dialog = dialog;

        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onAgreementSet(SetAgreementResponse resp) {
        NotificationService.setAgreementId(agreement.agreementId);
        if (dialog != null) dialog.dismiss();

        ToonSettings.setSelectedAgreementId(agreement.agreementId, true);
        // The cached state is erased, and the stored data cleared below, before the change
        // listener runs, so whatever it loads next starts without data from the previous
        // agreement.
        ToonStateManager.eraseToonState();

        // Erase stored data
        EncryptedDataManager edmManager = EncryptedDataManager.getInstance(adapter.context);
        edmManager.clearAllData();

        // Notify the change listener
        adapter.changeListener.onChanged();
    }

    @Override
    public void showError(ServiceError serviceError, Context context) {
        // The dialog is shown with the adapter's context rather than the one passed in.
        NetworkErrorDialog.show(adapter.context, serviceError.title, serviceError.message, onSuccess, onFailure);
        if (dialog != null) dialog.dismiss();
    }
}
