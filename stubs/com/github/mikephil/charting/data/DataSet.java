/*
 * Stand-in for MPAndroidChart's DataSet (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    final List<T> entries;
    private String label;
    private boolean visible = true;
    private boolean drawValues = true;
    private int color = 0xFF888888;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    /** Visible or not. */
    public boolean isVisible() {
        return visible;
    }

    /** Shows or hides the set. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The label. */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The colour. */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Draw the values or not. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** The entry at this x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T entry : entries) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    /** The number of entries. */
    public int getEntryCount() {
        return entries.size();
    }
}
