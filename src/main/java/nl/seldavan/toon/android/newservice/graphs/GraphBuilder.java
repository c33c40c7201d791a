/*
 * Plans a paged energy chart for one time period and data source, then loads its pages on demand.
 * The constructor works out the start and end dates, the page count and the number of entry slots.
 * It then builds one series of per-page formatters for the chosen source, plus solar and
 * smart-plug series for electricity when the agreement and state allow. publish() sends
 * zero-valued placeholder entries and their timestamps for every slot to the GraphListener. After
 * that, select() maps an entry index to a page and has each series' formatter for that page load
 * its points, which reach the listener through onEntriesReady with the page's first entry index.
 */
package nl.seldavan.toon.android.newservice.graphs;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.DateUtils;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.chart.AbstractChartData;
import nl.seldavan.toon.android.newservice.chart.BaseChartFormatter;
import nl.seldavan.toon.android.newservice.chart.BaseTimeSeriesChart;
import nl.seldavan.toon.android.newservice.chart.ChartResultListener;
import nl.seldavan.toon.android.newservice.chart.ContextualChart;
import nl.seldavan.toon.android.newservice.chart.DataPoint;
import nl.seldavan.toon.android.newservice.chart.DateLabelFormatter;
import nl.seldavan.toon.android.newservice.chart.DistrictHeatMonthlyData;
import nl.seldavan.toon.android.newservice.chart.ElectricityContextualChart;
import nl.seldavan.toon.android.newservice.chart.ElectricityDeviceData;
import nl.seldavan.toon.android.newservice.chart.ElectricityDeviceDailyData;
import nl.seldavan.toon.android.newservice.chart.ElectricityProductionDailyData;
import nl.seldavan.toon.android.newservice.chart.ElectricityProductionGraphData;
import nl.seldavan.toon.android.newservice.chart.ElectricityProductionMonthlyData;
import nl.seldavan.toon.android.newservice.chart.ElectricitySeriesChart;
import nl.seldavan.toon.android.newservice.chart.GasContextualChart;
import nl.seldavan.toon.android.newservice.chart.GasSeriesChart;
import nl.seldavan.toon.android.newservice.chart.HeatGraphData;
import nl.seldavan.toon.android.newservice.chart.HeatMinuteGraphData;
import nl.seldavan.toon.android.newservice.chart.MonthSeries;
import nl.seldavan.toon.android.newservice.chart.MonthlyChart;
import nl.seldavan.toon.android.newservice.chart.SeriesResultListener;
import nl.seldavan.toon.android.newservice.chart.TimeSeriesChart;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;

public class GraphBuilder {
    private TimePeriod period;
    private GraphSource energyType;
    /**
     * Unit passed to every page load; changing it through setFilter only affects later select()
     * calls.
     */
    private Unit filter;
    GraphListener listener;

    private Date startDate;
    Date endDate;

    /**
     * First series built; formatLabel and formatRange read their formatting from its first page.
     */
    private GraphSeries primarySeries;
    /**
     * Kept apart from the series list so setLabels can push new labels into its formatters.
     */
    private GraphSeries smartPlugSeries;
    List<GraphSeries> series;

    /**
     * Number of pages, which is the number of formatters in every series, not the number of bars.
     */
    private int barCount;
    /**
     * Total entry slots across the range; publish walks this many.
     */
    private int entryCount;
    private Context context;

    /**
     * Handed to smart-plug formatters as device UUIDs; the constructor keeps this empty list when
     * given null.
     */
    private List<String> labels = new ArrayList<>();

    public GraphBuilder(Context context, TimePeriod period, GraphSource energyType, Unit unit, GraphListener listener, List<String> labels) {
        series = new ArrayList<>();
        this.listener = listener;
        this.period = period;
        this.energyType = energyType;
        this.filter = unit;
        this.context = context;

        if(labels != null)
            this.labels = labels;


        // Runs once; getPageSize and getEntriesPerUnit read period, energyType and the dates, so
        // the fields above must be set first.
        computeRange();
    }

