/*
 * Handles the retry button of NetworkErrorDialog. It closes the alert first, then runs the retry
 * action, which may open a new alert.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {

    final Runnable action;

    // ~~~~~~ Constructors ~~~~~~

    RetryClickListener(final Runnable action) {
        this.action = action;
    }

    // ~~~~~~ DialogInterface.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        action.run();
    }
}
