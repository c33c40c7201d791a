/*
 * One chart point: an epoch-millisecond timestamp from Date.getTime, with a float value.
 */
package nl.seldavan.toon.android.newservice.chart;

public class DataPoint {
    public long timestamp;
    public float value;

    public DataPoint(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
