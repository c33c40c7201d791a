/*
 * Five LinkedHashMaps from string keys to doubles, one per granularity from hours to years, each
 * keeping insertion order.
 */
package nl.seldavan.toon.android.pojos.net;

import java.util.LinkedHashMap;

public class GraphData {
	
	public LinkedHashMap<String, Double> hours;
	public LinkedHashMap<String, Double> days;
	public LinkedHashMap<String, Double> weeks;
	public LinkedHashMap<String, Double> months;
	public LinkedHashMap<String, Double> years;
}
