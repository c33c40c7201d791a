/*
 * Stand-in for MPAndroidChart's ViewPortHandler (see charts/BarLineChartBase): keeps the zoom
 * limits the app sets.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    float minScaleX = 1f;
    float maxScaleX = Float.MAX_VALUE;

    /** Smallest x zoom. */
    public void setMinimumScaleX(float scale) {
        minScaleX = scale;
    }

    /** Largest x zoom. */
    public void setMaximumScaleX(float scale) {
        maxScaleX = scale;
    }
}
