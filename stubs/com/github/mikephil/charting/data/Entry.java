/*
 * Stand-in for MPAndroidChart's Entry (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

public class Entry {
    float value;
    private final int xIndex;
    Object data;

    public Entry(float value, int xIndex) {
        this(value, xIndex, null);
    }

    public Entry(float value, int xIndex, Object data) {
        this.value = value;
        this.xIndex = xIndex;
        this.data = data;
    }

    /** The value. */
    public float getVal() {
        return value;
    }

    /** The x index. */
    public int getXIndex() {
        return xIndex;
    }

    /** The data kept with the entry. */
    public Object getData() {
        return data;
    }
}
