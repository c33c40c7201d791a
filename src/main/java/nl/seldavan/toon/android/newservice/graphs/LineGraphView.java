/*
 * Draws a filled line chart of energy data per graph source, with its legend items kept by a
 * GraphHost. configure gives this view to a new GraphBuilder as its GraphListener; onChartReady
 * then builds one LineSeries and legend item per source, and onEntriesReady passes each loaded
 * page through DataLoadRunnable and ApplyDataRunnable to applyAggregatedValues on the UI thread.
 * seriesByCategory, keyed by each source's toString(), is the shared state that ties data sets,
 * legend items and page flags together. Gestures refresh the range description and may reselect
 * the page in view; taps highlight every visible series at one x index, and legend clicks toggle
 * series, with smart plugs chosen through a dialog.
 */
package nl.seldavan.toon.android.newservice.graphs;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.fragments.GraphFragment;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.chart.DataPoint;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.graphs.format.ChartValueFormatter;
import nl.seldavan.toon.android.newservice.graphs.format.EnergyFormatter;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemListener;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemView;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.utils.AppLogger;

public class LineGraphView extends LineChart implements
        OnChartGestureListener,
        OnChartValueSelectedListener, GraphListener, LegendItemListener {

    private final String logTag = "LINE_GRAPHVIEW";

    /**
     * Reused by updateDataSets when the chart already has line data; new data sets are appended to
     * it before setData.
     */
    LineData lineData = new LineData();
    /**
     * One series per graph source, keyed by the source's toString(); order follows the sources
     * passed to updateDataSets, and a repeated key replaces the earlier series.
     */
    private LinkedHashMap<String, LineSeries> seriesByCategory = new LinkedHashMap<>();

    private TimePeriod timeRange;
    private Unit valueUnit;
    private GraphSource selectedCategory;
    private List<String> selectedDevices;
    /**
     * Copy of the chosen smart plug ids, written by configure and by
     * LineSmartPlugSelectionCallback and handed to the dialog and the host.
     */
    List<String> selectedDeviceUuids;

    /**
     * Null until configure runs; the gesture, summary, label and legend handlers all call into it.
     */
    GraphBuilder formatter;
    private LegendItemListener legendListener;
    private GraphListener gestureListener;
    private Context context;
    private float labelTextSize = 12f;
    /**
     * X index of the tapped value, or -1 when nothing is selected; updateValueLabel reads entries
     * at this index.
     */
    int highlightedIndex = -1;

    /**
     * Per category, the sources shown at start; a null map or a category with no list shows every
     * source.
     */
    private Map<GraphSource, ArrayList<ChartSeriesType>> categoryDevices;
    GraphHost callback;

    /**
     * The fragment becomes the GraphHost, so it has to implement that interface; its description
     * is cleared before listeners and axes are set up.
     */
    public LineGraphView(final Context context, GraphFragment fragment, TimePeriod timeSpan,
                         GraphSource category, Unit unit,
                         Map<GraphSource, ArrayList<ChartSeriesType>> categoryDevices) {
        super(context);

        this.context = context;
        this.timeRange = timeSpan;
        this.selectedCategory = category;
        this.valueUnit = unit;
        this.categoryDevices = categoryDevices;

        this.callback = fragment;
        this.callback.setDescription("");

        setupChart();
    }

    /**
     * Registers this view for gestures and value taps, hides the left axis and grid lines, and
     * labels values with ChartValueFormatter on the right axis outside the chart.
     */
    private void setupChart() {
        setOnChartGestureListener(this);
        setOnChartValueSelectedListener(this);

        gestureListener = this;
        legendListener = this;

        setDescription("");

        this.getAxisLeft().setDrawGridLines(false);
        this.getXAxis().setDrawGridLines(false);

        this.getXAxis().setTextSize(labelTextSize);
        this.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        this.getXAxis().setTextColor(getResources().getColor(R.color.graph_xaxis_text));

        this.getAxisLeft().setEnabled(false);
        this.getAxisRight().setTextSize(labelTextSize);
        this.getAxisRight().setTextColor(getResources().getColor(R.color.graph_yaxis_text));
        this.getAxisRight().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        this.getAxisRight().setGridColor(getResources().getColor(R.color.graph_grid_lines));
        this.getAxisRight().setAxisLineColor(Color.WHITE);

        this.getAxisRight().setValueFormatter(new ChartValueFormatter());

        setDrawGridBackground(false);

        this.setDescription("");
        this.setPinchZoom(false);
        this.setHighlightPerTapEnabled(true);
        // Dragging pans the chart instead of moving the highlight; only a tap sets it, through
        // onValueSelected.
        this.setHighlightPerDragEnabled(false);
        this.setScaleEnabled(true);
        this.setAutoScaleMinMaxEnabled(false);
        // The built-in legend is off because the host shows the LegendItemView entries made in
        // updateDataSets.
        this.getLegend().setEnabled(false);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) { updateSummary(); }

    /**
     * After a gesture, asks the builder to select the page at the left edge, but only if some
     * series has not yet marked that page in applyAggregatedValues; pages past a series' page
     * count count as marked.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        updateSummary();

        boolean atLeastOneAvailable = false;
        int page = formatter.toPageIndex(getLowestVisibleXIndex());
        for(LineSeries series : seriesByCategory.values()) {
            if(!series.isHidden(page)) {
                atLeastOneAvailable = true;
            }
        }

        // With no series at all the loop finds none, so nothing is selected.
        if(atLeastOneAvailable) {
            formatter.select(getLowestVisibleXIndex());
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {}

    @Override
    public void onChartDoubleTapped(MotionEvent me) {}

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        AppLogger.logDebug(logTag, "  onChartSingleTapped");
    }

    /**
     * Counts series whose data set reports isVisible(); onItemClick uses it to keep the last such
     * series on.
     */
    private int getVisibleDataSetsCount() {
        int visibleSets = 0;
        Iterator<LineSeries> iterator = seriesByCategory.values().iterator();
        while(iterator.hasNext()) {
            if(iterator.next().dataSet.isVisible()) { visibleSets++; }
        }
        return visibleSets;
    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY)
    {
        AppLogger.logDebug(logTag, "  onChartGestureStart");
    }

    @Override
    public void onChartScale(MotionEvent me, float velocityX, float velocityY) {}

    /**
     * Scrolling changes the visible range, so the description is recomputed on every translate
     * step.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float velocityX, float velocityY) { updateSummary(); }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Kept so later data pages and legend clicks can refresh value labels at this index.
        highlightedIndex = h.getXIndex();

        List<Highlight> highlights = new ArrayList<>();
        // One highlight per series whose data set reports isVisible(), at the tapped x index and that
        // series' data set index, so they highlight together.
        for(LineSeries series : seriesByCategory.values()) {
            if(series.dataSet.isVisible()) {
                series.dataSet.setVisible(true);
                series.legend.setHighlighted(true);
                updateValueLabel(series);
                highlights.add(new Highlight(e.getXIndex(), series.getIndex()));
            }
            else {
                series.dataSet.setVisible(false);
            }
        }
        // Passing all highlights in one call replaces any earlier set.
        highlightValues(highlights.toArray(new Highlight[highlights.size()]));
    }

    /**
     * Resets highlightedIndex to -1 so later updates skip value labels, restores each series'
     * stored label and un-highlights its legend item.
     */
    @Override
    public void onNothingSelected() {
        highlightedIndex = -1;
        for(LineSeries series : seriesByCategory.values()) {
            series.applyLabel();
            series.legend.setHighlighted(false);
        }
    }

    /**
     * Creates the GraphBuilder that the gesture, summary and legend handlers dereference, so it
     * has to run before those fire.
     */
    public void configure(GraphSource category, TimePeriod timespan, Unit unit, List<String> devices) {
        // Horizontal zoom is held between 2x and 10x.
        getViewPortHandler().setMinimumScaleX(2f);
        getViewPortHandler().setMaximumScaleX(10f);

        this.selectedCategory = category;
        this.timeRange = timespan;
        valueUnit = unit;
        this.selectedDevices = devices;
        // With null devices the builder gets an empty label list and selectedDeviceUuids keeps its
        // earlier value.
        List<String> formatterLabels = new ArrayList<>();
        if (selectedDevices != null) {
            selectedDeviceUuids = new ArrayList<>(selectedDevices);
            formatterLabels = new ArrayList<>(selectedDevices);
        }

        formatter = new GraphBuilder(getContext(), timeRange, selectedCategory, valueUnit, gestureListener, formatterLabels);
        formatter.publish();

        // Labels one x value per two units: with 4 entries per unit, 7 labels are skipped between
        // drawn ones, so every 8th entry is labelled.
        getXAxis().setLabelsToSkip(formatter.getEntriesPerUnit() * 2 - 1);
        formatter.select(-1);
        callback.setDescription("");
    }

    /**
     * Builds the series from the builder's result, sets the visible window from its count, and
     * scrolls toward the end of the data.
     */
    @Override
    public void onChartReady(List<GraphSeries> sets, HashMap<String, ArrayList<BarEntry>> aggregates,
                       ArrayList<Long> xValues, int currentTimeSpan) {
        // Update this line-chart
        updateDataSets(sets, aggregates, xValues, currentTimeSpan);

        // The window spans at most the builder's visible count and, when zoomed in, at least a
        // quarter of it.
        setVisibleXRangeMaximum(formatter.getVisibleCount());
        setVisibleXRangeMinimum(formatter.getVisibleCount() / 4);

        // Target x is the label count times the number of aggregate lists: 24 labels and 3 lists
        // give 72.
        moveViewToX((float) (getData().getXValCount() * aggregates.size()));
    }

    /**
     * Hands the page to a DataLoadRunnable on a new thread; that thread only posts the work back
     * to this view.
     */
    @Override
    public void onEntriesReady(List<DataPoint> entries, GraphSource category, int page, int startIndex) {
        DataLoadRunnable loader = new DataLoadRunnable(this, entries, category, page, startIndex);
        Thread thread = new Thread(loader);
        thread.start();
    }

    /**
     * Rebuilds the legend and series from the builder's sources: each gets a legend item and a
     * LineSeries filled from the aggregate list keyed by the source's toString(), using the base
     * colour for line and fill, and sources not listed for the selected category start hidden.
     */
    private void updateDataSets(List<GraphSeries> deviceSeries, HashMap<String, ArrayList<BarEntry>> valuesPerDataSet,
                                ArrayList<Long> xValues, int currentCount) {

        // On the first call the x labels are formatted through the builder, so configure must have
        // run; later calls keep the existing labels.
        if (getLineData() == null) {
            lineData = new LineData(formatXLabels(xValues));
        }
        else {
            lineData = getLineData();
        }

        int index = 0;

        // Legend entries are rebuilt in the same order as the series.
        callback.clearLegend();

        ArrayList<ChartSeriesType> series = null;
        if (categoryDevices != null) {
            series = categoryDevices.get(selectedCategory);
        }
        for (GraphSeries deviceDataSet : deviceSeries) {
            boolean showGraph = true;
            // A null list, or one holding this source's category, shows the graph; any other
            // source starts switched off in its legend.
            if( series == null || series.contains(GraphSource.getCategory(deviceDataSet.getEnergyType()))) {
                showGraph = true;
            } else {
                showGraph = false;
            }
            String name = getResources().getString(deviceDataSet.getLegendResId());
            // With exactly one smart plug configured, its configured name replaces the generic
            // legend text.
            if (ToonStateManager.getSmartPlugConfigs().size() == 1 && deviceDataSet.getEnergyType() == GraphSource.SmartPlugs) {

                Map.Entry e = ToonStateManager.getSmartPlugConfigs().entrySet().iterator().next();
                name = ((DeviceConfig) e.getValue()).name;
            }

            LegendItemView legendItem = new LegendItemView(deviceDataSet.getEnergyType(), showGraph,
                    deviceDataSet.getBaseColor(), deviceDataSet.getHighlightColor(), name, context, legendListener);
            callback.addLegendEntry(legendItem);

            // The series index is the source's position in deviceSeries, which onValueSelected
            // uses as each highlight's data set index.
            LineSeries graphSeries = new LineSeries(valuesPerDataSet.get(deviceDataSet.getEnergyType().toString()),
                    getResources().getColor(deviceDataSet.getBaseColor()), getResources().getColor(deviceDataSet.getBaseColor()),
                    getResources().getString(deviceDataSet.getLegendResId()), deviceDataSet.getEnergyType(), deviceDataSet.getAlpha(), index,
                    currentCount, legendItem);
            seriesByCategory.put(deviceDataSet.getEnergyType().toString(), graphSeries);

            lineData.addDataSet(graphSeries.dataSet);
            index++;
        }
        setData(lineData);
        // With a category list, the smart plug label follows the selection: the generic smart plug
        // text when its category is not listed, otherwise the chosen plug's name or the all-plugs
        // text.
        if(series != null) {
            for(GraphSeries deviceDataSet : deviceSeries) {
                if(deviceDataSet.getEnergyType().equals(GraphSource.SmartPlugs)) {
                    if( !series.contains(GraphSource.getCategory(deviceDataSet.getEnergyType()))) {
                        seriesByCategory.get(deviceDataSet.getEnergyType().toString()).setLabel(
                                getContext().getString(R.string.graph_smartplugs));
                    }
                    else if(seriesByCategory.get(deviceDataSet.getEnergyType().toString()) != null) {
                        // One selected id that has a config gives that plug's name; none, several
                        // or an unknown id give the all-plugs text.
                        seriesByCategory.get(deviceDataSet.getEnergyType().toString()).setLabel(
                                (selectedDevices != null && selectedDevices.size() == 1 && ToonStateManager.getSmartPlugConfigs().get(selectedDevices.get(0)) != null)
                                        ? ToonStateManager.getSmartPlugConfigs().get(selectedDevices.get(0)).name
                                        : getContext().getString(R.string.graph_smartplugs_legend_all));
                    }
                }
                // Sources outside the category's list stay in the chart but get setVisible(false), like the
                // showGraph false on their legend item.
                if( !series.contains(GraphSource.getCategory(deviceDataSet.getEnergyType())) && seriesByCategory.get(deviceDataSet.getEnergyType().toString()) != null) {
                    seriesByCategory.get(deviceDataSet.getEnergyType().toString()).dataSet.setVisible(false);
                }
            }
        }
    }

    /**
     * Writes one loaded page into the series for category, which must already exist from
     * updateDataSets or the lookup fails: points are keyed by timestamp, each match goes to
     * lineData with its entry index and the series index, and the page is then marked on the
     * series.
     */
    void applyAggregatedValues(List<DataPoint> aggregatedValues, GraphSource category, int currentCount, int page) {
        int categoryIndex = seriesByCategory.get(category.toString()).getIndex();
        LineDataSet dataSet = seriesByCategory.get(category.toString()).dataSet;
        // A repeated timestamp keeps the last point's value.
        HashMap<Long, Float> timeStampToValueMap = new HashMap<>();
        for (DataPoint aggregatedValue : aggregatedValues) {
            timeStampToValueMap.put(aggregatedValue.timestamp, aggregatedValue.value);
        }

        // Each entry's getData() value, truncated to long, is looked up as a timestamp; entries with no
        // matching point keep their value.
        for (int index = 0; index < dataSet.getEntryCount(); index++)  {
            long timestamp = (long) dataSet.getEntryForXIndex(index).getData();
            Float value = timeStampToValueMap.get(timestamp);
            if(value != null) {
                lineData.a(value, timestamp, index, categoryIndex);
            }
        }

        // A new page can change the value under the highlighted index, so an enabled legend item
        // shows it again.
        if(highlightedIndex != -1 && seriesByCategory.get(category.toString()).legend.isEnabled()) {
            updateValueLabel(seriesByCategory.get(category.toString()));
        }

        // Marks the page so onChartGestureEnd stops reselecting it once every series has it; pages
        // past the page count are ignored.
        seriesByCategory.get(category.toString()).markHidden(page);
    }

    /**
     * Formats each x timestamp into a label through the builder; null input gives an empty list.
     */
    private List<String> formatXLabels(ArrayList<Long> entries) {
        List<String> xValues = new ArrayList<>();
        if (entries != null) {
            for (Long value : entries) {
                xValues.add(formatter.formatLabel(value));
            }
        }
        return xValues;
    }

    /**
     * Sets the host description to the range between the first entries at the left and right
     * visible edges, reading each entry's data as a long timestamp; if either edge has no entries
     * the description stays as it was.
     */
    final void updateSummary() {
        if(getEntriesAtIndex(getLowestVisibleXIndex()) != null && getEntriesAtIndex(getHighestVisibleXIndex()) != null &&
                !getEntriesAtIndex(getLowestVisibleXIndex()).isEmpty() && !getEntriesAtIndex(getHighestVisibleXIndex()).isEmpty()) {
            Entry minEntry = (Entry) getEntriesAtIndex(getLowestVisibleXIndex()).get(0);
            Entry maxEntry = (Entry) getEntriesAtIndex(getHighestVisibleXIndex()).get(0);
            String desc = formatter.formatRange((long)minEntry.getData(), (long)maxEntry.getData());
            callback.setDescription(desc);
        }
    }

    /**
     * Smart plugs toggle directly when exactly one plug is configured and open a chooser
     * otherwise; other sources simply flip visibility.
     */
    @Override
    public void onItemClick(GraphSource category) {
        Log.d("onLegendClick", category.name());
        LineSeries series = seriesByCategory.get(category.toString());
        // True when this series is the only one whose data set reports isVisible(); that last series is
        // never switched off.
        boolean oneDataSetVisible = series.dataSet.isVisible() && getVisibleDataSetsCount() == 1;
        if (series.category == GraphSource.SmartPlugs) {
            if (ToonStateManager.getSmartPlugConfigs().size() == 1) {
                boolean enabled = true;
                // A legend name equal to the none text marks the plug as off; clicking then
                // restores the plug's name and the saved selection.
                if (series.legend.getName().equals(context.getString(R.string.graph_smartplugs_dialog_none))) {
                    Map.Entry deviceConfig = ToonStateManager.getSmartPlugConfigs().entrySet().iterator().next();
                    series.legend.setName(((DeviceConfig)deviceConfig.getValue()).name);
                    formatter.setLabels(selectedDeviceUuids);
                    formatter.select(getLowestVisibleXIndex());
                    series.dataSet.setVisible(true);
                    series.legend.setEnabled(true);

                    if(highlightedIndex != -1) {
                        updateValueLabel(series);
                    }
                } else {
                    if (oneDataSetVisible) {
                        return;
                    }
                    series.legend.setName(context.getString(R.string.graph_smartplugs_dialog_none));
                    // Switching off clears the builder's labels and reselects the page at the left
                    // edge.
                    formatter.setLabels((List<String>) null);
                    getData().notifyDataChanged();
                    formatter.select(getLowestVisibleXIndex());
                    enabled = false;
                }
                series.dataSet.setVisible(enabled);
                series.legend.setEnabled(enabled);
                callback.onSelectionChanged(selectedDeviceUuids);
                invalidate();
            } else {
                // With several plugs the dialog decides; the callback gets oneDataSetVisible so an
                // empty choice cannot hide the last visible series.
                SmartPlugDialog.showSmartPlugDialog(getContext(), selectedDeviceUuids,
                        new LineSmartPlugSelectionCallback(this, oneDataSetVisible, series));
            }
        } else {

            if(!oneDataSetVisible) {
                series.dataSet.setVisible(!series.dataSet.isVisible());
                if(!series.dataSet.isVisible()) {
                    series.legend.setEnabled(false);
                }
                else {
                    series.legend.setEnabled(true);
                    if(highlightedIndex != -1) {
                        updateValueLabel(series);
                    }
                    // A re-shown series joins the highlight state only while a point is selected.
                    series.legend.setHighlighted(highlightedIndex == -1 ? false : true);
                }
                invalidate();
            }
        }
    }

    // Shows the value at the highlighted x index in the legend item; currency puts the unit first.
    void updateValueLabel(LineSeries series) {
        // highlightedIndex has to be a valid x index here; every caller has just set it or checked
        // that it is not -1.
        if(valueUnit != Unit.Currency ) {
            String value = EnergyFormatter.format(valueUnit, series.dataSet.getEntryForXIndex(highlightedIndex).getVal());
            value = value + " " + Unit.getLabel(valueUnit, true);
            series.legend.setValue(value);
        }
        else {
            String value = Unit.getLabel(valueUnit, true) + " " + EnergyFormatter.format(valueUnit, series.dataSet.getEntryForXIndex(highlightedIndex).getVal());
            series.legend.setValue(value);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
