/*
 * Methods that BarGraphView calls on its hosting fragment to manage legend entries, device
 * selection and the range description text.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.List;

import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemView;

public interface GraphCallbacks {
    void clearLegend();
    void onSelectionChanged(List<String> selection);
    void setDescription(String description);
    void addLegendEntry( LegendItemView entry);
}
