/*
 * Converts heat readings for the bar chart: the raw reading divided by 1000 for GJ, priced with
 * the heat tariff for currency, and raw otherwise.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.ScalarValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class HeatGraphData extends ContextualChart<ScalarValue> {

	public HeatGraphData(Context context, Date startDate, int maxItems, TimePeriod unit, int displayStep) {
		super(context, startDate, maxItems, unit, displayStep);
	}

	@Override
	protected float valueOf(ScalarValue item, Unit units) {
		float result;
		switch (units) {
			case GJ:
				result = (float) (item.getValue() / 1000.0);
				break;
			case Currency:
				result = 0.0f;
				BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Heat);
				if (detail != null) {
					// Example: a price of 8 and a reading of 500 give 8 × 0.5 = 4; with no billing
					// detail the cost stays 0.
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
		return ScalarValue.class;
	}
}
