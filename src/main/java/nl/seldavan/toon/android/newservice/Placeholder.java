/*
 * Empty package-private class with no fields or methods.
 */
package nl.seldavan.toon.android.newservice;

class Placeholder {

}
