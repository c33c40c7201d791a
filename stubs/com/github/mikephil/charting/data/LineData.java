/*
 * Stand-in for MPAndroidChart's LineData (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super(null);
    }

    public LineData(List<String> xValues) {
        super(xValues);
    }
}
