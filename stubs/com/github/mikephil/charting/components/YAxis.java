/*
 * Stand-in for MPAndroidChart's YAxis (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    YAxisValueFormatter valueFormatter;

    /** Position of the labels. */
    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Formats the axis values. */
    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * With no formatter this gives String.valueOf(value), whereas the library uses its default
     * decimal formatter.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
