/*
 * Maps boiler operation mode codes, read from JSON as the strings "0" to "7", to constants that
 * each carry a flame drawable. The nested Gson adapter turns a JSON string into a constant through
 * fromValue and writes it back with getValue. fromCurrentModulation then refines a parsed mode:
 * heating modes become one of four flame levels based on the modulation value, and other modes
 * become ERROR when an error is flagged.
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.seldavan.apps.toonopafstand.R;

public enum BoilerOperationMode {

    OFF("0", R.drawable.mobile_thermostat_flame_00),
    /**
     * CV and PREHEATING carry 0 instead of a drawable; fromCurrentModulation replaces both with a
     * flame mode.
     */
    CV("1", 0),
    WATER("2", R.drawable.mobile_thermostat_flame_04),
    PREHEATING("3", 0),
    ERROR("4", R.drawable.mobile_thermostat_flame_05),
    SMALL_FLAME("5", R.drawable.mobile_thermostat_flame_01),
    MIDDLE_FLAME("6", R.drawable.mobile_thermostat_flame_02),
    BIG_FLAME("7", R.drawable.mobile_thermostat_flame_03);


    private final String mValue;
    private final int mImageResourceId;

    BoilerOperationMode(final String pValue, final int pImageResourceId){
        mValue = pValue;
        mImageResourceId = pImageResourceId;
    }

    public String getValue() {
        return mValue;
    }

    public int getImageResourceId() {
        return mImageResourceId;
    }


    /**
     * Linear scan by string equality; an unknown code or null yields null rather than an
     * exception.
     */
    public static BoilerOperationMode fromValue(String pValue) {
        for (BoilerOperationMode mode : BoilerOperationMode.values()) {
            if (mode.getValue().equals(pValue)) {
                return mode;
            }
        }
        return null;
    }


    /**
     * While heating (CV or preheating) the flame size follows the modulation level;
     * any other mode becomes ERROR when an error is reported.
     */
    public static BoilerOperationMode fromCurrentModulation(final BoilerOperationMode pMode, final int pCurrentModulation, final boolean hasError) {
        BoilerOperationMode operationMode = pMode;
        if (operationMode == CV || operationMode == PREHEATING) {
            // Thresholds are exclusive: 71 gives BIG_FLAME, 70 and 36 give MIDDLE_FLAME, 35 and 1
            // give SMALL_FLAME, and 0 or any negative value gives OFF.
            if (pCurrentModulation > 70){
                operationMode = BIG_FLAME;
            } else if (pCurrentModulation > 35){
                operationMode = MIDDLE_FLAME;
            } else if (pCurrentModulation > 0){
                operationMode = SMALL_FLAME;
            } else {

                operationMode = OFF;
            }
        } else {
            // Without an error flag, non-heating modes pass through unchanged, including a null
            // mode.
            if (hasError) {
                operationMode = ERROR;
            }
        }
        return operationMode;
    }

    public static class BoilerOperationModeAdapter extends TypeAdapter<BoilerOperationMode> {

        @Override
        public BoilerOperationMode read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String boilerOperationModeString = reader.nextString();
            return BoilerOperationMode.fromValue(boilerOperationModeString);
        }

        @Override
        public void write(JsonWriter writer, BoilerOperationMode value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
