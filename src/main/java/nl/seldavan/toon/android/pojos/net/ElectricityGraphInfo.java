/*
 * Two doubles, pk and op, which toString prints after a leading space as " pk <pk> op <op>".
 */
package nl.seldavan.toon.android.pojos.net;

public class ElectricityGraphInfo {
	public double pk;
	public double op;
	
	@Override
	public String toString() {
		return " pk " + pk + " op " + op;
	}
}
