/*
 * Maps a heating type string to a constant. ofValue logs the input at debug level and returns NONE
 * for any string without an exact, case-sensitive match, including null.
 */
package nl.seldavan.toon.android.enums;

import nl.seldavan.toon.android.utils.AppLogger;

public enum HeatingType {
    GAS("GAS"),
    DISTRICT_HEAT("DISTRICT_HEAT"),
    NONE("");

    private String mValue;

    HeatingType(String pValue){
        mValue = pValue;
    }

    public static HeatingType ofValue(String pValue) {
        AppLogger.logDebug("heating type", "Value: " + pValue);

        for (HeatingType type : HeatingType.values()) {
            if (type.mValue.equals(pValue)) {
                return type;
            }
        }
        return NONE;
    }
}
