/*
 * Period chart of electricity HighLowValue items. It turns each item's high and low readings into
 * a raw total, kWh, or a cost from the electricity billing details.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.HighLowValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class ElectricityContextualChart extends ContextualChart<HighLowValue> {

    public ElectricityContextualChart(Context context, Date lastDate, int amount, TimePeriod unit, int step) {
        super(context, lastDate, amount, unit, step);
    }

    @Override
    protected float valueOf(HighLowValue item, Unit unit) {
        // The default case returns the raw total. kWh divides it by 1000, so 2500 becomes 2.5.
        switch (unit) {
            default:
                return item.getTotal();
            case kWh:
                return (float) (item.getTotal() / 1000.0);

            case Currency:
                float price = 0;
                BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Electricity);
                if (detail != null) {
                    // Rate 1 prices high and low separately. For example, high 3000 and low 1000
                    // at price 0.2 and lowPrice 0.1 gives 0.6 + 0.1 = 0.7. Any other rate applies
                    // price to the sum, giving 0.8 here.
                    if (detail.rate == 1) {
                        double kwh1 = item.getHigh() / 1000.0;
                        double totalprice = kwh1 * detail.price;

                        double kwh2 = item.getLow() / 1000.0;
                        double cost2 = kwh2 * detail.lowPrice;
                        totalprice += cost2;

                        price = (float) (totalprice);
                    } else {
                        double kwh1 = item.getHigh() / 1000.0;
                        double kwh2 = item.getLow() / 1000.0;
                        price = (float) (detail.price * (kwh1 + kwh2));
                    }
                }
                // Without electricity billing details, the cost is 0.
                return price;
        }
    }

    @Override
    public Class getItemClass() {
        return HighLowValue.class;
    }
}
