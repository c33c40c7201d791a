/*
 * Displays the graph chosen by the control fragment: a line graph for hours, a bar graph for
 * longer periods, plus a legend, a period caption and an info icon. showGraph either replaces the
 * chart view or updates the existing bar graph in place, then records the source, period and unit
 * now shown for the next comparison. The chart views call back through GraphCallbacks to set the
 * caption, store selected legend labels and add or clear legend items.
 */
package nl.seldavan.toon.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.chart.ChartSeriesType;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.graphs.BarGraphView;
import nl.seldavan.toon.android.newservice.graphs.GraphCallbacks;
import nl.seldavan.toon.android.newservice.graphs.GraphHost;
import nl.seldavan.toon.android.newservice.graphs.LineGraphView;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemView;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendLayout;

public class GraphFragment extends Fragment implements GraphCallbacks, GraphHost {

    /**
     * Typed by the GraphCallbacks in the fragments package, not the newservice GraphCallbacks this
     * class implements; the hosting activity must implement this one.
     */
    private nl.seldavan.toon.android.fragments.GraphCallbacks listener;
    private View rootView;
    private LineGraphView chart;
    /**
     * Holds the BarGraphView while a non-hourly period is shown; it becomes null when an hourly
     * chart replaces it.
     */
    private BarGraphView lineChart;
    private LegendLayout legendLayout;
    private TimePeriod period;
    private GraphSource productType;
    private Unit unit;
    private LinearLayout chartContainer;
    private TextView periodLabel;
    /**
     * Labels handed to the chart views. They are replaced by getGraphUuids when the electricity
     * series include SmartPlugs or by a chart's onSelectionChanged, and otherwise carry over
     * between calls.
     */
    private List<String> legendLabels;

    public GraphFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graph, container, false);
        chartContainer = (LinearLayout) rootView.findViewById(R.id.chart_container);
        periodLabel = (TextView) rootView.findViewById(R.id.graph_period);
        legendLayout = (LegendLayout) rootView.findViewById(R.id.legend_layout);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (nl.seldavan.toon.android.fragments.GraphCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GraphCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The icon appears only when a user is present, the current unit is Currency and the agreement
     * has isToonly set; if the session is not authenticated, the icon keeps its previous
     * visibility.
     */
    private void updateToonlyInfo() {
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.graph_toonly_info_imageview);

        try {
            if (SessionService.getUser() != null && this.unit != null &&
                    this.unit == Unit.Currency && SessionService.requireAgreement().isToonly) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new ToonlyDialogClickListener(this));
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
    }

    /**
     * HOURS always builds a new LineGraphView. Other periods reuse the bar graph when source and
     * period are unchanged; e.g. switching Electricity from DAYS kWh to DAYS Currency only calls
     * onDevicesChanged. Otherwise a new BarGraphView replaces the container's contents.
     */
    public void showGraph(GraphSource type, TimePeriod period, Unit unit, Map<GraphSource, ArrayList<ChartSeriesType>> seriesMap) {
        updateLabelVisibility(period);

        if (seriesMap.containsKey(GraphSource.Electricity) &&
                (seriesMap.get(GraphSource.Electricity)).contains(ChartSeriesType.SmartPlugs))
            legendLabels = ToonStateManager.getGraphUuids(period);

        if (period == TimePeriod.HOURS) {
            lineChart = null;
            chart = new LineGraphView(getActivity(), this, this.period, type, unit, seriesMap);
            chart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            chart.configure(type, period, unit, legendLabels);
            chartContainer.removeAllViews();
            chartContainer.addView(chart);
        } else {
            if (lineChart != null && isShowing(type, period)) {
                lineChart.onDevicesChanged(unit, legendLabels);
            } else {
                chart = null;
                lineChart = new BarGraphView(getActivity(), this, this.period, type, unit, seriesMap);
                lineChart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                lineChart.setParameters(type, period, unit, legendLabels);
                chartContainer.removeAllViews();
                chartContainer.addView(lineChart);
            }
        }

        // Stored after drawing so that isShowing compares the next request with what is now on
        // screen.
        this.productType = type;
        this.period = period;
        this.unit = unit;
        updateToonlyInfo();
    }

    /**
     * Besides comparing, it refreshes the info icon and the caption; the icon check still sees the
     * previous unit, and showGraph refreshes the icon again at its end.
     */
    private boolean isShowing(GraphSource type, TimePeriod period) {
        updateToonlyInfo();
        updateLabelVisibility(period);
        return  this.productType != null &&
                this.period != null &&
                this.unit != null &&
                this.productType == type &&
                this.period == period;
    }

    private void setPeriodLabel(String period){
        periodLabel.setText(period);
    }

    /**
     * The caption is hidden for months and years and shown for every other period.
     */
    private void updateLabelVisibility(TimePeriod period){
        if( period == TimePeriod.YEARS || period == TimePeriod.MONTHS){
            periodLabel.setVisibility(View.GONE);
        }
        else{
            periodLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDescription(String description) {
        setPeriodLabel(description);
    }

    @Override
    public void onSelectionChanged(List<String> list) {
        this.legendLabels = list;
    }

    @Override
    public void addLegendEntry(LegendItemView item) {
        legendLayout.addItem(item);
    }

    @Override
    public void clearLegend() {
        legendLayout.clearItems();
    }

}
