/*
 * Lists the meter kinds, each holding a short code that toString returns, such as "elec" for
 * Electricity.
 */
package nl.seldavan.toon.android.newservice.graph;

public enum MeterType {
    Unknown("unknown"),
    Electricity("elec"),
    Gas("gas"),
    DistrictHeat("heat"),
    ElectricityProduction("elec_produ");

    private final String code;
    private MeterType(String code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return code;
    }
}
