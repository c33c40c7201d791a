package nl.seldavan.toon.android.dialogs;

/**
 * Must be implemented by the host activity, or onAttach throws ClassCastException.
 */
public interface AccessCodeListener {

    /**
     * Called when the correct access code has been entered
     */
    public void onChanged();

    /**
     * Called when the access code is reset
     */
    public void onCodeReset();

    /**
     * Called when the dialog is dismissed without having entered the correct code
     */
    public void onDialogDismissed();
}
