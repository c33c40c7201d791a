/*
 * Gas usage figures: current value, day usage and cost, meter reading and averages.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class GasUsage {

    public int value;
    public float dayUsage;
    public float dayCost;
    public int isSmart;
    public int meterReading;

    public float avgValue;
    public float avgDayValue;


	/**
	 * True only when isSmart is exactly 1.
	 */
	public boolean isSmart() {
		return isSmart == 1;
	}
}
