/*
 * Applies one loaded page of data points to the line chart, then refreshes its data, visible x
 * range, drawing and range description, all on the UI thread.
 */
package nl.seldavan.toon.android.newservice.graphs;

class ApplyDataRunnable implements Runnable {
    final DataLoadRunnable task;

    ApplyDataRunnable(DataLoadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.applyAggregatedValues(task.entries, task.category, task.startIndex, task.endIndex);
        task.view.notifyDataSetChanged();
        task.view.setVisibleXRangeMaximum(task.view.formatter.getVisibleCount());
        // The minimum window is a quarter of the maximum in integer division: a visible count of
        // 30 gives 7.
        task.view.setVisibleXRangeMinimum(task.view.formatter.getVisibleCount() / 4);
        task.view.invalidate();
        task.view.updateSummary();
    }
}
