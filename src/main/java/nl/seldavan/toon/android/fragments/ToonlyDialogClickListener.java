/*
 * Shows an information dialog when a view in a GraphFragment is clicked, with title, text and
 * button label taken from string resources.
 */
package nl.seldavan.toon.android.fragments;

import android.app.AlertDialog;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;

class ToonlyDialogClickListener implements View.OnClickListener
{
    final GraphFragment fragment;

    ToonlyDialogClickListener(GraphFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.toonly_dialog_title));
        builder.setMessage(fragment.getString(R.string.toonly_dialog_text));
        // Back presses and outside taps do not close the dialog; it closes through its OK button,
        // whose DismissDialogClickListener dismisses it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.toonly_dialog_ok, new DismissDialogClickListener(this));

        builder.show();
    }
}
