/*
 * Handles a ContextualChart fetch: it re-indexes the owner's data, writes it to the cache with a
 * start placeholder, and passes the rebuilt series to the chart listener.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.toon.android.newservice.GraphDataCallback;
import nl.seldavan.toon.android.newservice.GraphDataService;
import nl.seldavan.toon.android.newservice.graph.Unit;

class ContextualLoadCallback extends GraphDataCallback {

    final ContextualChart owner;
    final Class itemClass;

    final Unit unit;
    final ChartResultListener callback;

    ContextualLoadCallback(ContextualChart owner, Class source, Class itemClass, Unit unit, ChartResultListener callback) {
        super(source);

        this.owner = owner;
        this.itemClass = itemClass;
        this.unit = unit;
        this.callback = callback;
    }

    @Override
    public void onGraphLoaded(List data) {
        // The fetched list replaces the owner's index, so getSeries below reads the new data.
        owner.dataByKey = owner.indexByDate(data);

        if (owner.getDatePattern()) {
            // The cache is written under the same bounds, period and query params that requestData
            // reads from.
            GraphDataService.storeGraphData(owner.addPlaceholder(data, itemClass), owner.bounds[0], owner.bounds[1], owner.unit, owner.getQueryParams(), itemClass);
        }

        List<DataPoint> points = owner.getSeries(unit);

        if (points != null) {
            callback.onChartLoaded(owner, owner.unit, unit, points == null ? new ArrayList<DataPoint>() : points);
        }
    }

    @Override
    public void onGraphDone() {
        // When the service signals done, the listener gets an empty series.
        callback.onChartLoaded(owner, owner.unit, unit, new ArrayList<DataPoint>());
    }
}
