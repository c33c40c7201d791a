/*
 * Maps produced-electricity buckets to values: the raw reading divided by 1000 by default, or that
 * amount multiplied by the production price for currency.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.SingleValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class ElectricityProductionGraphData extends ContextualChart<SingleValue> {

	public ElectricityProductionGraphData(Context context, Date dateWhatever, int maxItems, TimePeriod unit, int displayStep) {
		super(context, dateWhatever, maxItems, unit, displayStep);
	}

	@Override
	protected float valueOf(SingleValue item, Unit units) {
		float result;
		switch (units) {
			case Currency:
				result = 0.0f;
				// Missing billing detail leaves the cost at 0.
				BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.ElectricityProduction);
				if (detail != null) {
					result = (float) (detail.price * (item.getValue() / 1000.0));
				}
				break;
			default:
				// Float division turns 2500 into 2.5; there is no separate kWh case, so every unit
				// except Currency lands here.
				result = item.getValue() / 1000.0f;
				break;
		}
		return result;
	}

	@Override
	public Class getItemClass() {
		return SingleValue.class;
	}
}
