/*
 * Thermostat program states carried in JSON as the integers -1 to 8. The nested Gson adapter reads
 * an int and resolves it with fromValue, and it writes the constant's getValue, so only the code
 * is stored.
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public enum ThermostatCurrentProgramState {

    /**
     * UNDEFINED is an explicit code, -1, in the data; it is not a fallback for unknown codes.
     */
    UNDEFINED(-1),
    MANUAL_CONTROL(0),
    BASE_SCHEME(1),
    TEMPERATURE_OVERRIDE(2),
    PROGRAM_OVERRIDE(3),
    HOLIDAY(4),
    MANUAL_HOLIDAY(5),
    AWAY_NOW(6),
    DAY_OFF(7),
    LOCK_BASE_SCHEME(8);

    private final int mValue;

    ThermostatCurrentProgramState(final int pValue) {
        mValue = pValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null for codes outside -1 to 8, such as 9; the adapter passes that null through just
     * as it does a JSON null.
     */
    public static ThermostatCurrentProgramState fromValue(int pValue) {
        for (ThermostatCurrentProgramState type : ThermostatCurrentProgramState.values()) {
            if (type.getValue() == pValue) {
                return type;
            }
        }
        return null;
    }

    public static class ThermostatCurrentProgramStateAdapter extends TypeAdapter<ThermostatCurrentProgramState> {


        @Override
        public ThermostatCurrentProgramState read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            // A non-integer token makes nextInt throw, so a malformed field fails the whole read.
            int thermostatCurrentProgramStateInt = reader.nextInt();
            return ThermostatCurrentProgramState.fromValue(thermostatCurrentProgramStateInt);
        }

        @Override
        public void write(JsonWriter writer, ThermostatCurrentProgramState value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
