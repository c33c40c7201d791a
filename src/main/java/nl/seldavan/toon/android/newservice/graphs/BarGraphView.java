/*
 * Draws grouped energy usage bars on a BarChart and keeps a separate legend, the tap highlights
 * and a visible date-range text in step with them. setParameters creates a GraphBuilder with this
 * view as its GraphListener and calls publish() on it. onChartReady then creates one BarSeries per
 * GraphSeries, and onEntriesReady fills in the values one series and page at a time. When a
 * gesture ends or the devices change, the view calls the builder's select with an x index.
 * seriesByName, highlightedIndex, selectedDevices and rangeReady are shared with
 * BarSmartPlugSelectionCallback and DelayedRefresh, and labelHelper stays null until setParameters
 * has run.
 */
package nl.seldavan.toon.android.newservice.graphs;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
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
import nl.seldavan.toon.android.utils.AppLogger;

public class BarGraphView extends BarChart implements OnChartGestureListener, OnChartValueSelectedListener, GraphListener, LegendItemListener {

    private final String tag = "BAR_GRAPHVIEW";
    private List<String> devices;
    private TimePeriod period;
    private GraphSource productType;
    private Unit unit;
    private Context context;
    private XAxis xAxis;
    private YAxis rightAxis;
    /**
     * Lists the supported series categories per product. A series whose category is missing from
     * this map gets a disabled legend item and a hidden data set; a null map leaves every series
     * enabled.
     */
    private Map<GraphSource, ArrayList<ChartSeriesType>> usageByType;
    /**
     * Replaced by each setParameters call, so onChartGestureEnd, onDevicesChanged and formatLabels
     * need that call to have happened first.
     */
    GraphBuilder labelHelper;
    GraphCallbacks fragmentCallbacks;
    private GraphListener chartListener;
    BarData barData;
    /**
     * Package-visible so BarSmartPlugSelectionCallback can replace it with the dialog's choice; it
     * keeps its old value when setParameters gets a null selection.
     */
    List<String> selectedDevices;
    /**
     * Keyed by the energy type's toString(); insertion order keeps iteration in the order
     * populateBars added the series.
     */
    private LinkedHashMap<String, BarSeries> seriesByName = new LinkedHashMap<>();
    private float leftTextSize = 14.0f;
    private float rightTextSize = 12.0f;
    private LegendItemListener legendListener;
    /**
     * Holds the x index of the selected bar group, or -1 when nothing is selected;
     * updateLegendValue shows values only while it is not -1.
     */
    int highlightedIndex = -1;
    /**
     * Stays false until DelayedRefresh runs, so updateDateRangeLabel does nothing during the first
     * 500 ms after onChartReady.
     */
    boolean rangeReady = false;

    public BarGraphView(Context context, final GraphFragment fragment, final TimePeriod period, final GraphSource productType, final Unit unit, Map<GraphSource, ArrayList<ChartSeriesType>> usageByType) {
        super(context);
        this.context = context;
        this.period = period;
        this.productType = productType;
        this.unit = unit;
        this.usageByType = usageByType;
        // GraphFragment is used here as the GraphCallbacks that receives legend entries, selection
        // changes and the range text.
        fragmentCallbacks = fragment;
        fragmentCallbacks.setDescription("");
        initChart();
    }


