/*
 * Adds a toTime value and a GraphData of ordered series to BaseResponse's status fields.
 */
package nl.seldavan.toon.android.pojos.net;

public class BaseGraphDataResponse extends BaseResponse {
    public long toTime;
    public GraphData graphData;
}
