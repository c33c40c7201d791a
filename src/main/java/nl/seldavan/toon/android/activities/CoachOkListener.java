/*
 * Ok button of the coach push dialog: opens the dialog message stored on the application, going
 * through the coach intro first if it has not been viewed.
 */
package nl.seldavan.toon.android.activities;

import android.content.DialogInterface;

class CoachOkListener implements DialogInterface.OnClickListener {
    final ActivityBase activity;

    CoachOkListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showDialogMessage(activity.getStoredDialogMessage());
    }
}
