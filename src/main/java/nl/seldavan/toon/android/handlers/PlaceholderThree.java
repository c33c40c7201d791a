/*
 * Declares an empty package-private class with no fields or methods.
 */
package nl.seldavan.toon.android.handlers;

class PlaceholderThree {
}
