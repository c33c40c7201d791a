/*
 * Shaped like BaseGraphDataResponse, but its graphData holds ElectricityGraphData with two values
 * per point.
 */
package nl.seldavan.toon.android.pojos.net;

public class ElectricityGraphDataResponse extends BaseResponse {

	public long toTime;
	public ElectricityGraphData graphData;
	
}
