/*
 * Supplies a fine-grained heat time series, fetched in several requests rather than one, with
 * readings shown raw or priced by the heat tariff.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.ScalarValue;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class HeatMinuteGraphData extends TimeSeriesChart<ScalarValue> {

	public HeatMinuteGraphData(Context context, Date startDate, int maxItems, int displayStep) {
		super(context, startDate, maxItems, displayStep);
	}

	@Override
	protected boolean useSingleRequest() {
		// Returning false tells TimeSeriesChart not to fetch everything in a single request.
		return false;
	}

	@Override
	protected int getMaxGapMinutes() {
		// Reports sixty minutes as the maximum gap, larger than the five used for electricity
		// production.
		return 60;
	}

	@Override
	protected float getValue(ScalarValue item, Unit units) {
		float result;
		switch (units) {
			case Currency:
				result = 0.0f;
				BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Heat);
				if (detail != null) {
					// With no billing detail the cost stays 0; for example, a price of 10 and a
					// reading of 250 give 2.5.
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
