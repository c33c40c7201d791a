/*
 * Lists billing information kinds, each tied to a fixed short string returned by getValue, with no
 * lookup from string back to a constant.
 */
package nl.seldavan.toon.android.enums;

public enum BillingInformationType {


    Unknown("unknown"),
    Electricity("elec"),
    Gas("gas"),
    Heat("heat"),
    Standby("standby"),
    ElectricityProduction("elec_produ")
    ;


    private final String mValue;

    BillingInformationType(final String pValue){
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }
}
