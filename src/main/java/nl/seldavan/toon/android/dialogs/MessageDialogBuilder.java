/*
 * Builds an alert with a title, a message and one positive button. okTitle is a string resource
 * ID.
 */
package nl.seldavan.toon.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialogBuilder extends AlertDialog.Builder {

    public MessageDialogBuilder(final Context context, final String title, final String message, final int okTitle) {
        super(context);
        setTitle(title);
        setMessage(message);
        // A null listener means the button only closes the alert.
        setPositiveButton(okTitle, null);
    }
}
