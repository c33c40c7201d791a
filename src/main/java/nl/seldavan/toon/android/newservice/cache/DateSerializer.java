/*
 * Gson serializer that writes a Date as whole epoch seconds, so 1500000000999 ms becomes
 * 1500000000 and a null Date gives null. TimedValue.toJson registers it for every Date field.
 */
package nl.seldavan.toon.android.newservice.cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class DateSerializer implements JsonSerializer<Date> {

    final TimedValue owner;

    DateSerializer(TimedValue owner) {
        this.owner = owner;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? null : new JsonPrimitive(src.getTime() / 1000L);
    }
}
