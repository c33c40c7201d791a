/*
 * Stand-in for MPAndroidChart's built-in Legend (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.components;

public class Legend {
    boolean enabled = true;

    /** Shown or not. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
