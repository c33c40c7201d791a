/*
 * Power usage, solar and production figures, with a method that derives the solar share of usage.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class PowerUsage {

    public int value;
    public int maxSolar;
    public int valueSolar;
    public int valueProduced;

    public float avgValue;
    public float avgDayValue;
    public float avgSolarValue;


    public float dayUsage;
    public float dayCost;
    public float dayCostSolar;
    public float dayCostProduced;

    public int meterReading;
    public int meterReadingLow;

    public float dayLowUsage;

    /**
     * Returns solar output as a share of usage in 0..1. For example, valueSolar 300 against value
     * 1200 gives 0.25, and 1500 against 1200 gives 1.
     */
    public float getGenerationFactor() {
        float f = 0;

        if (this.valueSolar > 0) {
            // solar above usage caps the factor at 1
            if (this.valueSolar > this.value) {
                f = 1.0f;
            } else {
                if (this.value != 0) {
                    f = (float)this.valueSolar / (float)this.value;
                }
            }
        } else {
            // Zero or negative solar output gives 0.
            f = 0;
        }

        return f;
    }

}
