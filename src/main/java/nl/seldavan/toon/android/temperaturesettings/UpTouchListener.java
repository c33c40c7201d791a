/*
 * Hold-to-repeat for the up arrow, mirroring the down arrow. ACTION_DOWN creates preset.upHandler
 * and schedules the first repeat after 333 ms, and ACTION_UP or ACTION_CANCEL removes it and sets
 * the handler back to null.
 */
package nl.seldavan.toon.android.temperaturesettings;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class UpTouchListener implements View.OnTouchListener {

    final TemperaturePreset preset;
    Runnable upRepeatUpdateHandler;

    UpTouchListener(TemperaturePreset preset) {
        this.preset = preset;
        this.upRepeatUpdateHandler = new UpRepeatRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // A second press while a loop is running is consumed without starting another.
                if (preset.upHandler == null) {
                    preset.upHandler = new Handler();
                    preset.upHandler.postDelayed(upRepeatUpdateHandler, 333 );
                }else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nothing to cancel if no loop was started.
                if (preset.upHandler == null)
                    return true;
                preset.upHandler.removeCallbacks( upRepeatUpdateHandler );
                preset.upHandler = null;
                break;
            default:
                return false;
        }

        // Returning false lets the view's click handling also run, so the release adds
        // IncreaseClickListener's single step.
        return false;
    }
}
