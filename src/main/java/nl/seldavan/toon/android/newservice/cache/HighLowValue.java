/*
 * Time-stamped pair of high and low readings, named "pk" and "op" in JSON. toJson writes
 * {"seconds":{"pk": h, "op": l}}, which TimedValue reads back through fromJsonDictionary, while a
 * bare number fills high and sets low to 0.
 */
package nl.seldavan.toon.android.newservice.cache;

import java.util.Locale;

import org.json.JSONObject;

public final class HighLowValue extends TimedValue {
    private float high;
    private float low;

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getTotal() {
        return high + low;
    }

    @Override
    public String toJson() {
        // %f writes six decimals, so high 1.5 becomes 1.500000.
        return String.format(Locale.ENGLISH, "{\"%d\":{\"pk\": %f, \"op\": %f}}", date.getTime() / 1000L, high, low);
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "timeInterval:%s, high:%f, low:%f, total:%f", date, high, low, getTotal());
    }

    @Override
    protected void fromJsonDictionary(JSONObject dict) {
        // optDouble gives NaN for a missing key, so an absent "pk" leaves high as NaN.
        high = (float) dict.optDouble("pk");
        low = (float) dict.optDouble("op");
    }

    @Override
    protected void fromValue(float val) {
        high = val;
        low = 0;
    }
}
