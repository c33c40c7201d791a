/*
 * Stand-in for MPAndroidChart's Highlight (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.highlight;

/**
 * Keeps only these two indices, whereas the library also keeps a stack index.
 */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    /** The x index. */
    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
