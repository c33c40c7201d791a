/*
 * Single float at a moment. toJson writes {"seconds": value} with six decimals, such as
 * {"1500000000": 2.500000}, and a bare JSON number sets it through fromValue.
 */
package nl.seldavan.toon.android.newservice.cache;

import java.util.Locale;

public class PlainValue extends TimedValue {
    private float value;

    @Override
    public String toJson() {
        return String.format(Locale.ENGLISH, "{\"%d\": %f}", date.getTime() / 1000L, value);
    }

    @Override
    protected void fromValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }}
