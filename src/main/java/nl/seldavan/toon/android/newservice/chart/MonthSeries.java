/*
 * Builds a chart series from monthly gas records. valueOf turns one month into a float for the
 * requested unit. getSeries fills the keyed data from the shared Toon state on its first call,
 * limited to the parent's bounds, and then leaves the series building to the parent class.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.graph.MeterType;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.MonthData;

public class MonthSeries extends AbstractChartData<MonthData.Month> {
    public MonthSeries(Date date, int type, TimePeriod period, int step) {
        super(date, type, period, step);
    }

    @Override
    public float valueOf(MonthData.Month month, Unit unit) {
        // Low and normal readings are always summed first. For M3, usage of 1500 and 2500 gives
        // 4000 / 1000 = 4.0. Currency adds the two costs, and any other unit returns the raw usage
        // sum.
        switch (unit) {
            case M3:
                return (float)((month.realLowUsage+month.realUsage)/1000.0);
            case Currency:
                return (float)(month.realLowCost+month.realCost);
            default:
                return (float)(month.realLowUsage+month.realUsage);
        }
    }

    @Override
    public List<DataPoint> getSeries(Unit unit)
    {
        // Once set, dataByKey is reused, so later month data in the state is not picked up. When
        // there is no state or no month data, an empty map is used instead.
        if(dataByKey==null)
        {
            if(ToonStateManager.getToonState()==null || ToonStateManager.getToonState().monthData==null)
                dataByKey = new HashMap<>();
            else
                dataByKey = indexByDate(ToonStateManager.getToonState().monthData.getMonthDataByType(bounds[0],bounds[1],MeterType.Gas));
        }

        return super.getSeries(unit);
    }
}
