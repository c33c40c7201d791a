/*
 * Creates, styles and shows a progress dialog. Passing a CallbackFlag makes the dialog cancelable,
 * except by touching outside it, and cancelling marks that flag through DialogCancelListener.
 */
package nl.seldavan.toon.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.helpers.CallbackFlag;

public class ProgressDialogFactory {

    public static ProgressDialog createProgressDialog(Context context, CallbackFlag cancelCallback) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.GraphProgressDialogStyle);
        try {
            // If the window token is gone, the exception is swallowed and the caller still gets
            // the configured dialog, just never shown.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window is gone, the dialog cannot be shown
        }
        // A null flag makes the dialog impossible to cancel by the user.
        boolean cancelable = cancelCallback != null;
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setOnCancelListener(new DialogCancelListener(cancelCallback));
            dialog.setCanceledOnTouchOutside(false);
        }
        // Runs after show(), so this layout replaces the content the dialog set up while being
        // shown.
        dialog.setContentView(R.layout.dialog_graph_progress);
        return dialog;
    }

}
