/*
 * Loads a period chart's data in stages: series already indexed in memory, then the local graph
 * cache, then a network fetch handled by ContextualLoadCallback. The bounds, period unit, amount
 * and dataByKey index are inherited from AbstractChartData and shared with that callback, which
 * re-indexes and caches fetched lists. Subclasses supply the item class and value conversion, and
 * may disable caching through getDatePattern.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.GraphDataService;
import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

/* base class for the contextual charts */
public abstract class ContextualChart<T extends TimedValue> extends AbstractChartData<T> {

    protected Context context;

    public ContextualChart(Context context, Date date, int amount, TimePeriod unit, int step) {
        super(date, amount, unit, step);
        this.context = context;
    }

    /**
     * The listener may be called twice: once with cached points, and again after the fetch if the
     * cache looked incomplete. Points already in memory are delivered once, with no fetch.
     */
    public void requestData(Unit unit, Class itemClass, ChartResultListener callback) {

        List<DataPoint> points = getSeries(unit);

        if (points != null) {
            callback.onChartLoaded(this, this.unit, unit, points);

        } else {
            // try to load from cache
            if (getDatePattern()) {

                // The cache lookup is keyed by the two bounds, the period unit, the query params
                // and the item class.
                List<T> cachedItems = GraphDataService.getGraphDataSync(bounds[0], bounds[1], this.unit, getQueryParams(), itemClass);

                if (cachedItems != null) {
                    // index the items by date
                    dataByKey = indexByDate(cachedItems);
                    points = getSeries(unit);

                    if (points != null) {

                        callback.onChartLoaded(this, this.unit, unit, points);

                        // Cached data whose first item is not dated at the first key is treated as
                        // incomplete, so the cached points are shown and a fetch still runs.
                        if (!needsPlaceholder(cachedItems)) {
                            return;
                        }
                    }
                }
            }

            // retrieve missing or outdated data
            if (getUser() != null && isAvailable()) {

                GraphDataService.fetchGraphData(context, getUser(), bounds[0], bounds[1], getQueryParams(), this.unit,
                        new ContextualLoadCallback(this, itemClass, itemClass, unit, callback)
                );
            } else {
                // Without a user or availability the listener still gets an empty list, so it is
                // not left waiting.
                callback.onChartLoaded(this, this.unit, unit, new ArrayList<DataPoint>());
            }
        }
    }

    /**
     * Subclasses return false to skip both the cache read here and the cache write in
     * ContextualLoadCallback.
     */
    protected boolean getDatePattern() {
        return true;
    }

    /**
     * Inserts, in place, an empty item dated at the start bound, so a later cache read passes
     * needsPlaceholder. If newInstance fails, the list is returned unchanged.
     */
    protected List<T> addPlaceholder(List<T> data, Class<T> itemClass) {
        if (amount == 0) {
            return data;
        }
        // add an empty item dated at the start bound
        if (needsPlaceholder(data)) {
            try {
                T current = itemClass.newInstance();
                current.setDate(bounds[0]);

                data.add(0, current);
            } catch (Exception ignored) {
            }
        }
        return data;
    }

    protected boolean needsPlaceholder(List<T> data) {
        // A zero amount or an empty list always counts as needing a placeholder.
        if (amount == 0 || data.size() <= 0) {
            return true;
        }

        TimedValue first = data.get(0);
        String key = getKeys().get(0);

        // For example, a first item whose formatted date differs from getKeys().get(0) returns
        // true.
        return first == null || key == null || !formatKey(first.getDate()).equals(key);
    }

    protected Map<String, String> getQueryParams() {
        return null;
    }

    public abstract Class getItemClass();
}