    private void initChart() {
        // Gestures and value taps come back to this view; chartListener and legendListener are
        // this same object, later handed to GraphBuilder and to each LegendItemView.
        setOnChartGestureListener(this);
        setOnChartValueSelectedListener(this);
        chartListener = this;
        legendListener = this;
        setDescription("");

        getAxisLeft().setDrawGridLines(false);
        getXAxis().setDrawGridLines(false);


        xAxis = getXAxis();
        xAxis.setTextSize(rightTextSize);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.graph_xaxis_text));
        xAxis.setLabelsToSkip(0);
        // Only the right axis shows values, formatted by ChartValueFormatter, while the left axis
        // stays hidden.
        getAxisLeft().setEnabled(false);

        rightAxis = getAxisRight();
        rightAxis.setTextSize(rightTextSize);
        rightAxis.setTextColor(getResources().getColor(R.color.graph_yaxis_text));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setGridColor(getResources().getColor(R.color.graph_grid_lines));
        rightAxis.setAxisLineColor(Color.WHITE);
        rightAxis.setValueFormatter(new ChartValueFormatter());


        setDrawGridBackground(false);
        setDrawBarShadow(false);

        setDescription("");
        getLegend().setEnabled(false);  // disable the default legend

        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);

        // Tapping highlights a bar group but dragging does not, so panning never changes the
        // selection.
        setHighlightPerTapEnabled(true);
        setHighlightPerDragEnabled(false);

        setScaleEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        setAutoScaleMinMaxEnabled(false);
        // Requires at least 2x horizontal zoom; setParameters applies this again together with a
        // maximum that depends on the period.
        getViewPortHandler().setMinimumScaleX(2.0F);

    }


    @Override
    public void onChartGestureStart(MotionEvent eventMotion, ChartTouchListener.ChartGesture lastGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent eventMotion, ChartTouchListener.ChartGesture lastGesture) {

        updateDateRangeLabel();

        boolean hasBeenEmpty = false;
        // Converts the leftmost visible x index to a page index and asks the builder to select
        // that x index if any series has not marked the page as loaded. BarSeries.isVisible
        // returns true past its array, so pages out of range never trigger this.
        int index = labelHelper.toPageIndex(getLowestVisibleXIndex());
        for (BarSeries series : seriesByName.values()) {
            if(!series.isVisible(index)) hasBeenEmpty = true;
        }
        if(hasBeenEmpty)labelHelper.select(getLowestVisibleXIndex());


    }

    @Override
    public void onChartLongPressed(MotionEvent eventMotion) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent eventMotion) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent eventMotion) {
        AppLogger.logDebug(tag, "  onChartSingleTapped");
    }


    /**
     * Clears all highlights, then marks the x index of the first previous highlight in every
     * series whose data set passes isVisible(). With no previous highlight, nothing stays highlighted.
     */
    final void updateHighlights() {
        ArrayList<Highlight> highlightList = new ArrayList<>();
        Highlight highlight = null;
        final Highlight[] selectedValues = getHighlighted();

        this.highlightValues((Highlight[]) null);
        if (selectedValues != null && selectedValues.length != 0) {
            highlight = selectedValues[0];
            int entryIndex = highlight.getXIndex();
            for (BarSeries series : seriesByName.values()) {
                if (series.dataSet.isVisible()) {
                    highlightList.add(new Highlight(entryIndex, series.getIndex()));
                }
            }
            this.highlightValues(highlightList.toArray(new Highlight[highlightList.size()]));
        }
    }

    /**
     * Counts the series whose data set is currently shown.
     */
    private int getVisibleDataSetsCount() {
        int count = 0;
        for (BarSeries series : seriesByName.values()) {
            if (series.dataSet.isVisible()) count++;
        }
        return count;
    }

    @Override
    public void onChartFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent motionEvent, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent motionEvent, float dX, float dY) {
        updateDateRangeLabel();
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

        // Tapping the bar group that is already selected clears the selection instead of selecting
        // it again.
        if (highlightedIndex == highlight.getXIndex()) {
            // clicked on same value, so perform a null selection
            onNothingSelected();
        } else {

            // Replaces the library's single highlight with one Highlight per visible series at the
            // same x index, so every shown bar in the group is marked and its legend shows the
            // value there.
            highlightedIndex = highlight.getXIndex();
            ArrayList<Highlight> highlightList = new ArrayList<>();

            for (BarSeries series : seriesByName.values()) {
                if (series.dataSet.isVisible()) {
                    series.legend.setHighlighted(true);
                    updateLegendValue(series);
                    highlightList.add(new Highlight(highlightedIndex, series.getIndex()));
                }
            }

            this.highlightValues(highlightList.toArray(new Highlight[highlightList.size()]));
        }
    }

    private void updateVisibleRange() {

        DisplayMetrics metrics = ToonApplication.getInstance().getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;

        // Example: a 1080 x 1920 screen gives height = 1080, the smaller side. With one series the
        // ratio is 1080 / (1080 * 0.1 * 2) = 5 visible x values at most; with three series it is
        // 1080 / 108 * 3 = 30.
        float ratio = seriesByName.size() == 1 ? (width / (height * 0.1f * 2)) : ((width / (height * 0.1f)) * seriesByName.size());

        setVisibleXRangeMaximum(ratio);
        // The minimum visible range is a quarter of the builder's visible count.
        setVisibleXRangeMinimum(labelHelper.getVisibleCount() / 4);

    }


    @Override
    public void onNothingSelected() {
        // Restores each series' data set label and removes its legend highlight.
        highlightedIndex = -1;
        for (BarSeries series : seriesByName.values()) {
            series.refreshLabel();
            series.legend.setHighlighted(false);
        }
        this.highlightValues((Highlight[]) null);
    }

    public void setParameters(final GraphSource type, final TimePeriod period, final Unit unit, final List<String> selection) {

        // Years allow at most 5x horizontal zoom and other periods 8x; the 2x minimum is applied
        // again on every call.
        if (period == TimePeriod.YEARS) this.getViewPortHandler().setMaximumScaleX(5.0F);
        else this.getViewPortHandler().setMaximumScaleX(8.0F);

        this.getViewPortHandler().setMinimumScaleX(2.0F);

        productType = type;
        this.period = period;
        this.unit = unit;
        this.devices = selection;

        // With a null selection, graphUuids stays empty and selectedDevices keeps its value;
        // otherwise each gets its own copy of the list.
        List<String> graphUuids = new ArrayList<>();
        if (devices != null) {
            selectedDevices = new ArrayList<>(this.devices);
            graphUuids = new ArrayList<>(this.devices);
        }
        // The builder receives this view as its GraphListener, whose onChartReady and
        // onEntriesReady are implemented below; publish() runs right after the builder is created.
        labelHelper = new GraphBuilder(getContext(), this.period, productType, this.unit, chartListener, graphUuids);
        labelHelper.publish();
        fragmentCallbacks.setDescription("");
    }

    public void onDevicesChanged(Unit unit, final List<String> devicesSelected) {


        // Only Electricity passes the new device list to the builder as labels; other products
        // change only the unit filter.
        if (productType == GraphSource.Electricity) {
            this.devices = devicesSelected;
            List<String> graphUuids = new ArrayList<>();
            if (devices != null) {
                graphUuids = new ArrayList<>(this.devices);
            }
            labelHelper.setLabels(graphUuids);
        }

        // Requires chart data, so onChartReady must already have run.
        getData().notifyDataChanged();

        this.unit = unit;
        labelHelper.setFilter(this.unit);
        // Asks the builder to select the rightmost visible x index under the new filter. Each
        // series' page flags are then cleared, so every page counts as not loaded until
        // onEntriesReady marks it again.
        labelHelper.select(getHighestVisibleXIndex());
        updateDateRangeLabel();
        for (BarSeries series : seriesByName.values()) {
            series.resetVisibility();
            updateLegendValue(series);
        }
    }

    @Override
    public void onChartReady(final List<GraphSeries> series, final HashMap<String, ArrayList<BarEntry>> entries, final ArrayList<Long> timestamps, int size) {
        // populateBars must run first because it sets the data that updateVisibleRange and
        // moveViewToX work on.
        populateBars(series, entries, timestamps, size);
        updateVisibleRange();
        // Example: 12 x values and 2 entry lists give a target x of 12 * 2 * 4 = 96.
        moveViewToX((float) (getData().getXValCount() * entries.size() * 4));
        labelHelper.select(-1);
        // Range text stays off until the DelayedRefresh posted here sets rangeReady 500 ms later.
        new Handler().postDelayed(new DelayedRefresh(this), 500);
    }


    @Override
    public void onEntriesReady(final List<DataPoint> entries, final GraphSource type, int seriesIndex, int pageIndex) {
        // Each call fills one series for one page, then the chart is refreshed and the range text
        // is computed again.
        populateEntries(entries, type, seriesIndex, pageIndex);
        notifyDataSetChanged();
        updateVisibleRange();
        invalidate();
        updateDateRangeLabel();
    }


    private void populateBars(List<GraphSeries> series, HashMap<String, ArrayList<BarEntry>> entries, ArrayList<Long> labels, int size) {


        // An existing BarData is reused together with its data sets. Otherwise a new one is made
        // from formatLabels, which needs labelHelper.
        if (getBarData() == null) {
            barData = new BarData(formatLabels(labels));
        } else {
            barData = getBarData();
        }
        // Legend entries are rebuilt from scratch on each call.
        fragmentCallbacks.clearLegend();

        ArrayList<ChartSeriesType> supportedSeries = null;
        if (usageByType != null) {
            supportedSeries = usageByType.get(productType);
        }
        int index = 0;
        for (GraphSeries entry : series) {
            boolean enabled = true;
            if (supportedSeries != null && !supportedSeries.contains(GraphSource.getCategory(entry.getEnergyType()))) {
                enabled = false;
            }

            String label = getResources().getString(entry.getLegendResId());
            // When exactly one device is known, the smart plug legend item is named after that
            // device instead of the resource string.
            if (ToonStateManager.getDevices().size() == 1 && entry.getEnergyType() == GraphSource.SmartPlugs)
                label = ToonStateManager.getDevices().entrySet().iterator().next().getValue().name;

            LegendItemView itemView = new LegendItemView(entry.getEnergyType(), enabled, entry.getBaseColor(), entry.getHighlightColor(), label, context, legendListener);
            fragmentCallbacks.addLegendEntry(itemView);

            // Values come from entries under the energy type's toString(). Bars get margins only
            // when there is a single series, and index records the series' position within this
            // call.
            BarSeries barSeries = new BarSeries(entries.get(entry.getEnergyType().toString()), getResources().getColor(entry.getBaseColor()),
                    getResources().getColor(entry.getHighlightColor()), getResources().getString(entry.getLegendResId()),
                    entry.getEnergyType(), index, size, itemView , series.size()==1 );

            // A repeated energy type replaces the earlier map entry, while both data sets stay in
            // barData.
            seriesByName.put(entry.getEnergyType().toString(), barSeries);
            barData.addDataSet(barSeries.dataSet);
            index++;
        }

        barData.setGroupSpace((float) ToonApplication.getInstance().getApplicationContext().getResources().getInteger(R.integer.graph_bar_group_space_in_percent));

        // The labels and visibility below are applied after setData, to the data sets just added.
        setData(barData);
        if (supportedSeries != null) {
            for (GraphSeries entry : series) {
                // An unsupported smart plug series is labelled graph_smartplugs. A supported one
                // shows the name of the single selected device when devices holds exactly one uuid
                // that maps to a named device; otherwise it gets graph_smartplugs_legend_all.
                if (entry.getEnergyType().equals(GraphSource.SmartPlugs)) {
                    if (!supportedSeries.contains(GraphSource.getCategory(entry.getEnergyType()))) {
                        seriesByName.get(entry.getEnergyType().toString()).setLabel(getContext().getString(R.string.graph_smartplugs));
                    } else {
                        seriesByName.get(entry.getEnergyType().toString()).setLabel(devices != null && devices.size() == 1 && ToonStateManager.getDevices().get(devices.get(0)) != null && ToonStateManager.getDevices().get(devices.get(0)).name != null ? ToonStateManager.getDevices().get(devices.get(0)).name : getContext().getString(R.string.graph_smartplugs_legend_all));
                    }
                }


                // Unsupported categories stay in the chart data but are hidden; their legend items
                // were already created disabled.
                if (!supportedSeries.contains(GraphSource.getCategory(entry.getEnergyType())) && seriesByName.get(entry.getEnergyType().toString()) != null) {
                    seriesByName.get(entry.getEnergyType().toString()).dataSet.setVisible(false);
                }

            }
        }

    }


    private void populateEntries(final List<DataPoint> entries, final GraphSource type, int seriesIndex, int pageIndex) {

        int index = seriesByName.get(type.toString()).getIndex();
        BarDataSet dataSet = seriesByName.get(type.toString()).dataSet;
        HashMap<Long, Float> dataPoints = new HashMap<>();
        // Points with the same timestamp collapse into one, and the last one in the list wins.
        for (DataPoint point : entries) dataPoints.put(point.timestamp, point.value);

        long startTime = (long) dataSet.getEntryForXIndex(0).getData();
        long endTime = (long) dataSet.getEntryForXIndex(dataSet.getEntryCount() - 1).getData();
        // Values read by getData() on the first and last entry bound the time span.
        float span = endTime - startTime;

        // map each timestamp linearly onto the x indices of the data set
        for (long time : dataPoints.keySet()) {
            // Example: start 0, end 1000, getEntryCount() = 11, time 500 gives round(0.5 * 10) + 1 = 6. time
            // == start lands on 1. If span is 0, the NaN from 0 / 0 rounds to 0, giving 1.
            int i = Math.round((float) (time - startTime) / span * (float) (dataSet.getEntryCount() - 1)) + 1;
            // Indexes at or beyond getEntryCount(), or negative ones, are skipped.
            if (i >= 0 && i < dataSet.getEntryCount())
                barData.a(dataPoints.get(time), dataSet.getEntryForXIndex(i).getData(), i, index);

        }
        // Records this page as loaded, so onChartGestureEnd does not request it again.
        seriesByName.get(type.toString()).markVisible(pageIndex);

        // Legend values are refreshed only while a bar group is selected and the series' legend is
        // enabled.
        if (highlightedIndex != -1 && seriesByName.get(type.toString()).legend.isEnabled()) {
            updateLegendValue(seriesByName.get(type.toString()));
        }

    }


    /**
     * A null list yields no labels; each timestamp is formatted by labelHelper.formatLabel.
     */
    private List<String> formatLabels(ArrayList<Long> timeStamps) {
        List<String> items = new ArrayList<>();
        if (timeStamps != null) {
            for (long timeStamp : timeStamps) {
                items.add(labelHelper.formatLabel(timeStamp));
            }
        }
        return items;
    }


    final void updateDateRangeLabel() {
        // Both visible ends must return a non-null, non-empty list from getEntriesAtIndex(int). Each list's first
        // entry supplies the timestamp for the range text.
        if (rangeReady && getEntriesAtIndex(getLowestVisibleXIndex()) != null && getEntriesAtIndex(getHighestVisibleXIndex()) != null) {
            if (!getEntriesAtIndex(getLowestVisibleXIndex()).isEmpty() && !getEntriesAtIndex(getHighestVisibleXIndex()).isEmpty()) {
                Entry first = (Entry) getEntriesAtIndex(getLowestVisibleXIndex()).get(0);
                Entry last = (Entry) getEntriesAtIndex(getHighestVisibleXIndex()).get(0);
                // Builds the text from the two timestamps and sends it to the fragment as its
                // description.
                fragmentCallbacks.setDescription(labelHelper.formatRange((long) first.getData(), (long) last.getData()));
            }
        }
    }


    @Override
    public void onItemClick(GraphSource type) {
        boolean visible = true;
        Log.d("onLegendClick", type.name());
        // The series must exist under type.toString(), as populateBars set it up.
        BarSeries dataSet = seriesByName.get(type.toString());


        // The series passes isVisible() and is the only one that does. Hide requests then return early so
        // the chart is never left with nothing shown.
        boolean lastVisibleSeries = dataSet.dataSet.isVisible() && getVisibleDataSetsCount() == 1;

        if (dataSet.type == GraphSource.SmartPlugs) {

            // With one smart plug device the legend toggles it directly; with several, the choice
            // goes through SmartPlugDialog.
            if (ToonStateManager.getDevices().size() == 1) {

                // A legend name equal to graph_smartplugs_dialog_none is what marks the single
                // plug as hidden.
                if (dataSet.legend.getName().equals(context.getString(R.string.graph_smartplugs_dialog_none))) {

                    // The single smart plug is hidden: show it again under its device name

                    dataSet.legend.setName(ToonStateManager.getDevices().entrySet().iterator().next().getValue().name);
                    // Restores the builder labels from selectedDevices, reloads the data and
                    // selects the leftmost visible x index again.
                    labelHelper.setLabels(selectedDevices);
                    getData().notifyDataChanged();
                    labelHelper.select(getLowestVisibleXIndex());
                    dataSet.dataSet.setVisible(true);
                    dataSet.legend.setEnabled(true);
                    if (highlightedIndex != -1) updateLegendValue(dataSet);
                } else {

                    // Series will turn to invisible, but if its last it should not change

                    if (lastVisibleSeries) return;

                    dataSet.legend.setName(context.getString(R.string.graph_smartplugs_dialog_none));
                    // Null labels clear the builder's device list before the data is reloaded.
                    labelHelper.setLabels((List<String>) null);
                    getData().notifyDataChanged();
                    labelHelper.select(getLowestVisibleXIndex());
                    visible = false;
                }
                // Applies to both branches; the fragment then receives selectedDevices unchanged.
                dataSet.dataSet.setVisible(visible);
                dataSet.legend.setEnabled(visible);
                fragmentCallbacks.onSelectionChanged(selectedDevices);
                updateHighlights();
                invalidate();
            } else {
                // lastVisibleSeries is passed as singleDevice, so an empty dialog selection leaves
                // the last shown series in place.
                SmartPlugDialog.showSmartPlugDialog(getContext(), selectedDevices, new BarSmartPlugSelectionCallback(this, lastVisibleSeries, dataSet));
            }
        } else {

            if (lastVisibleSeries) return;

            // Toggles visibility. A series that is shown again gets its legend value refreshed,
            // and its legend highlight follows whether a group is selected.
            dataSet.dataSet.setVisible(!dataSet.dataSet.isVisible());
            if (!dataSet.dataSet.isVisible()) {
                dataSet.legend.setEnabled(false);
            } else {
                dataSet.legend.setEnabled(true);
                updateLegendValue(dataSet);
                dataSet.legend.setHighlighted(highlightedIndex != -1);
            }
            // Rebuilds the chart highlights at the selected x index so the series just toggled is
            // added to them or dropped from them.
            updateHighlights();
            invalidate();
        }
    }


    void updateLegendValue(BarSeries legend) {

        // With no selection the series label is restored. Otherwise the legend shows the value at
        // the selected x index with the unit label after the number, or before it for Currency.
        if (highlightedIndex == -1) {
            legend.refreshLabel();
        } else {
            if (unit != Unit.Currency)
                legend.legend.setValue(EnergyFormatter.format(unit, legend.dataSet.getEntryForXIndex(highlightedIndex).getVal()) + " " + Unit.getLabel(unit, true));
            else
                legend.legend.setValue(Unit.getLabel(unit, true) + " " + EnergyFormatter.format(unit, legend.dataSet.getEntryForXIndex(highlightedIndex).getVal()));
        }
    }

}
