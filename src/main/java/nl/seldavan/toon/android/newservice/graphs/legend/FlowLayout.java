/*
 * Lays out children in wrapping lines along a major axis. That axis is horizontal for orientations
 * 0 (left to right) and 2 (right to left) and vertical for 1 and 3. onMeasure measures every
 * visible child, breaks lines, and stores each child's major and minor sizes and offsets in its
 * FlowLayoutParams; distributeExtraSpace then shifts those offsets to center or justify each line.
 * onLayout must follow a measure pass: it only maps the stored offsets to edges for the
 * orientation and adds padding. Spacing, gravity, orientation and the line limit come from XML
 * attributes.
 */
package nl.seldavan.toon.android.newservice.graphs.legend;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nl.seldavan.toon.android.R;

public class FlowLayout extends ViewGroup {
    /**
     * This gap goes before each non-first item on a line, along the major axis in every
     * orientation.
     */
    private int horizontalSpacing;
    /**
     * This gap goes between lines along the minor axis, before every line but the first.
     */
    private int verticalSpacing;
    /**
     * Only the centering and fill bits for the major axis are read, in distributeExtraSpace.
     */
    private int gravity;
    /**
     * 0 is left to right, 1 vertical, 2 right to left, 3 bottom to top; any other value is
     * measured as vertical but laid out like 0.
     */
    private int orientation;
    /**
     * Only this many lines count toward the measured minor size, and 0 means no limit; later lines
     * are still positioned.
     */
    private int maxLines;

