/*
 * Runnable posted by GraphToday.setPowerUsage; running it invalidates the view so it redraws.
 */
package nl.seldavan.toon.android.views.graph;

class GraphTodayInvalidator implements Runnable
{
    final GraphToday owner;

    GraphTodayInvalidator(GraphToday owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.invalidate();
    }
}
