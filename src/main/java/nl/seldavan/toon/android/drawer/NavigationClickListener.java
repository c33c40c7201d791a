/*
 * Toolbar navigation-button listener that opens or closes the drawer through toggleDrawer on every
 * click.
 */
package nl.seldavan.toon.android.drawer;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {
    final ToonNavigationDrawer drawer;

    NavigationClickListener(ToonNavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        drawer.toggleDrawer();
    }
}