    /**
     * Sets startDate and endDate, derives barCount and entryCount from them, then builds the
     * series, so each step depends on the one before.
     */
    private void computeRange() {
        switch(period) {
            // Hourly charts end one step in field 10 past the current hour's ceiling; MONTHS moves
            // forward through addPeriod with weight 2 instead of its own weight.
            case HOURS:  endDate = DateUtils.addField(DateUtils.ceilHour(new Date()), 1, 10); break;
            case MONTHS: endDate = DateUtils.addPeriod(new Date(), 2); break;
            default:     endDate = DateUtils.addPeriod(new Date(), period.getWeight());
        }

        // Starts from the last month date stored for the source's meter type.
        startDate = ToonStateManager.getLastMonthDate(GraphSource.getMeterType(energyType));
        // Short ranges are widened: diff + 1 counts both ends, and if that is below seven units
        // times the entries per unit, start moves to six units before endDate. For example, a
        // daily chart with diff 3 gives 4 < 7.
        if(DateUtils.diffBetween(period.getWeight(), startDate, endDate) + 1 < (getEntriesPerUnit() * 7))
            startDate = DateUtils.addField(endDate, -6, period.getWeight());

        // Hourly charts start no earlier than the end of the hour reached by going back 32 in
        // field 6 from now; other periods ignore this bound.
        Date skipIfBefore = DateUtils.endOfHour(DateUtils.addField(new Date(), -32, 6));
        if(period == TimePeriod.HOURS && startDate.compareTo(skipIfBefore) < 0)
            startDate = skipIfBefore;

        if(period == TimePeriod.HOURS)
            startDate = DateUtils.startOfHour(startDate);

        if(period == TimePeriod.WEEKS)
            startDate = DateUtils.startOfWeek(startDate);

        // Yearly charts start at the beginning of the day after the computed start.
        if(period == TimePeriod.YEARS){
            startDate = DateUtils.startOfNextDay(startDate);
        }

        // With MONTHS or YEARS, getPageSize and getTotalBars are both diff + 1, so there is
        // exactly one page. Hourly electricity with diff 100 gives 1201 slots over a page size of
        // 864, so ceil(1.39) = 2 pages.
        barCount = (int)Math.ceil(((float)getTotalBars()) / getPageSize());
        entryCount = getTotalEntries();
        ChartType type = ChartType.Bar;

        if(period == TimePeriod.HOURS)
            type = ChartType.Line;

        // One formatter per page, oldest first, all anchored at endDate; extra series get the same
        // type and page count, so page indices line up across series.
        primarySeries = new GraphSeries(createEntries(endDate, barCount, energyType), type, energyType);
        series.add(primarySeries);

        // Only electricity gets extra series; the switch has no other case, so other sources keep
        // just the primary series.
        switch (energyType){
            case Electricity:
                try {
                    if (SessionService.requireAgreement().isToonSolar) {
                        series.add(new GraphSeries(createEntries(endDate, barCount, GraphSource.Solar), type, GraphSource.Solar));
                    }

                    if(ToonStateManager.hasSmartPlugs()) {
                        smartPlugSeries = new GraphSeries(createEntries(endDate, barCount, GraphSource.SmartPlugs), type, GraphSource.SmartPlugs);
                        series.add(smartPlugSeries);
                    }
                } catch (NotAuthenticatedException e) {
                    // A failure here skips any solar or smart-plug series not yet added, and the
                    // builder carries on with what it has.
                    e.printStackTrace();
                }
        }
    }

    /**
     * Stores the new list and also hands it to existing smart-plug formatters of both device
     * kinds, since they received the old list when created.
     */
    public void setLabels(List<String> labels){
        this.labels = labels;

        if(smartPlugSeries != null){
            for(DateLabelFormatter formatter : smartPlugSeries.getValues()){
                if(formatter instanceof ElectricityDeviceData){
                    ((ElectricityDeviceData)formatter).setDeviceUuids(labels);
                }
                else if(formatter instanceof ElectricityDeviceDailyData){
                    ((ElectricityDeviceDailyData)formatter).setDeviceUuids(labels);
                }
            }
        }
    }

