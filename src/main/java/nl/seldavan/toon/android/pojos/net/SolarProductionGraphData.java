/*
 * A BaseResponse with a toTime and two insertion-ordered maps, total and months, from long keys to
 * SolarProduction values.
 */
package nl.seldavan.toon.android.pojos.net;

import java.util.LinkedHashMap;

public class SolarProductionGraphData extends BaseResponse {
    public long toTime;
    public LinkedHashMap<Long, SolarProduction> total;
    public LinkedHashMap<Long, SolarProduction> months;
}
