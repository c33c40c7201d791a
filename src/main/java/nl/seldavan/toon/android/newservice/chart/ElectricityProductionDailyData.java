/*
 * Supplies a time series of produced electricity, shown raw or priced with the production tariff.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.SingleValue;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class ElectricityProductionDailyData extends TimeSeriesChart<SingleValue> {

	public ElectricityProductionDailyData(Context context, Date startDate, int intervalHours, int displayStep) {
		super(context, startDate, intervalHours, displayStep);
	}

	@Override
	protected int getMaxGapMinutes() {
		// Reports five minutes as the largest gap allowed between readings.
		return 5;
	}

	@Override
	protected float getValue(SingleValue item, Unit units) {
		float result;
		switch(units) {
            case Currency:
	            result = 0.0f;
	            BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.ElectricityProduction);
	            if(detail != null) {
		            // Without production billing detail the cost stays 0; otherwise it is the
		            // price times the reading divided by 1000, e.g. 0.1 × 4000 / 1000 = 0.4.
		            result = (float) (detail.price * (item.getValue() / 1000.0));
	            }
	            break;
			default:
				result = item.getValue();
				break;
		}
		return result;
	}

	@Override
	public Class getItemClass() {
		return SingleValue.class;
	}

}
