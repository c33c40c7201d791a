/*
 * Builds the monthly electricity-production bar chart from month data in ToonStateManager. It sums
 * each month's low and normal values and converts the total to kWh or to cost.
 */
package nl.seldavan.toon.android.newservice.chart;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.graph.MeterType;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;
import nl.seldavan.toon.android.newservice.pojos.MonthData;

public class ElectricityProductionMonthlyData extends AbstractChartData<MonthData.Month> {

	public ElectricityProductionMonthlyData(Date startDate_, int monthCount_, TimePeriod unit, int displayStep) {
		super(startDate_, monthCount_, unit, displayStep);
	}

	@Override
	public float valueOf(MonthData.Month item, Unit units) {
		float result;
		switch (units) {
			case kWh:
				result = (float) ((item.realLowUsage + item.realUsage) / 1000.0);
				break;
			case Currency:
				result = 0.0f;
				BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.ElectricityProduction);
				if (detail != null) {
					// The price times the summed value, then divided by 1000: a price of 0.1 with
					// 1500 plus 500 gives 0.2.
					result = (float) (detail.price * (item.realLowUsage + item.realUsage) / 1000.0);
				}
				break;
			default:
				result = item.realLowUsage + item.realUsage;
				break;
		}
		return result;
	}

	@Override
	public List<DataPoint> getSeries(Unit units) {
		// Loaded only once; without state an empty map is kept, and this instance never queries
		// the month data again.
		if (dataByKey == null) {
			if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().monthData != null) {
				// Only production-meter months within the chart's bounds are requested.
				List<MonthData.Month> data = ToonStateManager.getToonState().monthData.getMonthDataByType(
						bounds[0], bounds[1], MeterType.ElectricityProduction);
				dataByKey = indexByDate(data);
			} else {
				dataByKey = new HashMap<>();
			}
		}
		return super.getSeries(units);
	}
}
