/*
 * Stand-in for MPAndroidChart's BarDataSet (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float barSpacePercent;
    private int highLightColor = 0xFF000000;
    private boolean highlightEnabled = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Space between bars, in percent. */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    /** The highlight colour. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /** Highlighting on or off. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }
}
