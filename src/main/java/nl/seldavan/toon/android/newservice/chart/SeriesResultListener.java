/*
 * Receives an hourly series chart's points in the requested unit; one load can deliver to it
 * several times.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.List;

import nl.seldavan.toon.android.newservice.graph.Unit;

public interface SeriesResultListener {
    void onSeriesLoaded(BaseTimeSeriesChart source, Unit unit, List<DataPoint> series);
}
