/*
 * Message priority levels named by identical strings, with a Gson adapter whose read never yields
 * null. Both JSON null and unrecognised strings become UNKNOWN, so reading then writing turns a
 * JSON null into the string "UNKNOWN".
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum PriorityType {

    URGENT("URGENT"),
    SERVICE("SERVICE"),
    INFO_USER("INFO_USER"),
    UNKNOWN("UNKNOWN");

    private final String mValue;

    PriorityType(final String pValue){
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Matching is exact and case-sensitive, so "urgent" falls through to UNKNOWN. A null argument
     * also gives UNKNOWN, because equals(null) is false.
     */
    public static PriorityType fromValue(String pValue) {
        for (PriorityType type : PriorityType.values()) {
            if (type.getValue().equals(pValue)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static class PriorityTypeAdapter extends TypeAdapter<PriorityType> {

        @Override
        public PriorityType read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return PriorityType.UNKNOWN;
            }
            String priorityTypeString = reader.nextString();
            return PriorityType.fromValue(priorityTypeString);
        }

        @Override
        public void write(JsonWriter writer, PriorityType value) throws IOException {
            // Only a Java null field writes JSON null; UNKNOWN writes its own string.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