    public void publish() {
        long startTimestamp = startDate.getTime();

        ArrayList<Long> timestamps = new ArrayList<>();

        // One placeholder list per series, keyed by the source's toString(); two series of the
        // same source would share one list.
        HashMap<String, ArrayList<BarEntry>> entries = new HashMap<>();
        for(GraphSeries series : series){
            entries.put(series.getEnergyType().toString(), new ArrayList<BarEntry>());
        }

        switch(period) {
            case HOURS:
                // Slot spacing in ms: 3,600,000 / 12 = 300,000 (five minutes) for fine-grained
                // hourly data, or a full hour when entries per unit is 1.
                long interval = (long)(60 * 60 * 1000 / getEntriesPerUnit());

                // The inclusive bound yields entryCount + 1 slots, counting forward from startDate
                // with x index i.
                for(int i = 0; i <= entryCount; i++) {
                    long timestamp = startTimestamp + (i * interval);

                    for(GraphSeries series : series)
                        entries.get(series.getEnergyType().toString()).add(new BarEntry(0.0f, i, timestamp));

                    timestamps.add(timestamp);
                }

                break;
            case MONTHS:
            case DAYS:
            case WEEKS:
            case YEARS:
                // Slots count back from endDate one unit at a time and are inserted at the front,
                // so both lists end oldest first with x indices 0 to entryCount - 1. For example,
                // entryCount 3 gives endDate minus 2 units, minus 1 unit, then endDate.
                for(int i = 0; i < entryCount; i++) {
                    Date timestamp = DateUtils.addField(endDate, -i, period.getWeight());
                    DateUtils.addPeriod(timestamp, period.getWeight());
                    for(GraphSeries series : series)
                        entries.get(series.getEnergyType().toString()).add(0, new BarEntry(0f, entryCount - 1 - i, timestamp.getTime()));

                    timestamps.add(0, timestamp.getTime());
                }

                break;
        }

        // The count passed as barCount is the page count.
        listener.onChartReady(series, entries, timestamps, barCount);
    }

    public void setFilter(Unit unit) {
        this.filter = unit;
    }

    /**
     * Loads the page holding entry index index for every series; for asynchronous formatters the
     * listener hears of results later.
     */
    public void select(int index) {
        // Float division then floor: with the DAYS page size of 183, index 400 maps to page 2.
        int selectedPage = toPageIndex(index);
        // An index of -1 asks for the newest page, which toPageIndex alone would turn into -1.
        if (index==-1){
            selectedPage = series.get(0).getValues().size()-1;
        }
        // Indices past the end clamp to the last page; the size comes from the first series, and
        // every series has the same page count.
        if (selectedPage>=series.get(0).getValues().size()){
            selectedPage = series.get(0).getValues().size()-1;
        }
        for(GraphSeries primarySeries :series){
            updateSeries(primarySeries, selectedPage);
        }
    }

    /**
     * Page index to its first entry index, for example page 2 at page size 183 gives 366; sent to
     * the listener as the offset.
     */
    final int scaleIndex(int index) {
        return index * getPageSize();
    }

    public int toPageIndex(int index) {
        return (int)Math.floor(((float) index) / getPageSize());
    }

    /**
     * The type of the series' first formatter picks the loading path, checked in this order, so a
     * formatter matching several types takes the first. All formatters in a series come from the
     * same createEntry branch; a type matching none is ignored.
     */
    private void updateSeries(GraphSeries primarySeries, int index) {
        DateLabelFormatter entry = primarySeries.getValues().get(0);
        if (entry instanceof ContextualChart) {
            updateLineSeries(primarySeries, index);
        } else if (entry instanceof TimeSeriesChart) {
            updateBarSeries(primarySeries, index);
        } else if (entry instanceof AbstractChartData) {
            updateCategorySeries(primarySeries, index);
        }
    }

    /**
     * Starts an asynchronous load; the callback reads the listener, series list and endDate as
     * they are when results arrive.
     */
    private void updateBarSeries(final GraphSeries primarySeries, final int index) {
        final TimeSeriesChart entry = (TimeSeriesChart )primarySeries.getValues().get(index);

        entry.load(filter, entry.getItemClass(), new SeriesResultListener() {
            @Override
            public void onSeriesLoaded(BaseTimeSeriesChart formatter, Unit unit, List<DataPoint> entries) {
                // Empty results and a null listener are dropped, so the listener never receives an
                // empty page.
                if (listener != null&&entries.size()>0){
                    for(GraphSeries series : series) {
                        if(primarySeries.getEnergyType() == series.getEnergyType()) {

                            Date lastDate = new Date(entries.get(entries.size() - 1).timestamp);
                            // Only the newest page, when its data stops before endDate, is padded
                            // with zero points.
                            if(index == series.getValues().size() - 1 && lastDate.before(endDate)){
                                entries = fillLeadingGaps(entries, series.getValues().get(0), lastDate);
                            }

                            listener.onEntriesReady(entries, series.getEnergyType(), scaleIndex(index), index);

                        }
                    }
                }
            }
        });

    }

