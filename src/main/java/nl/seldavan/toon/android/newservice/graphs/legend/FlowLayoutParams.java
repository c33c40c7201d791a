/*
 * Per-child params for FlowLayout. wrapBefore, read from the item's XML attributes, forces the
 * child onto a new line. The package-private fields are scratch values that FlowLayout.onMeasure
 * writes and layoutChild reads.
 */
package nl.seldavan.toon.android.newservice.graphs.legend;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import nl.seldavan.toon.android.R;

public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean wrapBefore;
    /**
     * These are major and minor sizes and offsets, not literal width, height, x and y, in vertical
     * orientations.
     */
    int measuredWidth;
    int measuredHeight;
    int offsetX;
    int offsetY;

    public FlowLayoutParams(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
        try {
            wrapBefore = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }
    }

    public FlowLayoutParams(final int width, final int height) {
        super(width, height);
    }

    public FlowLayoutParams(final ViewGroup.LayoutParams source) {
        super(source);
    }
}