    /**
     * These overrides make the ViewGroup hand out FlowLayoutParams, which onMeasure and
     * layoutChild cast to without checking.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attributeSet) {
        return createLayoutParams(attributeSet);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return convertLayoutParams(layoutParams);
    }

    /**
     * Without attributes, spacing, gravity, orientation and maxLines stay 0, giving a
     * left-to-right flow with no gaps and no line limit.
     */
    public FlowLayout(final Context context) {
        super(context);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public FlowLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    // orientation 0 is left to right, 2 is right to left
    private boolean isHorizontal() {
        return orientation == 0 || orientation == 2;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize;
        int heightSize;

        // With no limit, a line only breaks when wrapBefore forces it.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = Integer.MAX_VALUE;
        } else {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = Integer.MAX_VALUE;
        } else {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        // remove padding
        widthSize -= getPaddingLeft() + getPaddingRight();
        heightSize -= getPaddingTop() + getPaddingBottom();

        // AT_MOST counts as unspecified too, so the result then shrinks to the content; only
        // EXACTLY uses the given size.
        boolean isWidthUnspecified = widthMode != MeasureSpec.EXACTLY;
        boolean isHeightUnspecified = heightMode != MeasureSpec.EXACTLY;

        // lineSize is the major length of the current line, lineOffset the minor offset where that
        // line starts, and lineHeight the largest minor size seen on it so far.
        int lineSize = 0;
        int lineOffset = 0;
        int lineHeight = 0;

        boolean horizontal = isHorizontal();
        // Major and minor let one loop serve both orientations: major is the flow direction, minor
        // the direction in which lines stack.
        int majorBounds = horizontal ? widthSize : heightSize;
        boolean majorUnspecified = horizontal ? isWidthUnspecified : isHeightUnspecified;

        int majorMeasuredSize = 0;
        int minorMeasuredSize = 0;

        // Each entry pairs a line's params with its major length, for use by distributeExtraSpace.
        ArrayList<Pair<ArrayList<FlowLayoutParams>, Integer>> lines = new ArrayList<Pair<ArrayList<FlowLayoutParams>, Integer>>();
        ArrayList<FlowLayoutParams> line = new ArrayList<FlowLayoutParams>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            FlowLayoutParams layoutParams = (FlowLayoutParams) child.getLayoutParams();

            // measure child
            int childWidthSpec = makeChildMeasureSpec(layoutParams.width, widthSize, isWidthUnspecified);
            int childHeightSpec = makeChildMeasureSpec(layoutParams.height, heightSize, isHeightUnspecified);
            child.measure(childWidthSpec, childHeightSpec);

            int majorSize = 0;
            int minorSize = 0;

            if (horizontal) {
                majorSize = child.getMeasuredWidth();
                minorSize = child.getMeasuredHeight();
            } else {
                majorSize = child.getMeasuredHeight();
                minorSize = child.getMeasuredWidth();
            }

            // These fields hold major and minor sizes, not literal width and height: in vertical
            // orientations measuredWidth is the child's height.
            layoutParams.measuredWidth = majorSize;
            layoutParams.measuredHeight = minorSize;

            // Spacing counts only when the child joins the current line; the new-line branch
            // starts the line at the child's own size.
            int newLineSize = lineSize + horizontalSpacing + majorSize;

            // Example, horizontal, width 100, spacing 10, three children 40 wide: child 1 gives
            // 40+10+40 = 90, so it fits at offset 50; child 2 gives 140 > 100, so it wraps to
            // offset 0.
            if (i != 0 && !layoutParams.wrapBefore && newLineSize <= majorBounds) {

                // this item fits on current line
                layoutParams.offsetX = lineSize + horizontalSpacing;
                lineSize = layoutParams.offsetX + majorSize;
                // minorSize becomes the tallest size on this line so far, and it is copied to
                // lineHeight at the end of the loop.
                minorSize = Math.max(lineHeight, minorSize);

            } else {

                // this item starts a new line, store current line and start a new one

                majorMeasuredSize = Math.max(lineSize, majorMeasuredSize);
                // When child 0 is visible, this first stores a still-empty line, so while children
                // are placed lines.size() equals the current 1-based line number; the maxLines
                // check relies on that.
                lines.add(new Pair<ArrayList<FlowLayoutParams>, Integer>(line, lineSize));
                line = new ArrayList<FlowLayoutParams>();

                // update offset for next line
                lineOffset += (i == 0 ? 0 : verticalSpacing) + lineHeight;
                layoutParams.offsetX = 0;

                // current view represents the first one on the next line
                lineSize = layoutParams.measuredWidth;
            }

            // only lines up to maxLines count towards the measured size
            if (maxLines == 0 || (maxLines > 0 && lines.size() <= maxLines)) {
                minorMeasuredSize = lineOffset + minorSize;
            }

            // Every child takes the start of its line as its minor offset, so shorter items line
            // up at the line's top, or at its left when vertical.
            layoutParams.offsetY = lineOffset;

            line.add(layoutParams);

            lineHeight = minorSize;
        }

        // add last line
        lines.add(new Pair<ArrayList<FlowLayoutParams>, Integer>(line, lineSize));

        majorMeasuredSize = Math.max(lineSize, majorMeasuredSize);

        // distribute free space if necessary
        distributeExtraSpace(lines, majorUnspecified ? majorMeasuredSize : majorBounds);

        int measuredWidth = 0;
        int measuredHeight = 0;

        if (horizontal) {
            // Padding taken off at the start is added back to the reported size.
            measuredWidth = isWidthUnspecified ? majorMeasuredSize : widthSize;
            measuredWidth += getPaddingLeft() + getPaddingRight();

            measuredHeight = isHeightUnspecified ? minorMeasuredSize : heightSize;
            measuredHeight += getPaddingTop() + getPaddingBottom();
        } else {
            measuredWidth = isWidthUnspecified ? minorMeasuredSize : widthSize;
            measuredWidth += getPaddingLeft() + getPaddingRight();

            measuredHeight = isHeightUnspecified ? majorMeasuredSize : heightSize;
            measuredHeight += getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    /**
     * Builds a child spec from a layout size. A fixed size is exact. WRAP_CONTENT, or MATCH_PARENT
     * when this view's size is not exact, becomes AT_MOST the available size. MATCH_PARENT with an
     * exact size becomes exactly that size.
     */
    private static int makeChildMeasureSpec(final int layoutParamSize, final int parentSpecSize, final boolean unspecified) {

        // exact size specified for child
        if (layoutParamSize >= 0) {
            return MeasureSpec.makeMeasureSpec(layoutParamSize, MeasureSpec.EXACTLY);
        }

        // parent size not exact or child constrained to WRAP_CONTENT
        if (unspecified || layoutParamSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(parentSpecSize, MeasureSpec.AT_MOST);
        }

        // parent size constrains
        return MeasureSpec.makeMeasureSpec(parentSpecSize, MeasureSpec.EXACTLY);
    }

    /**
     * Shifts offsetX, the major offset, of the stored params once lines are broken. When the
     * CENTER_HORIZONTAL bit (CENTER_VERTICAL when vertical) is set, each line is centered. A FILL
     * value, which includes that bit, justifies instead, because justify is checked first. Example
     * justify: target 100 and a line of two children measuring 90 leave 10, so the second child
     * moves by 10 and ends at 100.
     */
    private void distributeExtraSpace(final ArrayList<Pair<ArrayList<FlowLayoutParams>, Integer>> lines, final int targetSize) {

        boolean stretch = false;
        boolean justify = false;

        if (isHorizontal()) {
            stretch = (gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL;
            justify = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL;
        } else {
            stretch = (gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL;
            justify = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL;
        }

        // if we need to distribute space, adjust offset of child views
        if (stretch || justify) {
            for (Pair<ArrayList<FlowLayoutParams>, Integer> linePair : lines) {
                // A child longer than targetSize makes freeSpace negative, which moves children
                // backward.
                int freeSpace = targetSize - linePair.second;
                ArrayList<FlowLayoutParams> line = linePair.first;

                if (justify) {

                    int childCount = line.size();
                    if (childCount <= 1) continue;  // don't justify single child

                    // Integer division drops the remainder, so the last child can end up to
                    // childCount - 2 pixels short of the end: 10 spread over 4 children gives 3
                    // each, ending 1 short.
                    int childOffset = freeSpace / (childCount - 1);

                    // distribute free space in each count by shifting by adding offset * count
                    for (int i = 1; i < childCount; i++) {
                        line.get(i).offsetX += childOffset * i;
                    }

                } else {  // center the line by shifting all children by half the free space
                    // Odd free space rounds toward zero, so 9 shifts every child by 4.
                    int childOffset = freeSpace / 2;
                    for (FlowLayoutParams layoutParams : line) {
                        layoutParams.offsetX += childOffset;
                    }
                }
            }
        }
    }

    /**
     * Uses the offsets from the preceding onMeasure. The content box comes from the measured size
     * minus padding, not from l, t, r and b.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                layoutChild(child, width, height);
            }
        }
    }

    /**
     * Maps the major offset (offsetX) and minor offset (offsetY) to edges. Reverse orientations
     * mirror the major offset: right to left, with width 100, offset 0 and size 40, the child
     * spans 60 to 100.
     */
    private void layoutChild(final View child, final int width, final int height) {
        FlowLayoutParams layoutParams = (FlowLayoutParams) child.getLayoutParams();

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        switch (orientation) {
            // The major axis runs down here, so offsetX is the top and measuredWidth holds the
            // child's height.
            case 1:  // VERTICAL
                left = layoutParams.offsetY;
                top = layoutParams.offsetX;
                right = layoutParams.offsetY + layoutParams.measuredHeight;
                bottom = layoutParams.offsetX + layoutParams.measuredWidth;
                break;
            case 2:  // RIGHT TO LEFT
                right = width - layoutParams.offsetX;
                top = layoutParams.offsetY;
                left = width - layoutParams.offsetX - layoutParams.measuredWidth;
                bottom = top + layoutParams.measuredHeight;
                break;
            case 3:  // BOTTOM TO TOP
                left = layoutParams.offsetY;
                // Bottom to top mirrors the vertical case from the bottom edge.
                bottom = height - layoutParams.offsetX;
                right = layoutParams.offsetY + layoutParams.measuredHeight;
                top = height - layoutParams.offsetX - layoutParams.measuredWidth;
                break;
            default:  // HORIZONTAL
                left = layoutParams.offsetX;
                top = layoutParams.offsetY;
                right = left + layoutParams.measuredWidth;
                bottom = top + layoutParams.measuredHeight;
                break;
        }

        child.layout(left + getPaddingLeft(), top + getPaddingTop(), right + getPaddingLeft(), bottom + getPaddingTop());
    }

    /**
     * Returning false for other types makes addView convert them through generateLayoutParams, so
     * the casts in onMeasure and layoutChild hold.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return (p instanceof FlowLayoutParams);
    }

    /**
     * Default params wrap content in both directions, and wrapBefore is false.
     */
    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT);
    }

    public FlowLayoutParams createLayoutParams(final AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    /**
     * Converted params keep the source's width and height, and wrapBefore starts false.
     */
    protected FlowLayoutParams convertLayoutParams(final ViewGroup.LayoutParams p) {
        return new FlowLayoutParams(p);
    }

    /**
     * Reads the attributes by index within R.styleable.FlowLayout, so the indices must match that
     * styleable's attribute order; any attribute that is missing defaults to 0.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = typedArray.getDimensionPixelSize(2, 0);
            verticalSpacing = typedArray.getDimensionPixelSize(3, 0);
            gravity = typedArray.getInt(0, 0);
            orientation = typedArray.getInt(4, 0);
            maxLines = typedArray.getInt(1, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }
}
