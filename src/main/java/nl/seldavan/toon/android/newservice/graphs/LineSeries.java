/*
 * Wraps one graph source as a filled, cubic line data set with its legend item, chart position and
 * per-page flags. LineGraphView builds one per source, toggles its visibility and label, and marks
 * pages as their data is applied; isHidden reports those marks.
 */
package nl.seldavan.toon.android.newservice.graphs;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graphs.legend.LegendItemView;

public class LineSeries {

    public LineDataSet dataSet;
    private String label;
    public int color;
    public LegendItemView legend;
    public int lineColor;
    public final GraphSource category;
    private int index;
    /**
     * One flag per page, all false at start; set by markHidden once a page's data has been
     * applied.
     */
    private boolean[] hiddenFlags;

    public LineSeries(List<BarEntry> entries, int linecolor, int fillColor, String label, GraphSource category,
                     int fillAlpha, int index, int pageCount, LegendItemView legend) {
        this.label = label;
        this.category = category;
        this.index = index;
        this.color = fillColor;
        this.legend = legend;
        this.hiddenFlags = new boolean[pageCount];
        Arrays.fill(this.hiddenFlags, false);

        // The BarEntry objects are put into a List<Entry> for LineDataSet; the same entry objects
        // are shared, not copied.
        List<Entry> lineEntries = new ArrayList<>();
        for(BarEntry entry : entries) {
            lineEntries.add(entry);
        }
        this.lineColor = linecolor;
        dataSet = new LineDataSet(lineEntries, label);
        dataSet.setColor(linecolor);
        dataSet.setLineWidth(0.2f);
        dataSet.setCircleColor(linecolor);
        // A zero circle size leaves points unmarked, so only the line and its fill show.
        dataSet.setCircleSize(0f);
        dataSet.setFillColor(fillColor);
        dataSet.setFillAlpha(fillAlpha);
        dataSet.setDrawCubic(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
    }

    /**
     * Puts the stored label back onto the data set; LineGraphView calls it when a highlight is
     * cleared.
     */
    public void applyLabel() {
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
     * Pages past the array count as marked: with a page count of 3, isHidden(5) is true.
     */
    public boolean isHidden(int page) {
        return hiddenFlags.length <= page ? true : hiddenFlags[page];
    }

    /**
     * Out-of-range pages are ignored, matching isHidden.
     */
    public void markHidden(int page) {
        if(hiddenFlags.length > page) {
            hiddenFlags[page] = true;
        }
    }
}
