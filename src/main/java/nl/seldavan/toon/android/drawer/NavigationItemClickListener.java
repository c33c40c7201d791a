/*
 * Drawer list click handler: it closes the drawers, then posts a DelayedItemSelect that calls
 * onMenuItemSelected about 300 ms later on the looper of the thread that handled the click.
 */
package nl.seldavan.toon.android.drawer;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import nl.seldavan.toon.android.smokedetectors.DrawerMenuAdapter;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {
    final ToonNavigationDrawer drawer;

    NavigationItemClickListener(ToonNavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's adapter must be a DrawerMenuAdapter, or this cast throws ClassCastException.
        DrawerMenuAdapter adapter = (DrawerMenuAdapter) adapterView.getAdapter();
        drawer.drawerLayout.closeDrawers();

        // handle the selection after a short delay
        new Handler().postDelayed(new DelayedItemSelect(this, adapter, position), 300);
    }
}
