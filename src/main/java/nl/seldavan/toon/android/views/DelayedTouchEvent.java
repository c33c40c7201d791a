package nl.seldavan.toon.android.views;

import android.view.MotionEvent;

/**
 * Hands a copy of a released touch to the plain ScrollView handling, once the snap animation
 * has run.
 */
class DelayedTouchEvent implements Runnable {
    final ThermostatScrollView view;
    final MotionEvent event;

    DelayedTouchEvent(ThermostatScrollView view, MotionEvent event) {
        this.view = view;
        // The framework recycles the original after dispatch.
        this.event = MotionEvent.obtain(event);
    }

    @Override
    public void run() {
        ThermostatScrollView.callSuperOnTouchEvent(view, event);
        event.recycle();
    }
}
