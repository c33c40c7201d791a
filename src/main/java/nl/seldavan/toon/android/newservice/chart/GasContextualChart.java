/*
 * Period chart of gas SimpleValue items. It converts each value to raw, divided by 1000 for M3, or
 * a cost from the gas billing details.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.SimpleValue;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class GasContextualChart extends ContextualChart<SimpleValue> {

    /**
     * The span, step and template arguments are passed on in order as the parent's amount, period
     * unit and step.
     */
    public GasContextualChart(Context context, Date lastDate, int span, TimePeriod step, int template) {
        super(context, lastDate, span, step, template);
    }

    @Override
    protected float valueOf(SimpleValue item, Unit unit) {

        switch (unit) {
            default:
                return item.getValue();

            case M3:
                return (float) (item.getValue() / 1000.0);

            case Currency: {
                float price = 0;
                BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Gas);
                if (detail != null) {
                    // For example, value 1500 at price 0.8 gives 1.5 × 0.8 = 1.2. Without billing
                    // details the cost is 0.
                    price = (float) ((item.getValue() / 1000.0) * detail.price);
                }
                return price;
            }
        }
    }

    @Override
    public Class getItemClass() {
        return SimpleValue.class;
    }

}
