/*
 * Dialog button handler that only finishes the start activity and does not touch the dialog
 * itself.
 */
package nl.seldavan.toon.android.activities;

import android.content.DialogInterface;

class StartFinishListener implements DialogInterface.OnClickListener {

    final StartActivity activity;

    StartFinishListener(StartActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
