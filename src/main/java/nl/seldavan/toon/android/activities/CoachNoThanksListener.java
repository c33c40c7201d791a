/*
 * No-thanks button of the coach push dialog; it does nothing, and the dialog closes itself.
 */
package nl.seldavan.toon.android.activities;

import android.content.DialogInterface;

class CoachNoThanksListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
