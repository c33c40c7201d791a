/*
 * Receives the index callback from AgreementAdapter in the agreement picker. It passes the
 * adapter's selected agreement and the remember checkbox to the dialog's listener, then closes the
 * dialog.
 */
package nl.seldavan.toon.android.dialogs;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.smokedetectors.AgreementAdapter;
import nl.seldavan.toon.android.smokedetectors.IndexCallback;
import nl.seldavan.toon.android.views.CheckableTextView;

class AgreementSelectListener implements IndexCallback {

    final SelectAgreementDialog dialog;
    final AgreementAdapter adapter;
    final View view;

    AgreementSelectListener(final SelectAgreementDialog dialog, final AgreementAdapter adapter, final View view) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onIndex(final int position) {
        // With no select listener attached, the dialog is simply dismissed without reporting a
        // choice.
        if (dialog.selectListener != null) {
            // The position argument is not used; the adapter is asked for its currently selected
            // agreement instead.
            final Agreement agreement = adapter.getSelectedAgreement();
            // The checkbox is read when the click happens, so its state reflects the last toggle
            // before the selection.
            final CheckableTextView rememberCheck = (CheckableTextView) view.findViewById(R.id.dialog_select_agreement_checkbox_remember);
            final boolean rememberChoice = rememberCheck.isChecked();
            dialog.selectListener.onAgreementSelected(agreement, rememberChoice);
        }

        // Dismissal happens whether or not a listener was notified.
        dialog.dismiss();
    }
}
