/*
 * Groups a period, usage type, last sample time, a list of Value entries and a percentiles string.
 */
package nl.seldavan.toon.android.pojos.net;

import java.util.List;

public class DataValue {

    public String period;
    public String usageType;
    public long lastSampleT;
    public List<Value> values;
    public String percentiles;
}
