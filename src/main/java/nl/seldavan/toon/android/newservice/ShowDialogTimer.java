/*
 * Countdown that shows its GraphProgressDialog when it finishes. The dialog starts it for 300 ms
 * on each request start and cancels it on request end, so a request answered within 300 ms never
 * shows the dialog.
 */
package nl.seldavan.toon.android.newservice;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;

class ShowDialogTimer extends CountDownTimer {
    final GraphProgressDialog dialog;

    ShowDialogTimer(GraphProgressDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (! dialog.isShowing()) {
            try {
                dialog.show();
                // The layout is set after show, and the message view is stored on the dialog so
                // that later onRequestStart calls can update its text.
                dialog.setContentView(R.layout.dialog_graph_progress);

                dialog.messageView = (TextView) dialog.findViewById(R.id.dialog_progress_textview);
                if (dialog.messageView != null) {
                    dialog.messageView.setText(dialog.message);
                }
            } catch (Exception ex) {
                Log.e(dialog.tag, ex.getMessage(), ex);
            }
        }
    }
}
