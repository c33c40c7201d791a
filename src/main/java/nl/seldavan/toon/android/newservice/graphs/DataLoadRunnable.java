/*
 * Holds one page of data points for LineGraphView; run only posts an ApplyDataRunnable to the
 * view, so the chart is changed on the view's UI thread.
 */
package nl.seldavan.toon.android.newservice.graphs;

import java.util.List;

import nl.seldavan.toon.android.newservice.graph.GraphSource;

class DataLoadRunnable implements Runnable {
    final LineGraphView view;
    final List entries;
    final GraphSource category;
    /**
     * startIndex and endIndex receive onEntriesReady's page and startIndex, and ApplyDataRunnable
     * passes them on as applyAggregatedValues' currentCount and page.
     */
    final int startIndex;
    final int endIndex;

    DataLoadRunnable(LineGraphView view, List entries, GraphSource category, int startIndex, int endIndex) {
        this.view = view;
        this.entries = entries;
        this.category = category;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        view.post(new ApplyDataRunnable(this));
    }
}
