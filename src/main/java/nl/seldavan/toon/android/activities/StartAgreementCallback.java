/*
 * Result of SessionService.setAgreement during startup. On success it registers the agreement id
 * with NotificationService and opens MainActivity through startActivityDelayed, so the start
 * screen's minimum display time still applies. On error it logs and, unless the start screen is
 * finishing, shows NetworkErrorDialog with the retry and cancel runnables passed in by
 * connectSelectedAgreement.
 */
package nl.seldavan.toon.android.activities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import nl.seldavan.toon.android.dialogs.NetworkErrorDialog;
import nl.seldavan.toon.android.newservice.AgreementCallback;
import nl.seldavan.toon.android.newservice.NotificationService;
import nl.seldavan.toon.android.newservice.ServiceError;
import nl.seldavan.toon.android.newservice.pojos.SetAgreementResponse;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.utils.AppLogger;

class StartAgreementCallback extends AgreementCallback {

    final StartActivity activity;
    final Agreement agreement;
    final Runnable onRetry;
    final Runnable onCancel;

    StartAgreementCallback(StartActivity activity, Agreement agreement, Runnable onRetry, Runnable onCancel) {
        this.activity = activity;
        this.agreement = agreement;
        this.onRetry = onRetry;
        this.onCancel = onCancel;
    }

    @Override
    public void onAgreementSet(SetAgreementResponse ignored) {

        // The agreement id goes to NotificationService before the main screen is opened.
        NotificationService.setAgreementId(agreement.agreementId);

        Intent i = new Intent(activity, MainActivity.class);

        // Any non-null showDialog extra on the intent that started StartActivity is forwarded to
        // MainActivity with the value "yes".
        if (activity.getIntent().getStringExtra("showDialog") != null)
        {
            Log.d("StartActivity", "ACTIVITY_SHOW_DIALOG ");
            i.putExtra("showDialog", "yes");
        }

        activity.startActivityDelayed(i);
    }

    @Override
    public void showError(ServiceError error, Context context) {
        AppLogger.logError("StartActivity", "Unable to start: " + error.message);
        if (!activity.isFinishing()) {
            NetworkErrorDialog.show(activity, error.title, error.message, onRetry, onCancel);
        }
    }
}
