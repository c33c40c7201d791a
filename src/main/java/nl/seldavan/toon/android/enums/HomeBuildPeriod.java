/*
 * Construction period brackets of a home, each with an integer code and a label string. The Gson
 * adapter stores only the code, reading through fromValue and writing getValue. Codes 0 to 5 run
 * from oldest to newest, and UNKNOWN is 6 and placed last, unlike the zero-coded UNKNOWN in
 * FamilyType.
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.seldavan.apps.toonopafstand.R;

public enum HomeBuildPeriod {


    BEFORE_1946(0, R.string.enum_home_buildperiod_before_1946),
    FROM_1946_UNTIL_1965(1, R.string.enum_home_buildperiod_from_1946_until_1965),
    FROM_1966_UNTIL_1975(2, R.string.enum_home_buildperiod_from_1966_until_1975),
    FROM_1976_UNTIL_1988(3, R.string.enum_home_buildperiod_from_1976_until_1988),
    FROM_1989_UNTIL_2000(4, R.string.enum_home_buildperiod_from_1989_until_2000),
    AFTER_2000(5, R.string.enum_home_buildperiod_after_2000),
    UNKNOWN(6, R.string.enum_home_buildperiod_unknown);




    private final int mValue;
    private final int mStringResourceId;


    HomeBuildPeriod(final int pValue, final int pStringResourceId){
        mValue = pValue;
        mStringResourceId = pStringResourceId;

    }

    public int getValue() {
        return mValue;
    }

    public int getStringResourceId() {
        return mStringResourceId;
    }


    /**
     * Unmatched codes, for example 7 or -1, return null rather than UNKNOWN, so null can mean
     * either absent or unrecognised.
     */
    public static HomeBuildPeriod fromValue(int pValue) {
        for (HomeBuildPeriod type : HomeBuildPeriod.values()) {
            if (type.getValue() == pValue) {
                return type;
            }
        }
        return null;
    }

    public static class HomeBuildPeriodAdapter extends TypeAdapter<HomeBuildPeriod> {
        @Override
        public HomeBuildPeriod read(JsonReader reader) throws IOException {
            // The JSON null is consumed with nextNull before returning; left unconsumed, it would
            // stay as the reader's next token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            int homeBuildPeriodTypeInt = reader.nextInt();
            return HomeBuildPeriod.fromValue(homeBuildPeriodTypeInt);
        }

        @Override
        public void write(JsonWriter writer, HomeBuildPeriod value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
