/*
 * Builds an hourly chart series for a window ending step*span hours after a given date. It tries
 * the points already held in items, then the local graph cache, then a network fetch whose
 * callback sets items, caches them and re-emits points. Subclasses supply getValue to convert each
 * TimedValue into the requested unit. They may override useSingleRequest, getMaxGapMinutes and
 * getQueryParams to choose the fetch call and the cache-staleness rule. The listener can therefore
 * be called several times per load.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.newservice.DateUtils;
import nl.seldavan.toon.android.newservice.GraphDataService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.TimedValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.utils.ValueFormatter;

public abstract class TimeSeriesChart<T extends TimedValue> extends BaseTimeSeriesChart {

    /**
     * Start and end of the window, set once in the constructor and read by load and both callbacks
     * as the cache key.
     */
    protected Date bounds[] = new Date[2];

    protected int step;

    protected int span;

    protected List<T> items; // data source

    protected Context context;

    protected SimpleDateFormat formatter;

    /**
     * With step 2, span 1 and lastViewed 10:15, end is 12:15 and start is DateUtils.endOfHour of
     * 10:15. With span 0, end stays at lastViewed.
     */
    public TimeSeriesChart(Context context, Date lastViewed, int timeSpan, int graphStep) {
        this.context = context;
        this.step = graphStep;
        this.span = timeSpan;

        // calculate boundaries (start & end)
        Date end = shiftDate(lastViewed, span);
        Date start = DateUtils.endOfHour(shiftDate(end, -1));

        bounds[0] = start;
        bounds[1] = end;

        formatter = new SimpleDateFormat("HH:mm");
    }

    /**
     * Returns null while items is null, which load reads as nothing to show; otherwise it returns
     * a list rebuilt on every call.
     */
    public List<DataPoint> getPoints(Unit unit) {

        List<DataPoint> dataPoints = buildPoints(unit);

        return dataPoints == null ? null : dataPoints;
    }

    /**
     * Build the data points from the underlying items.
     */
    private List<DataPoint> buildPoints(Unit unit) {
        List<DataPoint> dataPoints = null;

        if (items != null) {
            dataPoints = new ArrayList<DataPoint>();

            Float max = Float.MIN_VALUE;

            for (T item : items) {
                Long time = item.getDate().getTime();

                Float usage = getValue(item, unit);

                // Negative converted values are plotted as zero.
                dataPoints.add(new DataPoint(time, usage >= 0 ? usage : 0));

                max = max < usage ? usage : max;
            }
        }
        return dataPoints;
    }

    private Date shiftDate(Date source, int multi) {
        // Shifts by step*multi whole hours; a multiplier of zero returns the same Date object.
        return multi != 0 ? DateUtils.addField(source, step * multi, Calendar.HOUR) : source;
    }

    protected abstract float getValue(T item, Unit unit);

    public abstract Class getItemClass();

    protected UserModel getUserModel() {
        return SessionService.getUser();
    }

    protected boolean canLoad() {
        return ToonStateManager.isStateAvailable();
    }

    protected boolean useSingleRequest() {
        return true;
    }

    public void load(Unit unit, Class itemClass, SeriesResultListener callback) {

        // Points already in memory are sent first, but loading continues to the cache and network
        // below.
        List<DataPoint> cachedPoints = getPoints(unit);

        if (cachedPoints != null) {
            callback.onSeriesLoaded(this, unit, cachedPoints);
        }

        List<T> cachedItems = null;

        if (isEnabled()) {
            cachedItems = GraphDataService.getGraphDataSync(bounds[0], bounds[1], TimePeriod.HOURS, getQueryParams(), itemClass);

            // The cache result replaces items even when it is null. getPoints then returns null
            // and the fetch below runs.
            items = cachedItems;

            cachedPoints = getPoints(unit);

            if (cachedPoints != null) {

                callback.onSeriesLoaded(this, unit, cachedPoints);

                // This is only reached when points exist, so cachedItems is non-null here. A false
                // result means the cache is sufficient, and the load ends without a request.
                if (!hasEnoughData(cachedItems)) {
                    return;
                }
            }
        }

        UserModel model = getUserModel();

        if (model != null && canLoad()) {

            // The subclass decides the call: fetchFlowData with SeriesLoadCallback, or
            // fetchGraphData with SeriesRefreshCallback. Both callbacks store results under HOURS
            // for these bounds.
            if (useSingleRequest()) {

                GraphDataService.fetchFlowData(context, model, bounds[0], bounds[1], getQueryParams(), TimePeriod.HOURS, new SeriesLoadCallback(this, itemClass, itemClass, unit, callback));

            } else {

                GraphDataService.fetchGraphData(null, model, bounds[0], bounds[1], getQueryParams(), TimePeriod.HOURS, new SeriesRefreshCallback(this, itemClass, itemClass, unit, callback));

            }

        } else {
            // Without a user or available state the listener still gets an empty list.
            callback.onSeriesLoaded(this, unit, new ArrayList<DataPoint>());
        }

    }

    /**
     * This is always true, and final, so the cache read in load and the cache writes in both
     * callbacks always run.
     */
    final boolean isEnabled() {
        return true;
    }

    // true when the items are too few or contain a gap larger than the maximum, so a reload is due
    protected boolean hasEnoughData(List<T> items) {

        // Step 1 with a 5-minute gap needs at least 12 items before gaps are checked; integer
        // division means step 1 with a 60-minute gap needs only 1. Fewer items, or span 0, means
        // reload.
        if (span != 0 && items.size() >= step * 60 / getMaxGapMinutes()) {
            Date last = null;

            int maxGap = getMaxGapMinutes();

            for (T next : items) {
                // Compares each item with the one before it in list order; one gap longer than
                // maxGap minutes triggers a reload.
                boolean enough = last != null && (long) DateUtils.diffBetween(Calendar.MINUTE, last, next.getDate()) > maxGap;
                if (enough) {
                    return true;
                }
                last = next.getDate();
            }
        } else {
            return true;
        }

        return false;
    }

    protected int getMaxGapMinutes() {
        return 5;
    }

    @Override
    public String formatDate(Date date) {
        return ValueFormatter.formatDateWithMonthAbbreviation(date, "dd MMM yyyy");
    }

    @Override
    public String formatTime(Date date) {
        // Uses the "HH:mm" pattern, a 24-hour clock, in the default locale and time zone.
        return formatter.format(date);
    }

    protected Map<String, String> getQueryParams() {
        return null;
    }
}
