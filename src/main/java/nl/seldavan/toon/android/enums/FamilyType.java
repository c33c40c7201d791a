/*
 * Household size categories, each pairing an integer code with a label string and an illustration
 * drawable. JSON carries only the integer: the nested Gson adapter reads it through fromValue and
 * writes getValue, so the resource ids never leave the app. UNKNOWN takes code 0, and the sizes
 * run up from 1 to 5.
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.seldavan.apps.toonopafstand.R;

public enum FamilyType {


    UNKNOWN(0, R.string.enum_familytype_unknown, R.drawable.family_type_unknown),
    SINGLE(1, R.string.enum_familytype_single, R.drawable.family_type_single),
    DOUBLE(2, R.string.enum_familytype_double, R.drawable.family_type_double),
    SMALL_FAMILY(3, R.string.enum_familytype_small_family, R.drawable.family_type_small),
    AVERAGE_FAMILY(4, R.string.enum_familytype_average, R.drawable.family_type_avg),
    LARGE_FAMILY(5, R.string.enum_familytype_large, R.drawable.family_type_large);


    private final int mValue;
    private final int mStringResourceId;
    private final int mImageResourceId;

    FamilyType(final int pValue, final int pStringResourceId, final int pImageResourceId){
        mValue = pValue;
        mStringResourceId = pStringResourceId;
        mImageResourceId = pImageResourceId;
    }

    public int getValue() {
        return mValue;
    }
    public int getStringResourceId() {
        return mStringResourceId;
    }
    public int getImageResourceId() {
        return mImageResourceId;
    }


    /**
     * Scans values() in declaration order. A code outside 0 to 5 returns null, so callers using
     * the adapter's result must handle null both for JSON null and for unmatched codes.
     */
    public static FamilyType fromValue(int pValue) {
        for (FamilyType type : FamilyType.values()) {
            if (type.getValue() == pValue) {
                return type;
            }
        }
        return null;
    }

    public static class FamilyTypeAdapter extends TypeAdapter<FamilyType> {
        @Override
        public FamilyType read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            // nextInt also parses a numeric JSON string such as "3". It throws if the token is
            // neither a number nor such a string.
            int familyTypeInt = reader.nextInt();
            return FamilyType.fromValue(familyTypeInt);
        }

        @Override
        public void write(JsonWriter writer, FamilyType value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
