/*
 * Declares an empty package-private class with no members or behavior.
 */
package nl.seldavan.toon.android.newservice;

class SmartPlugServiceStub {

}
