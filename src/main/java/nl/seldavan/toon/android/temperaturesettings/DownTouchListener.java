/*
 * Hold-to-repeat for the down arrow. ACTION_DOWN creates preset.downHandler and schedules the
 * first repeat after 333 ms, and ACTION_UP or ACTION_CANCEL removes it and clears the handler. A
 * non-null downHandler therefore means a repeat loop is running.
 */
package nl.seldavan.toon.android.temperaturesettings;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class DownTouchListener implements View.OnTouchListener {
    final TemperaturePreset preset;
    Runnable downRepeatUpdateHandler;

    DownTouchListener(TemperaturePreset preset) {
        this.preset = preset;
        this.downRepeatUpdateHandler = new DownRepeatRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // A second press while a loop is running is consumed without starting another.
                if (preset.downHandler == null) {
                    preset.downHandler = new Handler();
                    preset.downHandler.postDelayed(downRepeatUpdateHandler, 333 );
                } else{
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nothing to cancel if no loop was started.
                if (preset.downHandler == null)
                    return true;
                preset.downHandler.removeCallbacks( downRepeatUpdateHandler );
                preset.downHandler = null;
                break;
            default:
                return false;
        }

        // Returning false lets the view run its own handling, so the release also fires
        // DecreaseClickListener's single step, on top of any repeats.
        return false;
    }
}
