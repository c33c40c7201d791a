/*
 * A click on the up arrow raises the preset by one 50-unit step through increaseTemp.
 */
package nl.seldavan.toon.android.temperaturesettings;

import android.view.View;

class IncreaseClickListener implements View.OnClickListener {
    final TemperaturePreset preset;

    IncreaseClickListener(TemperaturePreset preset) {
        this.preset = preset;
    }

    @Override
    public void onClick(View view) {
        preset.increaseTemp();
    }
}
