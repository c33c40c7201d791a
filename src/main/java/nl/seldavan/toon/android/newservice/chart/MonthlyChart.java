/*
 * Period chart of electricity month data, read from the in-memory Toon state instead of the
 * network or cache. getSeries lazily indexes the month entries between the bounds and then defers
 * to the inherited series building.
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

public class MonthlyChart extends AbstractChartData<MonthData.Month> {

    public MonthlyChart(Date date, int amount, TimePeriod unit, int step) {
        super(date, amount, unit, step);
    }

    @Override
    public float valueOf(MonthData.Month item, Unit unit) {
        switch (unit) {
            default:
                // The default sums normal and low usage, kWh divides that sum by 1000, and
                // Currency adds the two costs instead.
                return (float) (item.realLowUsage + item.realUsage);
            case kWh:
                return (float) ((item.realLowUsage + item.realUsage) / 1000.0);

            case Currency:
                return (float) (item.realLowCost + item.realCost);
        }
    }

    @Override
    public List<DataPoint> getSeries(Unit unit) {

        // Indexing happens only once. An empty map is stored when there is no state or month data,
        // so later calls do not retry and return whatever the empty index yields.
        if (dataByKey == null) {

            if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().monthData != null) {
                dataByKey = indexByDate(ToonStateManager.getToonState().monthData.getMonthDataByType(bounds[0], bounds[1], MeterType.Electricity));
            } else {
                dataByKey = new HashMap();
            }
        }

        return super.getSeries(unit);
    }
}
