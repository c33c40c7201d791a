/*
 * Supplies the monthly district-heat bar chart from month data held in ToonStateManager, summing
 * each month's low and normal usage or cost.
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

public class DistrictHeatMonthlyData extends AbstractChartData<MonthData.Month> {

	public DistrictHeatMonthlyData(Date startDate, int maxItems, TimePeriod unit, int displayStep) {
		super(startDate, maxItems, unit, displayStep);
	}

	@Override
	public float valueOf(MonthData.Month item, Unit units) {
		float result;
		switch (units) {
			case GJ:
				// Example: 1200 plus 800 gives 2000, shown as 2.0 for GJ; currency adds the two
				// cost fields without scaling.
				result = (float) ((item.realLowUsage + item.realUsage) / 1000.0);
				break;
			case Currency:
				result = (float) (item.realLowCost + item.realCost);
				break;
			default:
				result = item.realLowUsage + item.realUsage;
				break;
		}
		return result;
	}

	@Override
	public List<DataPoint> getSeries(Unit units) {
		// Loads only once: when no state is available an empty map is stored, so month data that
		// arrives later is not picked up by this instance.
		if (dataByKey == null) {
			if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().monthData != null) {
				List<MonthData.Month> data = ToonStateManager.getToonState().monthData.getMonthDataByType(
						bounds[0], bounds[1], MeterType.DistrictHeat);
				dataByKey = indexByDate(data);
			} else {
				dataByKey = new HashMap<>();
			}
		}
		return super.getSeries(units);
	}
}
