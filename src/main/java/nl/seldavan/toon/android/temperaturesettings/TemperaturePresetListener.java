/*
 * Callback run after each arrow or drag change to a preset; the new value is read with getTemp.
 */
package nl.seldavan.toon.android.temperaturesettings;

public interface TemperaturePresetListener {
    public void onTemperatureChanged();
}
