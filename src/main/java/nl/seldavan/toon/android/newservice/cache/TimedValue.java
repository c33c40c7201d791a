/*
 * Base for values tied to a moment, whose JSON is an object keyed by epoch seconds.
 * arrayFromJsonObject makes one instance of the requested subclass per key, sets its date from the
 * key and passes the entry to fromValue or fromJsonDictionary, which subclasses override.
 * fromJsonObject keeps the first result. toJson gives a Gson rendering of the object with dates
 * written as seconds.
 */
package nl.seldavan.toon.android.newservice.cache;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class TimedValue extends BaseModel {

    public String toJson()
    {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(Date.class, new DateSerializer(this));
        return gson.create().toJson(this);
    }

    public static <T extends TimedValue> T fromJsonObject(JSONObject jsonObject, Class<T> clazz)
    {
        // Gives null when nothing could be read, because get(0) on an empty list throws and is
        // caught.
        T value = null;
        try
        {
            List<T> values = arrayFromJsonObject(jsonObject, clazz);
            value = values.get(0);
        }
        catch (Exception ignore)
        {
        }

        return value;
    }

    public static <T extends TimedValue> List<T> arrayFromJsonObject(JSONObject jsonObject, Class<T> clazz)
    {
        List<T> values = new ArrayList<>();
        if (jsonObject != null)
        {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                try
                {
                    // newInstance needs an accessible no-argument constructor; without one every
                    // entry throws and is dropped.
                    T value = clazz.newInstance();

                    Object obj = jsonObject.get(key);

                    // Key "1500000000" becomes 1500000000000 ms. A non-numeric key throws, and
                    // that entry is dropped while the others are still read.
                    long timeStamp = Long.parseLong(key) * 1000L;
                    value.date = new Date(timeStamp);

                    // A number, whole or not, goes to fromValue. Any other value is read as a nested
                    // object, and if it is not one the entry is skipped.
                    if (obj instanceof Number)
                    {
                        value.fromValue(((Number) obj).floatValue());
                    }
                    else
                    {
                        value.fromJsonDictionary(jsonObject.getJSONObject(key));
                    }

                    values.add(value);

                }
                catch (Exception ignore)
                {
                }
            }
        }
        return values;
    }

    protected void fromJsonDictionary(JSONObject dict)
    {
        // Throws by default, so arrayFromJsonObject drops any entry of a shape the subclass does
        // not handle.
        throw new RuntimeException("Not implemented!");
    }

    protected void fromValue(float value)
    {
        throw new RuntimeException("Not implemented!");
    }
}
