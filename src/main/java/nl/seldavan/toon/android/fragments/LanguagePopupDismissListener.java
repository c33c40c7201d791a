/*
 * Neutral-button handler for BoilerStatusFragment's language popup; it does nothing, and the popup
 * is already recorded as seen right after it is shown.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class LanguagePopupDismissListener implements DialogInterface.OnClickListener {

    final BoilerStatusFragment parent;

    LanguagePopupDismissListener(BoilerStatusFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Nothing required
    }

}
