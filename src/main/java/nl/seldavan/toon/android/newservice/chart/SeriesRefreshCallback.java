/*
 * Handles the fetchGraphData result for a TimeSeriesChart, the path used when useSingleRequest is
 * false. Its steps match SeriesLoadCallback: replace items, cache them under HOURS, and emit the
 * rebuilt points.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.newservice.GraphDataCallback;
import nl.seldavan.toon.android.newservice.GraphDataService;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

class SeriesRefreshCallback extends GraphDataCallback {

    final TimeSeriesChart owner;
    final Class itemClass; // target class
    final Unit unit; // target unit
    final SeriesResultListener callback;

    SeriesRefreshCallback(TimeSeriesChart owner, Class source, Class itemClass, Unit unit, SeriesResultListener callback) {
        super(source);

        this.owner = owner;
        this.itemClass = itemClass;
        this.unit = unit;
        this.callback = callback;
    }

    @Override
    public void onGraphLoaded(List data) {

        // Items must be set before getPoints below, because getPoints builds the points from them.
        owner.items = data;

        if (owner.isEnabled()) {
            GraphDataService.storeGraphData(data, owner.bounds[0], owner.bounds[1], TimePeriod.HOURS, owner.getQueryParams(), itemClass);
        }

        List<DataPoint> points = owner.getPoints(unit);

        if (points != null) {
            callback.onSeriesLoaded(owner, unit, points);
        }
    }

    @Override
    public void onGraphDone() {
        // When the service signals done, the listener gets an empty series.
        callback.onSeriesLoaded(owner, unit, new ArrayList<DataPoint>());
    }
}
