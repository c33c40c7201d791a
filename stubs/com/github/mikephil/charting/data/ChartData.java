/*
 * Stand-in for MPAndroidChart's ChartData (see charts/BarLineChartBase).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
    private final List<String> xValues;
    private final List<T> dataSets = new ArrayList<>();

    public ChartData(List<String> xValues) {
        this.xValues = xValues != null ? xValues : new ArrayList<String>();
    }

    public List<String> getXVals() {
        return xValues;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Adds a data set. */
    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    /** The number of x values. */
    public int getXValCount() {
        return xValues.size();
    }

    /** The data changed. */
    public void notifyDataChanged() {
    }

    /** Sets the value and data of the entry at this x index in one data set. */
    public void a(Float value, Object data, int xIndex, int dataSetIndex) {
        Entry entry = dataSets.get(dataSetIndex).getEntryForXIndex(xIndex);
        if (entry != null) {
            entry.value = value;
            entry.data = data;
        }
    }
}
