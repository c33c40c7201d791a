/*
 * Cancel listener that ProgressDialogFactory attaches, so that cancelling the progress dialog
 * marks the caller's CallbackFlag as done.
 */
package nl.seldavan.toon.android.utils;

import android.content.DialogInterface;

import nl.seldavan.toon.android.helpers.CallbackFlag;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CallbackFlag cancelCallback;

    DialogCancelListener(CallbackFlag cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelCallback.markDone();
    }
}
