/*
 * Sits between the ViewPager and a SlidingTabLayout. Scroll callbacks move the strip's indicator
 * and scroll the row, and a selection recolours the titles; each is then passed on to the layout's
 * pageChangeListener if one is set. The last scroll state is kept so onPageSelected knows whether
 * onPageScrolled is already moving the indicator.
 */
package nl.seldavan.toon.android.views;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;

/**
 * Moves the indicator and the strip with the pager, colours the selected tab's title, and passes
 * every call on to the layout's own page listener.
 */
class SlidingTabPageListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout layout;
    private int scrollState;

    SlidingTabPageListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = layout.tabStrip.getChildCount();
        // Positions outside the strip are dropped before indexing, and the layout's listener is
        // then not told either.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }
        layout.tabStrip.onViewPagerPageChanged(position, positionOffset);
        // Example: a tab 200 px wide at offset 0.25 gives an extra offset of 50 px for
        // scrollToTab.
        int extraOffset = (int) (positionOffset * layout.tabStrip.getChildAt(position).getWidth());
        layout.scrollToTab(position, extraOffset);
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While idle no scroll callbacks follow a selection, so the indicator and row are placed
        // here; during a scroll onPageScrolled already does it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.onViewPagerPageChanged(position, 0f);
            layout.scrollToTab(position, 0);
        }
        layout.selectedPosition = position;
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            // Tabs whose view has no title with that id are skipped.
            TextView title = (TextView) layout.tabStrip.getChildAt(i).findViewById(layout.tabViewTextViewId);
            if (title != null) {
                title.setTextColor(layout.context.getResources().getColorStateList(
                        i == position ? R.color.tab_selector_selected : R.color.tab_selector));
            }
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }
}
