/*
 * Legend container: a FlowLayout built only from XML attributes, whose addItem and clearItems add
 * and remove LegendItemView rows.
 */
package nl.seldavan.toon.android.newservice.graphs.legend;

import android.content.Context;
import android.util.AttributeSet;

public class LegendLayout extends FlowLayout {
    public LegendLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(final LegendItemView itemView) {
        addView(itemView);
    }

    public void clearItems() {
        removeAllViews();
    }
}
