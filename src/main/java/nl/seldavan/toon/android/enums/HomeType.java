/*
 * Home building types, each with an integer code from 0 to 5, a label string and an illustration
 * drawable. JSON carries only the code: the nested adapter reads an int, looks it up with
 * fromValue, and writes getValue back. A read followed by a write therefore round-trips any known
 * code unchanged.
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.seldavan.apps.toonopafstand.R;

public enum HomeType {


    /**
     * Codes match declaration order here, but fromValue compares mValue, so reordering the
     * constants would not change the JSON codes.
     */
    APARTMENT(0, R.string.enum_hometype_apartment, R.drawable.home_type_flat),
    DETACHED(1, R.string.enum_hometype_detached, R.drawable.home_type_standalone),
    SEMI_DETACHED(2, R.string.enum_hometype_semi_detached, R.drawable.home_type_pair),
    TOWN_CORNER_DETACHED(3, R.string.enum_hometype_town_corner, R.drawable.home_type_corner),
    TOWN(4,R.string.enum_hometype_town, R.drawable.home_type_in_between),
    OTHER(5, R.string.enum_hometype_other, R.drawable.home_type_other);



    private final int mValue;
    private final int mStringResourceId;
    private final int mImageResourceId;

    HomeType(final int pValue, final int pStringResourceId, final int pImageResourceId){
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
     * Linear scan over values(). A code with no constant, such as 6, returns null, which the
     * adapter passes on unchanged.
     */
    public static HomeType fromValue(int pValue) {
        for (HomeType type : HomeType.values()) {
            if (type.getValue() == pValue) {
                return type;
            }
        }
        return null;
    }

    public static class HomeTypeAdapter extends TypeAdapter<HomeType> {
        @Override
        public HomeType read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            int homeTypeInt = reader.nextInt();
            return HomeType.fromValue(homeTypeInt);
        }

        @Override
        public void write(JsonWriter writer, HomeType value) throws IOException {
            // A null field is written as JSON null, mirroring read, which turns JSON null into
            // null.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
