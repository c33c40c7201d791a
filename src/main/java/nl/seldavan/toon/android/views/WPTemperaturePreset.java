/*
 * Keeps the preset type and the temperature, and rebuilds the two-line text, name over formatted
 * temperature, whenever either is set. Because of this the two setters may be called in any order.
 */
package nl.seldavan.toon.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.utils.ValueFormatter;

/**
 * Read-only preset tile of the week program: the preset's name and temperature on its colour.
 */
public class WPTemperaturePreset extends TextView {

    private ThermostatStateType type;
    private int temperature;

    public WPTemperaturePreset(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * In hundredths of a degree.
     */
    public void setTemperature(int tempValue) {
        temperature = tempValue;
        update();
    }

    public void setColor(ThermostatStateType type) {
        this.type = type;
        // Unlike the name, the colour needs a type, so a null type throws here.
        setBackgroundColor(getResources().getColor(type.getColorResourceId()));
        update();
    }

    private void update() {
        // Before setColor the name is empty and only the temperature shows; before setTemperature
        // the temperature formatted is 0.
        String name = type != null ? getResources().getString(type.getStringResourceId()) : "";
        setText(name + "\n" + ValueFormatter.formatTemperature(temperature));
    }
}
