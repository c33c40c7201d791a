package nl.seldavan.toon.android.views;

/**
 * Told when a CheckableTextView changes its checked state.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(CheckableTextView view, boolean isChecked);
}
