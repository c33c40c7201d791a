/*
 * Closes the dialog it is attached to and does nothing else. It serves as the OK action for error
 * dialogs.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    // ~~~~~~ DialogInterface.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
