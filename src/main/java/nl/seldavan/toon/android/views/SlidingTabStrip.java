/*
 * Keeps the position and offset the pager last reported and redraws after each change. Colours
 * come from a custom TabColorizer when one is set; setting either plain colour array drops the
 * colorizer, and an array is indexed by position modulo its length. onDraw paints the indicator as
 * a bar along the bottom, blended between the selected tab and the next one by the offset, then a
 * divider at the right edge of every tab but the last.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs of a SlidingTabLayout. It draws the indicator under the selected tab, moving
 * along while the pager scrolls, and a divider between tabs.
 */
class SlidingTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorHeight;
    private TabColorizer customTabColorizer;
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; this turns drawing on so the indicator and the
        // dividers appear.
        setWillNotDraw(false);
        // 3 dp in pixels, so 6 on a density of 2.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void setCustomTabColorizer(TabColorizer tabColorizer) {
        customTabColorizer = tabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        // Example: with two colours, tab 3 gets the second one, since 3 % 2 = 1.
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // A position past the last child draws no indicator, but the dividers are still drawn.
        if (childCount > 0 && selectedPosition < childCount) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Linear blend: offset 0.25, with the selected tab at 0..100 and the next at
                // 100..200, gives left 25 and right 125.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            indicatorPaint.setColor(indicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
        // Draws childCount - 1 dividers, so none after the last tab and none at all with fewer
        // than two tabs.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColor(i));
            // Dividers span the middle half of the height, from a quarter to three quarters.
            canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, dividerPaint);
        }
    }
}
