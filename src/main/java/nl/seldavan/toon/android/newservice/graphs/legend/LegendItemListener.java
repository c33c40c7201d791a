/*
 * Callback that receives the GraphSource of a clicked legend item.
 */
package nl.seldavan.toon.android.newservice.graphs.legend;

import nl.seldavan.toon.android.newservice.graph.GraphSource;

public interface LegendItemListener {
    void onItemClick(GraphSource type);
}
