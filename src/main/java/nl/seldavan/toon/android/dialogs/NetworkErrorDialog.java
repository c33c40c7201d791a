/*
 * Shows a non-cancellable error alert and logs the message as a sample KPI. Optional retry and
 * quit actions become buttons that close the alert and then run the action. Without a quit action,
 * a plain OK button is added, so every alert has at least one button. The overloads turn a
 * ToonNetworkError into title and message strings, or show it with no actions.
 */
package nl.seldavan.toon.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.enums.ToonNetworkError;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

public class NetworkErrorDialog {

    public static void show(final Context context, final String title, final String message, final Runnable retry, final Runnable quit) {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // With cancelling disabled, back and outside touches do nothing; only a button closes the
        // alert.
        dialogBuilder.setCancelable(false);

        // Retry is the neutral button and can appear alongside either quit or OK.
        if (retry != null) {
            dialogBuilder.setNeutralButton(R.string.general_button_retry, new RetryClickListener(retry));
        }
        if (quit != null) {
            // Quit replaces OK, so an alert with only a retry action still gets an OK button.
            dialogBuilder.setNegativeButton(R.string.general_button_quit, new QuitClickListener(quit));
        } else {
            dialogBuilder.setPositiveButton(R.string.general_button_ok, new DismissClickListener());
        }

        // Showing and KPI logging share one try. If show throws, the KPI is skipped and the
        // exception is only logged, never rethrown.
        try {
            dialogBuilder.show();
            LoginKpiService.logSampleKpi(context, SessionService.getUser(), message);
        } catch (final Exception e) {
            Log.e("NetworkErrorDialog", e.getMessage(), e);
        }

    }

    public static void showNetworkError(final Context context, final ToonNetworkError error, final Runnable retry, final Runnable quit) {
        // Resource IDs from the error are resolved through the application's resources, not
        // through the given context.
        show(context, ToonApplication.getInstance().getResources().getString(error.getTitleTextResourceId()), ToonApplication.getInstance()
                .getResources().getString(error.getMessageTextResourceId()), retry, quit);
    }

    public static void showNetworkError(final Context context, final ToonNetworkError error) {
        // Neither action is given, so the alert has a single OK button.
        showNetworkError(context, error, null, null);
    }
}
