package nl.seldavan.toon.android.dialogs;

import nl.seldavan.toon.android.pojos.net.Agreement;

/**
 * Interface to be implemented by Activities using the SelectAgreementDialog to select an agreement
 * 
 */
public interface OnAgreementSelectedListener {

    /**
     * remember is the state of the dialog's remember checkbox at selection.
     */
    public void onAgreementSelected(Agreement selectedAgreement, boolean remember);

}
