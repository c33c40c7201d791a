/*
 * Finds the index of the clicked view among the tab strip's children and makes it the pager's
 * current page; a view that is not in the strip changes nothing.
 */
package nl.seldavan.toon.android.views;

import android.view.View;

/**
 * A tap on a tab shows its page.
 */
class SlidingTabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    SlidingTabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (v == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
