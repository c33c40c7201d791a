/*
 * Stand-in for MPAndroidChart's LineDataSet (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private int circleColor;
    private int fillColor;
    private int fillAlpha = 85;
    private boolean cubic;
    private boolean drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Line width. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Circle size. */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    /** Circle colour. */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Fill colour. */
    public void setFillColor(int color) {
        fillColor = color;
    }

    /** Fill alpha, 0 to 255. */
    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /** Cubic lines or not. */
    public void setDrawCubic(boolean enabled) {
        cubic = enabled;
    }

    /** Filled below the line or not. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }
}
