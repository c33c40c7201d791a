/*
 * Runnable that onChartReady posts with a 500 ms delay; it turns range labels on, then writes the
 * first one.
 */
package nl.seldavan.toon.android.newservice.graphs;

class DelayedRefresh implements Runnable {

    final BarGraphView graph;

    DelayedRefresh(BarGraphView graph) {
        this.graph = graph;
    }

    @Override
    public void run() {
        graph.rangeReady = true;
        graph.updateDateRangeLabel();
    }
}
