/*
 * Stand-in for MPAndroidChart's BarData (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float groupSpace;

    public BarData(List<String> xValues) {
        super(xValues);
    }

    /** Space between groups of bars, in percent. */
    public void setGroupSpace(float percent) {
        groupSpace = percent;
    }
}
