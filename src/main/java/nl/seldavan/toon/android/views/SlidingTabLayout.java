package nl.seldavan.toon.android.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface.
 * <p>
 * The views used as tabs can be customized {@link #setTabViewIds(int, int)}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view, holding one tab view per pager page.
     */
    final SlidingTabStrip tabStrip;

    private int tabViewLayoutId;
    int tabViewTextViewId;

    private int titleOffset;

    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;

    Context context;

    /**
     * Read only while tabs are built, so changing it later does not recolor tabs that already
     * exist.
     */
    int selectedPosition;

    public SlidingTabLayout(final Context context) {
        this(context, null);
    }

    public SlidingTabLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24 dp in pixels, for example 48 px at density 2.0. Scrolling to any tab but the first
        // leaves this much room before it.
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        // With fillViewport, the full-width strip stretches to the view's width when the tabs are
        // narrower.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(final TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors(final int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers.
     */
    public void setDividerColors(final int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} instance which notified on
     * page change events in the tabs
     *
     * @param pageChangeListener  - the listener that is called when the tab state changes
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutId Layout id to be inflated
     * @param textViewId id of the {@link TextView} in the inflated view
     */
    public void setTabViewIds(final int layoutId, final int textViewId) {
        tabViewLayoutId = layoutId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Old tabs are removed even when the pager is null, so passing null clears the strip. A
        // non-null pager gets this layout's listener in place of any listener it had.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new SlidingTabPageListener(this));

            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setTabViewIds(int, int)}.
     */
    protected TextView createDefaultTabView(final Context context) {
        final TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextAppearance(getContext(), R.style.Text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            final TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
                    true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        // 16 dp of padding on every side, for example 32 px at density 2.0, truncated to whole
        // pixels.
        textView.setPadding((int) (16 * getResources().getDisplayMetrics().density), (int) (16 * getResources().getDisplayMetrics().density), (int) (16 * getResources().getDisplayMetrics()
                .density), (int) (16 * getResources().getDisplayMetrics().density));

        return textView;
    }

    private void populateTabStrip() {
        // The pager must already have an adapter, or this throws a NullPointerException.
        final PagerAdapter adapter = viewPager.getAdapter();
        final SlidingTabClickListener slidingTabOnClickListener = new SlidingTabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // A layout id of 0 means no custom layout, and the default TextView is used.
            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the id is not in the custom layout, the title falls back to tabView itself
                // when it is a TextView. If neither applies, setText below throws a
                // NullPointerException.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // If we're running on Honeycomb or newer, then we can use the Theme's
                    // selectableItemBackground to ensure that the View has a pressed state
                    final TypedValue outValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
                            true);
                    tabView.setBackgroundResource(outValue.resourceId);
                }
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            tabTitleView.setLayoutParams(layoutParams);
            tabView.setOnClickListener(slidingTabOnClickListener);
            // Only the tab at selectedPosition gets the selected color list.
            tabTitleView.setTextColor(getResources().getColorStateList(
                    i == selectedPosition ? R.color.tab_selector_selected : R.color.tab_selector));

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Brings the pager's current tab into view when attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    final void scrollToTab(final int tabIndex, final int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An empty strip or an out-of-range index leaves the scroll position unchanged.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        final View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {

            // positionOffset is in pixels. For example, a tab at left 300 with offset 0 and
            // titleOffset 48 scrolls to 252, while the first tab at offset 0 scrolls to its own
            // left edge.
            int x = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                x -= titleOffset;
            }
            scrollTo(x, 0);
        }
    }

}
