/*
 * Stand-in for MPAndroidChart's XAxis (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    XAxisPosition position = XAxisPosition.TOP;
    int labelsToSkip;
    boolean avoidFirstLastClipping;

    /** Position of the labels. */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Labels to skip between two shown ones. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    /** Keep the first and last label inside the chart. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
