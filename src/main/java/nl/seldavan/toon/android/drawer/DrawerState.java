/*
 * Picks the home menu item's fragment; NOT_INITIALIZED until setDrawerState.
 */
package nl.seldavan.toon.android.drawer;

public enum DrawerState {

	NOT_INITIALIZED,
	WITH_SLIDING_TAB,
	WITHOUT_SLIDING_TAB
}
