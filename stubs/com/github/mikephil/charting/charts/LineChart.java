/*
 * Stand-in for MPAndroidChart's LineChart (see BarLineChartBase): one line per visible data set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws only straight lines and ignores width, circles, cubic curves and fill, unlike the library;
 * a missing x index breaks the line.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineData getLineData() {
        return getData();
    }

    @Override
    protected void drawData(Canvas canvas, int from, int to, float slotWidth, float yScale) {
        for (LineDataSet set : getData().getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            paint.setColor(set.getColor());
            Entry previous = null;
            for (int x = from; x <= to; x++) {
                Entry entry = set.getEntryForXIndex(x);
                if (entry != null && previous != null) {
                    canvas.drawLine((previous.getXIndex() - from + 0.5f) * slotWidth, getHeight() - previous.getVal() * yScale,
                            (x - from + 0.5f) * slotWidth, getHeight() - entry.getVal() * yScale, paint);
                }
                previous = entry;
            }
        }
    }
}
