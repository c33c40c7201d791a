/*
 * Changes the preset's temperature by dragging vertically anywhere on it. The raw screen Y is
 * stored on press; on each move the distance is measured in 20-pixel units and passed to
 * stepFromDrag. The value is clamped to 600..3000, and setTemp plus the listener run only when the
 * value actually changed.
 */
package nl.seldavan.toon.android.temperaturesettings;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final TemperaturePreset preset;

    DragTouchListener(TemperaturePreset preset) {
        this.preset = preset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                preset.dragStartY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int rangeY = 20;
                // Example: moving 30 px down gives diff 1.5, and stepFromDrag returns 50.
                float diff = (y-preset.dragStartY) / rangeY;
                int steps = preset.stepFromDrag(diff);
                if ( steps != 0){
                    // The start point moves only when a step is taken, so small moves add up until
                    // they reach a full unit.
                    preset.dragStartY = y;
                    final int before = preset.temperature;
                    // Subtracting makes a downward drag (growing screen Y) lower the value; steps
                    // is already a multiple of 50.
                    preset.temperature = preset.temperature - steps;
                    if (preset.temperature > 3000){
                        preset.temperature = 3000;
                    }
                    if (preset.temperature < 600){
                        preset.temperature = 600;
                    }
                    // At a limit the value stays, and nothing is reported.
                    if (preset.temperature != before) {
                        preset.setTemp(preset.temperature);
                        preset.notifyTemperatureChanged();
                    }
                }
                break;
            }
        }

        // Consuming every action keeps the layout receiving the rest of the gesture.
        return true;
    }
}
