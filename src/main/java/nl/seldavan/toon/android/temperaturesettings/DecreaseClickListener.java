/*
 * A click on the down arrow lowers the preset by one 50-unit step through decreaseTemp.
 */
package nl.seldavan.toon.android.temperaturesettings;

import android.view.View;

class DecreaseClickListener implements View.OnClickListener {
    final TemperaturePreset preset;

    DecreaseClickListener(TemperaturePreset preset) {
        this.preset = preset;
    }

    @Override
    public void onClick(View v) {
        preset.decreaseTemp();
    }
}
