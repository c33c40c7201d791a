/*
 * Bundles one chart data set with its legend view, colors, series position and a per-page loaded
 * flag array. BarGraphView creates one per series in populateBars and sets the flags through
 * markVisible and resetVisibility. It reads them with isVisible to decide which pages still need
 * data.
 */
package nl.seldavan.toon.android.newservice.graphs;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.Arrays;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemView;

public class BarSeries {
    public LegendItemView legend;
    public BarDataSet dataSet;
    public final GraphSource type;
    private int index;
    /**
     * Holds one flag per date page, all false at creation; dateCount sets the length.
     */
    private boolean[] visibility;
    public int color;
    public int highlightColor;
    private String label;


    public BarSeries(List<BarEntry> entries, int color, int highlightColor, String label, GraphSource type, int index, int dateCount, LegendItemView legendItemView, boolean setMargins) {
        this.label = label;
        this.type = type;
        this.color = color;
        this.highlightColor = highlightColor;
        this.index = index;
        this.legend = legendItemView;
        visibility = new boolean[dateCount];
        Arrays.fill(visibility, false);
        dataSet = new BarDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setDrawValues(false);

        // Bars get spacing from graph_bar_space_in_percent only when setMargins is true; otherwise
        // the spacing is zero.
        if(setMargins) dataSet.setBarSpacePercent((float) ToonApplication.getInstance().getApplicationContext().getResources().getInteger(R.integer.graph_bar_space_in_percent));
        else dataSet.setBarSpacePercent(0.0F);
        dataSet.setHighlightEnabled(true);
        dataSet.setHighLightColor(highlightColor);

    }

    /**
     * Puts the stored label back on the data set.
     */
    public void refreshLabel() {
        dataSet.setLabel(label);
    }

    public void setLabel(String label) {
        this.label = label;
        dataSet.setLabel(label);

    }

    public int getIndex() {
        return index;
    }

    /**
     * Pages past the array count as loaded. Example: with 4 flags, page 4 returns true, and page 2
     * returns false until markVisible(2) runs.
     */
    public boolean isVisible(int pageIndex) {
        return visibility.length <= pageIndex || visibility[pageIndex];
    }

    public void markVisible(int pageIndex) {
        // Pages out of range are ignored, which matches isVisible treating them as loaded.
        if (visibility.length > pageIndex) visibility[pageIndex] = true;

    }

    public void resetVisibility() {
        Arrays.fill(visibility, false);
    }
}
