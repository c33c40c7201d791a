/*
 * Empty package-private class; it declares no members.
 */
package nl.seldavan.toon.android.handlers;

class KpiMockStub {
}
