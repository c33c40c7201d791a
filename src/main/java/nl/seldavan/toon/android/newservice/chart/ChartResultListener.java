/*
 * Receives a period chart's finished series with its time period and unit; ContextualChart and its
 * load callback call it, sometimes with an empty list.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.List;

import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

public interface ChartResultListener {
    void onChartLoaded(BaseChartFormatter source, TimePeriod period, Unit unit, List<DataPoint> series);
}
