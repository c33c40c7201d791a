/*
 * Handles the quit button of NetworkErrorDialog. It closes the alert first and then runs the
 * supplied action.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {

    final Runnable action;

    // ~~~~~~ Constructors ~~~~~~

    QuitClickListener(final Runnable action) {
        this.action = action;
    }

    // ~~~~~~ DialogInterface.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Runs after dismiss, so the action cannot see the alert still showing.
        action.run();
    }
}
