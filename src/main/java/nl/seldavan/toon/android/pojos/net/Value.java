/*
 * Usage figures kept as strings; the constructor sets only lowUsage and avgUsage, leaving
 * percentile, usage and compareToCount null.
 */
package nl.seldavan.toon.android.pojos.net;

public class Value {

	public String percentile;
	public String lowUsage;
	public String avgUsage;
	public String usage;
	public String compareToCount;

    public Value(String lowUsage, String avgUsage) {
        this.lowUsage = lowUsage;
        this.avgUsage = avgUsage;
    }
}
