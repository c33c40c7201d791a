package nl.seldavan.toon.android.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes move events so they do not turn into click events.
 */
class MoveTouchListener implements View.OnTouchListener {

    final ActivityBase activity;

    MoveTouchListener(final ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Consumes only ACTION_MOVE. Down, up and other events still reach the view.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
