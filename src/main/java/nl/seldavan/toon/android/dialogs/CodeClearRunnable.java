/*
 * Empties the entered code and redraws the asterisks, once the delayed post after a wrong
 * four-digit entry fires.
 */
package nl.seldavan.toon.android.dialogs;

class CodeClearRunnable implements Runnable {

    final PinButtonClickListener pinListener;

    CodeClearRunnable(final PinButtonClickListener pinListener) {
        this.pinListener = pinListener;
    }

    @Override
    public void run() {
        pinListener.dialog.code = "";
        pinListener.dialog.updateAsterisks();
    }
}
