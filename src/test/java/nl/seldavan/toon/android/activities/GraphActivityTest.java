/*
 * Robolectric tests of GraphActivity, opened after a demo-button login and the main screen. The
 * helpers find the chart as the first child of the chart container, switch the period spinner and
 * wait until a chart holds a value above zero. One test measures the legend's flow layout alone,
 * and another stops the simulator to show that day data seen before is read back from the cache.
 */
package nl.seldavan.toon.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.newservice.graphs.BarGraphView;
import nl.seldavan.toon.android.newservice.graphs.LineGraphView;
import nl.seldavan.toon.android.newservice.graphs.legend.FlowLayoutParams;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendLayout;

/**
 * The graph screen in demo mode, with data from the simulator's graph routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphActivityTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * The main screen is opened first so a session and Toon state exist before the graph screen
     * loads.
     */
    private GraphActivity openGraphs() {
        Demo.openMain(demo.loginWithDemoButton());
        return Robolectric.buildActivity(GraphActivity.class, new Intent()).setup().get();
    }

    /**
     * Reads child 0 anew on each call, because switching the period or type puts a different chart
     * view into the container.
     */
    private static BarLineChartBase<?> chart(GraphActivity graph) {
        ViewGroup container = (ViewGroup) graph.findViewById(R.id.chart_container);
        Demo.waitFor(() -> container.getChildCount() > 0);
        return (BarLineChartBase<?>) container.getChildAt(0);
    }

    /** Waits until the chart holds a value above zero, as loaded from the simulator. */
    private static void waitForData(BarLineChartBase<?> chart) {
        // The first positive entry ends the wait; an empty or all-zero chart keeps waiting until
        // the 10 s limit fails the test.
        Demo.waitFor(() -> {
            ChartData<?> data = chart.getData();
            if (data != null) {
                for (DataSet<?> set : data.getDataSets()) {
                    for (Entry entry : set.getEntries()) {
                        if (entry.getVal() > 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    /** Switches the graph to days and returns its bar chart once it holds data. */
    private static BarLineChartBase<?> dayBars(GraphActivity graph) {
        // Waits for the first chart before changing the period, so the check below sees the switch
        // and not the initial load.
        chart(graph);
        ((Spinner) graph.findViewById(R.id.spinnerGraphPeriod)).setSelection(1);
        // Position 1 of the period spinner is expected to replace the line with a BarGraphView,
        // and the wait holds until it does.
        Demo.waitFor(() -> chart(graph) instanceof BarGraphView);
        BarLineChartBase<?> bars = chart(graph);
        waitForData(bars);
        return bars;
    }

    private static int legendSize(GraphActivity graph) {
        return ((ViewGroup) graph.findViewById(R.id.legend_layout)).getChildCount();
    }

    @Test
    public void graphsOpenOnTheElectricityHourLineWithItsLegend() {
        GraphActivity graph = openGraphs();
        BarLineChartBase<?> chart = chart(graph);
        assertTrue(chart instanceof LineGraphView);
        waitForData(chart);
        // The opening electricity hour graph is expected to show exactly three legend entries.
        assertEquals(3, legendSize(graph));
        assertTrue(((TextView) graph.findViewById(R.id.graph_period)).getText().length() > 0);
    }

    @Test
    public void aSeriesSwitchedOffAndOnAgainInTheLegendShowsAgain() {
        GraphActivity graph = openGraphs();
        BarLineChartBase<?> chart = chart(graph);
        waitForData(chart);
        // The first legend entry's clickable layout is expected to toggle data set 0, which is
        // checked off and then on again.
        View consumption = ((ViewGroup) graph.findViewById(R.id.legend_layout)).getChildAt(0).findViewById(R.id.legendItemLayout);
        consumption.performClick();
        assertFalse(chart.getData().getDataSets().get(0).isVisible());
        consumption.performClick();
        assertTrue(chart.getData().getDataSets().get(0).isVisible());
    }

    @Test
    public void legendItemsWrapWhenTheSpacingLeavesNoRoomOnTheLine() {
        // With 10 px spacing, two items of 100 px need 100 + 10 + 100 = 210 px, more than the 205
        // px given, so the second item moves to a new line at left 0 and top 20, the first row's
        // height.
        LegendLayout legend = new LegendLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.flowLayoutSpacingHorizontal, "10px").build());
        for (int i = 0; i < 2; i++) {
            View item = new View(RuntimeEnvironment.getApplication());
            item.setLayoutParams(new FlowLayoutParams(100, 20));
            legend.addView(item);
        }
        // The width is fixed at exactly 205 px and the height unspecified, so the layout chooses
        // its own height for the wrapped rows.
        legend.measure(View.MeasureSpec.makeMeasureSpec(205, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        legend.layout(0, 0, 205, legend.getMeasuredHeight());
        assertEquals(0, legend.getChildAt(1).getLeft());
        assertEquals(20, legend.getChildAt(1).getTop());
    }

    @Test
    public void daysAndMonthsShowBarsAndGasHasItsOwnGraph() {
        GraphActivity graph = openGraphs();
        dayBars(graph);
        ((Spinner) graph.findViewById(R.id.spinnerGraphPeriod)).setSelection(3);
        // Spinner position 3 must show as ordinal 3 of the value that graph.onChanged() returns
        // before its data is awaited.
        Demo.waitFor(() -> graph.onChanged().ordinal() == 3);
        waitForData(chart(graph));

        ((Spinner) graph.findViewById(R.id.spinnerGraphType)).setSelection(1);
        // The type spinner's position 1 must show up as ordinal 1 of the value that
        // graph.onDialogDismissed() returns before its data is checked.
        Demo.waitFor(() -> graph.onDialogDismissed().ordinal() == 1);
        waitForData(chart(graph));
    }

    @Test
    public void tappingABarHighlightsItAndShowsItsValueInTheLegend() {
        GraphActivity graph = openGraphs();
        BarLineChartBase<?> bars = dayBars(graph);
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, 5 px from the right edge, make a tap on
        // the last visible bar.
        float x = bars.getWidth() - 5;
        bars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100, 0));
        bars.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 100, 0));
        assertNotNull(bars.getHighlighted());
        // The highlight must fall on the highest visible x index, the bar nearest the tapped right
        // edge.
        assertEquals(bars.getHighestVisibleXIndex(), bars.getHighlighted()[0].getXIndex());
        TextView value = (TextView) graph.findViewById(R.id.legend_layout).findViewById(R.id.legendItemValue);
        // The tapped value is shown either as energy in kWh or as an amount in euros.
        assertTrue(value.getText().toString().endsWith("kWh") || value.getText().toString().startsWith("€"));
    }

    @Test
    public void daysSeenOnceComeFromTheCacheTheSecondTime() {
        dayBars(openGraphs());

        // With the simulator stopped, the second graph screen can only get its day bars from what
        // the first visit cached.
        demo.stopSimulator();
        dayBars(Robolectric.buildActivity(GraphActivity.class, new Intent()).setup().get());
    }
}
