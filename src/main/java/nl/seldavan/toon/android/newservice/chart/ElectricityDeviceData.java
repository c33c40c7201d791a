/*
 * Provides a bar chart of one or more devices' electricity readings per time bucket. Values are
 * shown raw, divided by 1000 for kWh, or priced with the electricity tariff. Changing the devices
 * discards the indexed data, and requests are skipped while no device is selected.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.PlainValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class ElectricityDeviceData extends ContextualChart<PlainValue> {

	private List<String> deviceUuids;

	public ElectricityDeviceData(Context context, Date startDate, int hoursAppearance, TimePeriod unit, int displayStep, List<String> deviceUuids) {
		super(context, startDate, hoursAppearance, unit, displayStep);
		this.deviceUuids = deviceUuids;
	}

	public void setDeviceUuids(List<String> deviceUuids) {
		this.deviceUuids = deviceUuids;
		// Only the indexed data is reset; cachedKeys depend on bounds alone and stay valid.
		dataByKey = null;
	}

	@Override
	public void requestData(Unit units, Class tClass, ChartResultListener listener) {
		// With no devices there is no request and no listener call.
		if(deviceUuids != null && deviceUuids.size() > 0) {
			super.requestData(units, tClass, listener);
		}
	}

	@Override
	protected float valueOf(PlainValue item, Unit units) {
		float result;
		switch (units) {
			case kWh:
				// Example: 3500 becomes 3.5 kWh, and at a price of 0.2 it costs 0.7.
				result = (float) (item.getValue() / 1000.0);
				break;
			case Currency:
				result = 0.0f;
				BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Electricity);
				if (detail != null) {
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
	protected Map<String, String> getQueryParams() {
		HashMap<String, String> params = new HashMap<>();
		// Expects a non-null list; a single device uses the plain devUuid key, while more devices
		// get indexed keys such as devUuid_ARRAY_0.
		if (deviceUuids.size() == 1) {
			params.put("devUuid", deviceUuids.get(0));
		} else {
			int ix = 0;
			for (String uuid : deviceUuids) {
				params.put("devUuid" + "_ARRAY_" + ix++, uuid);
			}
		}
		return params;
	}

	@Override
	public Class getItemClass() {
		return PlainValue.class;
	}
}
