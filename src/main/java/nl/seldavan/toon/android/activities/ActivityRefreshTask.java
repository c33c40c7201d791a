/*
 * Runs the activity's location lookup when executed, which lets findLocations be handed over as a
 * Runnable to whatever schedules or posts tasks.
 */
package nl.seldavan.toon.android.activities;

class ActivityRefreshTask implements Runnable {

    final ActivityBase activity;

    // ~~~~~~ Constructors ~~~~~~

    ActivityRefreshTask(final ActivityBase activity) {
        this.activity = activity;
    }

    // ~~~~~~ Public methods ~~~~~~

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        activity.findLocations();
    }
}
