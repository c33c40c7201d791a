/*
 * Stand-in for MPAndroidChart's BarChart (see BarLineChartBase): grouped bars, one per visible
 * data set at each x index, highlighted bars in their highlight colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Unlike the library, bars here take 90% of an equal share of each slot, bar and group space are
 * ignored, and no bar shadow is drawn.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public BarData getBarData() {
        return getData();
    }

    @Override
    protected void drawData(Canvas canvas, int from, int to, float slotWidth, float yScale) {
        List<BarDataSet> sets = getData().getDataSets();
        float barWidth = slotWidth / Math.max(1, sets.size());
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = sets.get(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int x = from; x <= to; x++) {
                Entry entry = set.getEntryForXIndex(x);
                if (entry != null) {
                    paint.setColor(isHighlighted(x, i) ? set.getHighLightColor() : set.getColor());
                    float left = (x - from) * slotWidth + i * barWidth;
                    canvas.drawRect(left, getHeight() - entry.getVal() * yScale, left + barWidth * 0.9f, getHeight(), paint);
                }
            }
        }
    }
}
