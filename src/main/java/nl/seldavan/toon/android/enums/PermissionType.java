/*
 * Permission states coded 0 to 4. fromValue scans the constants for the matching code and returns
 * null, not UNKNOWN, for any other number. No JSON adapter is attached.
 */
package nl.seldavan.toon.android.enums;

public enum PermissionType {

    UNKNOWN(0),
    ALLOWED(1),
    DECLINED(2),
    ALLOWED_FRIEND(3),
    DECLINED_FRIEND(4);



    private final int mValue;

    PermissionType(final int pValue){
        mValue = pValue;
    }

    public int getValue() {
        return mValue;
    }




    public static PermissionType fromValue(int pValue) {
        for (PermissionType type : PermissionType.values()) {
            if (type.getValue() == pValue) {
                return type;
            }
        }
        return null;
    }
}
