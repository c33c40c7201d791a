/*
 * Four insertion-ordered maps, for days, weeks, months and years, each from a string key to an
 * ElectricityGraphInfo pair.
 */
package nl.seldavan.toon.android.pojos.net;

import java.util.LinkedHashMap;

public class ElectricityGraphData {

	public LinkedHashMap<String, ElectricityGraphInfo> days;
	public LinkedHashMap<String, ElectricityGraphInfo> weeks;
	public LinkedHashMap<String, ElectricityGraphInfo> months;
	public LinkedHashMap<String, ElectricityGraphInfo> years;
}
