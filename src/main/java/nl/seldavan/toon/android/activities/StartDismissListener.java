/*
 * Dialog button handler that closes the dialog first and then finishes the start activity, leaving
 * that screen.
 */
package nl.seldavan.toon.android.activities;

import android.content.DialogInterface;

class StartDismissListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    StartDismissListener(StartActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
