/*
 * Feeds a time series of readings for one or more selected devices, converting them to cost with
 * the electricity price when asked. The device list supplies the query parameters, and loading is
 * skipped while the list is empty.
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
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class ElectricityDeviceDailyData extends TimeSeriesChart<PlainValue> {

	private List<String> deviceUuids;

	public ElectricityDeviceDailyData(Context context, Date startDate, int intervalHours, int displayStep, List<String> deviceUuids) {
		super(context, startDate, intervalHours, displayStep);
		this.deviceUuids = deviceUuids;
	}

	public void setDeviceUuids(List<String> deviceUuids) {
		this.deviceUuids = deviceUuids;
		// Clearing items drops the values loaded for the previous devices.
		items = null;
	}

	@Override
	public void load(Unit units, Class tClass, SeriesResultListener listener) {
		// With no devices nothing is loaded, and the listener is not called.
		if(deviceUuids != null && deviceUuids.size() > 0) {
			super.load(units, tClass, listener);
		}
	}


	@Override
	protected float getValue(PlainValue item, Unit units) {
		float result;
		switch (units) {
			case Currency:
				result = 0.0f;
				BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Electricity);
				if (detail != null) {
					// Example: a price of 0.25 and a reading of 2000 give 0.25 × 2.0 = 0.5;
					// without billing detail the cost stays 0.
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
		// A null or empty list yields no parameters.
		if(deviceUuids == null || deviceUuids.size() == 0) {
			return params;
		}
		if (deviceUuids.size() == 1) {
			params.put("devUuid", deviceUuids.get(0));
		} else {
			int ix = 0;
			for (String uuid : deviceUuids) {
				// Several devices become devUuid_ARRAY_0, devUuid_ARRAY_1 and so on, numbered in
				// list order.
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
