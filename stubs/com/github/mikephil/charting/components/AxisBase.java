/*
 * Stand-in for MPAndroidChart's axis base (see charts/BarLineChartBase): keeps what the app sets.
 */
package com.github.mikephil.charting.components;

public class AxisBase {
    boolean enabled = true;
    boolean drawGridLines = true;
    float textSize = 10f;
    int textColor = 0xFF000000;
    int gridColor = 0xFFCCCCCC;
    int axisLineColor = 0xFF000000;

    /** Draw grid lines or not. */
    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    /** Shown or not. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Text size. */
    public void setTextSize(float size) {
        textSize = size;
    }

    /** Text colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Grid colour. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** Axis line colour. */
    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
