package nl.seldavan.toon.android.newservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;

/**
 * Progress dialog that appears only after 300 ms, so quick calls never show it. Once a keyed
 * request ends, it stays up for another 800 ms.
 */
public class GraphProgressDialog extends ProgressDialog implements LoadingCallback {

    TextView messageView;
    String message;
    String tag = getClass().getSimpleName();

    // Timers to handle the dialog view when the service call is too fast or too slow.

    private CountDownTimer showTimer = new ShowDialogTimer(this, 300, 300);
    private CountDownTimer hideTimer = new HideDialogTimer(this, 800, 800);

    public GraphProgressDialog(Context context) {
        super(context, R.style.GraphProgressDialogStyle);
        // Not cancelable with the back key.
        setCancelable(false);
    }

    @Override
    public void onRequestStart(String eventKey) {
        // a new request cancels any pending hide
        hideTimer.cancel();
        // The key becomes the dialog text, including when the show timer creates the view later.
        message = eventKey;
        if (messageView != null) {
            messageView.setText(message);
        }
        startShowTimer();
    }

    @Override
    public void onRequestEnd(String eventKey) {
        // cancel a pending show
        showTimer.cancel();

        // A non-empty key closes the dialog after 800 ms; the pending show was cancelled above.
        if (eventKey != null && !eventKey.equals("")) {
            // hideTimer will handle the view
            startHideTimer();
        }

        // without an event key a showing dialog is dismissed right away
        if ((eventKey == null || eventKey.equals("")) && isShowing()) {
            try {
                dismiss();
            } catch (Exception ex) {
                Log.e(tag, ex.getMessage(), ex);
            }
        }
    }

    private void startShowTimer() {
        showTimer.start();
    }

    private void startHideTimer() {
        hideTimer.start();
    }
}
