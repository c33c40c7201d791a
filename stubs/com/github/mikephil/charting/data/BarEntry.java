/*
 * Stand-in for MPAndroidChart's BarEntry (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float value, int xIndex, Object data) {
        super(value, xIndex, data);
    }
}
