/*
 * Declares a single no-argument action that a caller runs through perform.
 */
package nl.seldavan.toon.android.smokedetectors;

public interface Action {
    void perform();
}
