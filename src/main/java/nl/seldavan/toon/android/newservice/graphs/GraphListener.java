/*
 * Callbacks through which GraphBuilder hands over chart data: the placeholder layout once, then
 * one call per loaded page.
 */
package nl.seldavan.toon.android.newservice.graphs;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.seldavan.toon.android.newservice.chart.DataPoint;
import nl.seldavan.toon.android.newservice.graph.GraphSource;

public interface GraphListener {
    void onChartReady(List<GraphSeries> series, HashMap<String, ArrayList<BarEntry>> entries, ArrayList<Long> labels, int barCount);
    /**
     * offset is the page's first entry index; index is the page number.
     */
    void onEntriesReady(List<DataPoint> entries, GraphSource type, int offset, int index);
}
