/*
 * Thermostat preset states, each holding an integer code used in JSON plus the label, color and
 * selector drawable resources the UI draws it with. The nested Gson adapter reads and writes only
 * the integer code, resolving it through fromValue. Only COMFORT, AT_HOME, SLEEPING and AWAY carry
 * their own color and selector; the rest reuse white and the comfort selector.
 */
package nl.seldavan.toon.android.enums;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.seldavan.apps.toonopafstand.R;

public enum ThermostatStateType {


    /**
     * Codes are not declaration indexes: UNDEFINED is -1, so ordinal() is one higher than getValue
     * for every constant.
     */
    UNDEFINED(-1, R.string.enum_thermostat_state_undefined, R.color.white, R.drawable.selector_preset_comfort),
    COMFORT(0, R.string.enum_thermostat_state_comfort, R.color.thermos_preset_comfort, R.drawable.selector_preset_comfort),
    AT_HOME(1, R.string.enum_thermostat_state_at_home, R.color.thermos_preset_home, R.drawable.selector_preset_home),
    SLEEPING(2, R.string.enum_thermostat_state_sleeping, R.color.thermos_preset_sleep, R.drawable.selector_preset_sleep),
    AWAY(3, R.string.enum_thermostat_state_away, R.color.thermos_preset_away, R.drawable.selector_preset_away),
    VACATION(4, R.string.enum_thermostat_state_vacation, R.color.white, R.drawable.selector_preset_comfort),
    /**
     * NOT_USED takes its label from profile_unknown, not from an enum_thermostat_state string.
     */
    NOT_USED(5, R.string.profile_unknown, R.color.white, R.drawable.selector_preset_comfort),
    MANUAL(6, R.string.enum_thermostat_state_manual, R.color.white, R.drawable.selector_preset_comfort),
    ;


    private final int mValue;
    private final int mStringResourceId;
    private final int mColorResourceId;
    private final int mDrawableId;

    ThermostatStateType(final int pValue, final int pStringResourceId, int pColorId, int pDrawableId){
        mValue = pValue;
        mStringResourceId = pStringResourceId;
        mColorResourceId = pColorId;
        mDrawableId = pDrawableId;

    }

    public int getValue() {
        return mValue;
    }

    public int getStringResourceId() {
        return mStringResourceId;
    }

    public int getColorResourceId() {
        return mColorResourceId;
    }

    public int getDrawableId() {
        return mDrawableId;
    }


    /**
     * Returns null for codes outside -1 to 6, so a caller that calls getStringResourceId on the
     * result without checking would throw NullPointerException.
     */
    public static ThermostatStateType fromValue(int pValue) {
        for (ThermostatStateType type : ThermostatStateType.values()) {
            if (type.getValue() == pValue) {
                return type;
            }
        }
        return null;
    }

    public static class ThermostatStateTypeAdapter extends TypeAdapter<ThermostatStateType> {


        @Override
        public ThermostatStateType read(JsonReader reader) throws IOException {
            // A JSON null is consumed and returned as null, the same result as an unknown code.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            int thermostatStateTypeInt = reader.nextInt();
            return ThermostatStateType.fromValue(thermostatStateTypeInt);
        }

        @Override
        public void write(JsonWriter writer, ThermostatStateType value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value.getValue());
        }
    }
}
