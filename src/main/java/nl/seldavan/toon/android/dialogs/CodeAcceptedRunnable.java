/*
 * Reports a correct access code to the dialog's listener and then closes the dialog, once the
 * delayed post fires.
 */
package nl.seldavan.toon.android.dialogs;

class CodeAcceptedRunnable implements Runnable {

    final PinButtonClickListener pinListener;

    CodeAcceptedRunnable(final PinButtonClickListener pinListener) {
        this.pinListener = pinListener;
    }

    @Override
    public void run() {
        pinListener.dialog.listener.onChanged();
        pinListener.dialog.dismiss();
    }
}
