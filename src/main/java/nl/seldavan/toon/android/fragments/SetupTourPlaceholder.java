/*
 * Empty package-private class with only a no-argument constructor.
 */
package nl.seldavan.toon.android.fragments;

class SetupTourPlaceholder {
    SetupTourPlaceholder() {
    }
}
