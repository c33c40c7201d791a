package nl.seldavan.toon.android.dialogs;

/**
 * Interface to be called when the Dialog is cancelled manually (e.g. by pressing the "back" system
 * button)
 * 
 */
public interface OnSelectionCancelledListener {

    /**
     * Called whenever the dialog is cancelled without having made a selection
     */
    public void onCancelled();
}
