/*
 * Keeps the toolbar menu icon in step with the drawer: each slide event sets the icon's animation
 * offset, and open and close events record drawerOpen on ToonNavigationDrawer, which the slide
 * handler reads. While the drawer was open, the offset is 2 minus the slide, so closing from 1
 * down to 0 runs the offset from 1 up to 2, for example a slide of 0.25 gives 1.75.
 */
package nl.seldavan.toon.android.drawer;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final ToonNavigationDrawer drawer;

    DrawerStateListener(ToonNavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        if (slideOffset > 0) {
        	drawer.materialMenu.getDrawable().a(false);
        } else {
        	drawer.materialMenu.getDrawable().a(true);
        }
        // when the drawer was open, run the animation back from the X state
        drawer.materialMenu.setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_X, drawer.drawerOpen ? 2 - slideOffset : slideOffset);

    }

    @Override
    public void onDrawerStateChanged(int state) {

    }

    @Override
    public void onDrawerOpened(View view) {
        // Set only once the open finishes, so during the opening slide drawerOpen is still false
        // and the offset follows the slide directly.
        drawer.drawerOpen = true;
    }

    @Override
    public void onDrawerClosed(View view) {
        drawer.drawerOpen = false;
    }
}
