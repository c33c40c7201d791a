/*
 * Countdown that dismisses its GraphProgressDialog when it finishes. The dialog starts it for 800
 * ms when a request ends with a non-empty key, and the next request start cancels it.
 */
package nl.seldavan.toon.android.newservice;

import android.os.CountDownTimer;
import android.util.Log;

class HideDialogTimer extends CountDownTimer {
    final GraphProgressDialog dialog;

    HideDialogTimer(GraphProgressDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Dismiss can throw, so the error is logged and not passed on.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                Log.e(dialog.tag, ex.getMessage(), ex);
            }
        }
    }
}
