/*
 * A GridView that, when expanded, measures itself to the full height of all its rows instead of
 * the height offered by its parent. When not expanded it measures like a plain GridView.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    /**
     * Starts false. setExpanded does not request a new layout, so the change takes effect at the
     * next measure pass.
     */
    boolean expanded = false;

    public ExpandableHeightGridView(final Context context) {
        super(context);
    }

    public ExpandableHeightGridView(final Context context, final AttributeSet attrs) {
	super(context, attrs);
    }

    public ExpandableHeightGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // Measure with a very large height limit so the grid takes the full height of all
            // its rows, then keep that height in the layout params.
            final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
            // Integer.MAX_VALUE >> 7 is 16777215, which fits in the size bits of a measure spec
            // and leaves the two mode bits free for AT_MOST.
            super.onMeasure(widthMeasureSpec, expandSpec);

            final ViewGroup.LayoutParams params = getLayoutParams();
            // The view needs layout params here, which it has once it is added to a parent.
            params.height = getMeasuredHeight();
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

}
