/*
 * Hourly series of electricity HighLowValue items. Values are the raw total, or a cost that always
 * splits high and low tariffs using the electricity billing details.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.HighLowValue;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class ElectricitySeriesChart extends TimeSeriesChart<HighLowValue> {

    public ElectricitySeriesChart(Context context, Date lastDate, int amount, int step) {
        super(context, lastDate, amount, step);
    }

    @Override
    protected float getValue(HighLowValue item, Unit unit) {
        float value = 0;
        // There is no kWh case here, so every unit except Currency returns the raw total.
        switch (unit) {
            default:
                value = item.getTotal();
                break;
            case Currency:
                double price = 0;
                BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Electricity);
                if (detail != null) {
                    // High 2000 and low 500 at price 0.25 and lowPrice 0.1 cost 0.5 + 0.05 = 0.55.
                    // Without billing details the cost stays 0.
                    double kwh1 = item.getHigh() / 1000.0;
                    double cost1 = kwh1 * detail.price;
                    price = cost1;
                    double kwh2 = item.getLow() / 1000.0;
                    double cost2 = kwh2 * detail.lowPrice;
                    price += cost2;
                }
                value = (float) price;
                break;
        }
        return value;
    }

    @Override
    public Class getItemClass() {
        return HighLowValue.class;
    }

}
