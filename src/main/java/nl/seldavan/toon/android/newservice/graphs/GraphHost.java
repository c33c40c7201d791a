/*
 * Callbacks from the chart to its host, which owns the legend entries and the range description
 * and is told of device selection changes.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.List;

import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemView;

public interface GraphHost {
    void clearLegend();
    void onSelectionChanged(List<String> selectedDevices);
    void setDescription(String description);
    void addLegendEntry(LegendItemView legendItem);
}
