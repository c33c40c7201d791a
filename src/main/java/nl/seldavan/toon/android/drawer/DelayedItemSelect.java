/*
 * Runnable that stores a drawer click listener, adapter and position, and when run passes the
 * adapter and position to the drawer's onMenuItemSelected, letting the selection happen later.
 */
package nl.seldavan.toon.android.drawer;

import nl.seldavan.toon.android.smokedetectors.DrawerMenuAdapter;

class DelayedItemSelect implements Runnable {
    final NavigationItemClickListener parent;
    final DrawerMenuAdapter adapter;
    final int position;

    DelayedItemSelect(NavigationItemClickListener parent, DrawerMenuAdapter adapter, int position) {
        this.parent = parent;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        parent.drawer.onMenuItemSelected(adapter, position);
    }
}
