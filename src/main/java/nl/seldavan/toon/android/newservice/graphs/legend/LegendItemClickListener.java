package nl.seldavan.toon.android.newservice.graphs.legend;

import android.view.View;

/**
 * A listener to listen to clicks in a legend item view.
 */
class LegendItemClickListener implements View.OnClickListener {
    /**
     * Forwards container clicks to the item, which reports its GraphSource to the legend listener.
     */
    final LegendItemView item;

    LegendItemClickListener(final LegendItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        item.notifyItemClicked();
    }
}
