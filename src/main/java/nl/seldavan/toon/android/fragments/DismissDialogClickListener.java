/*
 * Dialog button handler that closes the dialog on any click, whichever button was pressed.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final ToonlyDialogClickListener owner;


    DismissDialogClickListener(ToonlyDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
