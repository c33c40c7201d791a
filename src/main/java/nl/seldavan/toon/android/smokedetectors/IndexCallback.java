/*
 * Delivers one integer position through onIndex.
 */
package nl.seldavan.toon.android.smokedetectors;

public interface IndexCallback {
    void onIndex(int position);
}
