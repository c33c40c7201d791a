package nl.seldavan.toon.android.views;

/**
 * Told when the back key is released in an EditTextBackEvent.
 */
public interface EditTextBackListener {
    void onBack(EditTextBackEvent view);
}