    /**
     * Same flow as the bar path but through requestData, and without gap padding.
     */
    private void updateLineSeries(final GraphSeries primarySeries, final int index) {
        final ContextualChart entry = (ContextualChart )primarySeries.getValues().get(index);
        entry.requestData(filter, entry.getItemClass(), new ChartResultListener() {

            @Override
            public void onChartLoaded(BaseChartFormatter formatter, TimePeriod period, Unit unit, List<DataPoint> entries) {
                if (listener != null&&entries.size()>0){
                    for(GraphSeries series : series) {
                        if(primarySeries.getEnergyType() == series.getEnergyType()) {
                            listener.onEntriesReady(entries, series.getEnergyType(), scaleIndex(index), index);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the page's points at once from the formatter, with no callback, and reports them
     * straight away.
     */
    private void updateCategorySeries(final GraphSeries primarySeries, final int index) {
        List<DataPoint> entries = ((AbstractChartData)primarySeries.getValues().get(index)).getSeries(filter);
        if (listener != null&&entries.size()>0){
            for(GraphSeries series : series) {
                if(primarySeries.getEnergyType() == series.getEnergyType()) {
                    listener.onEntriesReady(entries, series.getEnergyType(), scaleIndex(index), index);
                }
            }
        }
    }

    private DateLabelFormatter createEntry(Date date, int offset, GraphSource type) {
        // Span in period units per page: 864 / 12 = 72 for hourly electricity, 183 for DAYS, 104
        // for WEEKS, and the whole range for MONTHS and YEARS.
        int span = getPageSize() / getEntriesPerUnit();
        switch(period) {
            case HOURS:
                 if(type == GraphSource.Electricity)
                    return new ElectricitySeriesChart(context, date, offset, span);

                 if(type == GraphSource.Gas)
                    return new GasSeriesChart(context, date, offset, span);

                if(type == GraphSource.DistrictHeat)
                    return new HeatMinuteGraphData(context, date, offset, span);

                if(type == GraphSource.Solar)
                    return new ElectricityProductionDailyData(context, date, offset, span);

                if(type == GraphSource.SmartPlugs)
                    return new ElectricityDeviceDailyData(context, date, offset, span, labels);

                break;
            case MONTHS:
                if(type == GraphSource.Electricity)
                    return new MonthlyChart(date, offset, period, span);

                if(type == GraphSource.Gas)
                    return new MonthSeries(date, offset, period, span);

                if(type == GraphSource.DistrictHeat)
                    return new DistrictHeatMonthlyData(date, offset, period, span);

                if(type == GraphSource.Solar)
                    return new ElectricityProductionMonthlyData(date, offset, period, span);

                if(type == GraphSource.SmartPlugs)
                    return new ElectricityDeviceData(context, date, offset, period, span, labels);

                break;
            default:
                if(type == GraphSource.Electricity)
                    return new ElectricityContextualChart(context, date, offset, period, span);

                if(type == GraphSource.Gas)
                    return new GasContextualChart(context, date, offset, period, span);

                if(type == GraphSource.DistrictHeat)
                    return new HeatGraphData(context, date, offset, period, span);

                if(type == GraphSource.Solar)
                    return new ElectricityProductionGraphData(context, date, offset, period, span);

                if(type == GraphSource.SmartPlugs)
                    return new ElectricityDeviceData(context, date, offset, period, span, labels);

                break;
        }

        // Sources not listed for the period, such as EstimatedUsage, get null.
        return null;
    }

    /**
     * Index 0 gets the most negative offset: amount 3 gives offsets -2, -1, 0, so page indices
     * grow toward the anchor.
     */
    private List<DateLabelFormatter> createEntries(Date anchor, int amount, GraphSource energyType) {
        List<DateLabelFormatter> entries = new ArrayList<DateLabelFormatter>();
        for(int i = 0; i < amount; i++)
            entries.add(0, createEntry(anchor, -i, energyType));

        return entries;
    }

    /**
     * Hourly charts show 12 units in portrait or 24 in landscape. Other periods show 5 or 7 units
     * per series, for example DAYS electricity with solar in portrait is 5 * 1 * 2 = 10.
     */
    public int getVisibleCount() {
        switch(period) {
            case HOURS:  return (ToonApplication.getInstance().isPortrait() ? 12 : 24) * getEntriesPerUnit();
        }
        return (ToonApplication.getInstance().isPortrait() ? 5 : 7) * getEntriesPerUnit() * series.size();
    }

    /**
     * Entries per page, used by select, scaleIndex, createEntry and the page count.
     */
    private int getPageSize() {
        switch(period) {
            case HOURS: return 72 * getEntriesPerUnit();
            case DAYS:  return 183;
            case WEEKS: return 104;
        }
        // MONTHS and YEARS make the whole range one page; this reads startDate and endDate, so
        // they must already be set.
        return DateUtils.diffBetween(period.getWeight(), startDate, endDate) + 1;
    }

    /**
     * Slots across the range: diff units times entries per unit, plus one for the end point; 100
     * hours of electricity gives 1201.
     */
    private int getTotalBars() {
        int diff = DateUtils.diffBetween(period.getWeight(), startDate, endDate);
        return (diff * getEntriesPerUnit() + 1);
    }

    private int getTotalEntries() {
        return getTotalBars();
    }

    /**
     * Only hourly electricity and hourly non-smart gas split a unit into 12 slots; gas falls back
     * to 1 when the toon state or its gasUsage is missing.
     */
    public int getEntriesPerUnit() {
        switch(period) {
            case HOURS:
                int multiplier = 1;
                if(energyType == GraphSource.Electricity)
                    multiplier = 12;

                if(energyType == GraphSource.Gas) {
                    if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null && !ToonStateManager.getToonState().gasUsage.isSmart())
                        multiplier = 12;
                }

                return multiplier;
        }

        return 1;
    }
    /**
     * Step size for gap padding; it mirrors getEntriesPerUnit with 5 in place of 12.
     */
    private int getEntriesPerUnitLarge() {
        switch(period) {
            case HOURS:
                int multiplier = 1;
                if(energyType == GraphSource.Electricity)
                    multiplier = 5;

                if(energyType == GraphSource.Gas) {
                    if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null && !ToonStateManager.getToonState().gasUsage.isSmart())
                        multiplier = 5;
                }

                return multiplier;
        }

        return 1;
    }

    /**
     * Adds zero points to the list it is given and returns that same list. Nothing is added when
     * the toon state or its gasUsage is missing, even for electricity.
     */
    private List<DataPoint> fillLeadingGaps(List<DataPoint> entries, DateLabelFormatter formatter, Date lastDate){
        if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null) {

            if (period == TimePeriod.HOURS && (energyType == GraphSource.Electricity || (energyType == GraphSource.Gas && !ToonStateManager.getToonState().gasUsage.isSmart()))) {
                // Appends points after lastDate in steps of 5 in field 12, one past gapSteps; a
                // difference of 23 gives gapSteps 4 and points at 5, 10, 15, 20 and 25 after
                // lastDate.
                int gapSteps = DateUtils.diffBetween(12, lastDate, endDate) / getEntriesPerUnitLarge();
                for (int i = 1; i <= gapSteps + 1; i++) {
                    Date gapDate = DateUtils.addField(lastDate, (getEntriesPerUnitLarge() * i), 12);
                    entries.add(new DataPoint(gapDate.getTime(), 0));
                }
            }
            else{
                // In this branch getEntriesPerUnitLarge is always 1. The loop walks back from
                // endDate itself one step in field 1 at a time, prepending zero points only for
                // dates in a year before that of the first point.
                Date firstDate = new Date(entries.get(0).timestamp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDate);
                int startYear = calendar.get(Calendar.YEAR);


                int gapSteps = DateUtils.diffBetween(1, lastDate, endDate) / getEntriesPerUnitLarge();
                for (int i = 0; i < gapSteps; i++) {
                    Date gapDate = DateUtils.addField(endDate, -(i * getEntriesPerUnitLarge()), 1);
                    calendar.setTime(gapDate);

                    if(calendar.get(Calendar.YEAR) < startYear)
                        entries.add(0, new DataPoint(gapDate.getTime(), 0));
                }
            }

        }
        return entries;
    }

    /**
     * Formats one axis timestamp with the primary series' first formatter, so every series shares
     * its style.
     */
    public String formatLabel(long timestamp) {
        DateLabelFormatter entry = this.primarySeries.getValues().get(0);

        return entry.formatTime(new Date(timestamp));
    }

    public String formatRange(long xMin, long xMax) {
        DateLabelFormatter entry = this.primarySeries.getValues().get(0);

        String minLabel = entry.formatDate(new Date(xMin));
        String maxLabel = entry.formatDate(new Date(xMax));

        // Identical day labels collapse to one; otherwise the result reads "min - max".
        if(minLabel.equals(maxLabel))
            return minLabel;
        return String.format("%s - %s", minLabel, maxLabel);
    }

    /**
     * Scales only the alpha channel; an opaque color with alpha 0.5 gets round(127.5) = 128, with
     * red, green and blue unchanged.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a, r, g, b);
    }
}
