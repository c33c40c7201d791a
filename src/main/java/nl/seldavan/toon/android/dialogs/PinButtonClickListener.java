package nl.seldavan.toon.android.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;

class PinButtonClickListener implements View.OnClickListener {

    final AccessCodeDialog dialog;

    // ~~~~~~ Constructors ~~~~~~

    PinButtonClickListener(final AccessCodeDialog dialog) {
        this.dialog = dialog;
    }

    // ~~~~~~ View.OnClickListener methods ~~~~~~

    @Override
    public void onClick(final View view) {
        // The delete button removes the last digit, the number buttons append theirs
        if (view == dialog.deleteButton) {
            // Delete on an empty code is ignored.
            if (dialog.code.length() > 0) {
                dialog.code = dialog.code.substring(0, dialog.code.length() - 1);
            }
        } else {
            // A full code ignores further digits until it is cleared or accepted.
            if (dialog.code.length() == 4) {
                return;
            }
            // The button's label is the digit that is appended.
            dialog.code += ((Button) view).getText();
            if (dialog.code.length() == 4) {
                // Compared only once the fourth digit is in, so a stored code of another length
                // never matches.
                if (ToonSettings.getSecurityCode().equalsIgnoreCase(dialog.code)) {
                    // The fourth star is drawn by updateAsterisks below before the 250 ms delay
                    // ends and the dialog closes.
                    dialog.getView().postDelayed(new CodeAcceptedRunnable(this), 250);
                } else {
                    Toast.makeText(dialog.getActivity(), dialog.getString(R.string.accesscode_error_incorrect), Toast.LENGTH_SHORT).show();
                    // Delay resetting the code so the user knows what is being
                    // typed
                    dialog.getView().postDelayed(new CodeClearRunnable(this), 250);
                }
            }
        }

        // Something had been pressed, update sync with the code length
        dialog.updateAsterisks();
    }
}
