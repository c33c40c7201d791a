/*
 * Stores a single float for one moment, serialized as {"seconds": value}, where 0.5 appears as
 * 0.500000. Bare JSON numbers are read back through fromValue.
 */
package nl.seldavan.toon.android.newservice.cache;

import java.util.Locale;

public class SingleValue extends TimedValue
{
    private float value;

    @Override
    public String toJson()
    {
        return String.format(Locale.ENGLISH, "{\"%d\": %f}", this.date.getTime() / 1000L, this.value);
    }

    @Override
    protected void fromValue(float value)
    {
        this.value = value;
    }

    public float getValue()
    {
        return this.value;
    }
}
