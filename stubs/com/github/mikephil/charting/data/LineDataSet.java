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
    public void b(float width) {
        lineWidth = width;
    }

    /** Circle size. */
    public void a(float size) {
        circleSize = size;
    }

    /** Circle colour. */
    public void h(int color) {
        circleColor = color;
    }

    /** Fill colour. */
    public void i(int color) {
        fillColor = color;
    }

    /** Fill alpha, 0 to 255. */
    public void j(int alpha) {
        fillAlpha = alpha;
    }

    /** Cubic lines or not. */
    public void d(boolean enabled) {
        cubic = enabled;
    }

    /** Filled below the line or not. */
    public void e(boolean enabled) {
        drawFilled = enabled;
    }
}
