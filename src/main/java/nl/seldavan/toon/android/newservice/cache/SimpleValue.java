/*
 * One float tied to a moment, written as {"seconds": value} with six decimals. An object entry
 * reaches the base fromJsonDictionary, which throws, so TimedValue drops it.
 */
package nl.seldavan.toon.android.newservice.cache;

import java.util.Locale;

public class SimpleValue extends TimedValue {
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
    }
}
