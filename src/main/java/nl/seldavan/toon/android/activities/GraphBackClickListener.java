/*
 * Holds the GraphActivity given at construction, and on each click of the view it is set on, goes
 * back through that activity.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;

/**
 * Button click listener that simply calls @code{onBackPressed}
 */
class GraphBackClickListener implements View.OnClickListener {
    final GraphActivity activity;

    GraphBackClickListener(final GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
