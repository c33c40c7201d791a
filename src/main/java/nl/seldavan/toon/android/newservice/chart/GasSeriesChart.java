/*
 * Hourly gas series whose fetch call and staleness rule depend on the gas meter state from
 * ToonStateManager. A non-smart meter uses the single flow request with a 5-minute gap limit. A
 * smart meter, or missing state, uses fetchGraphData with a 60-minute limit.
 */
package nl.seldavan.toon.android.newservice.chart;

import android.content.Context;

import java.util.Date;

import nl.seldavan.toon.android.enums.BillingInformationType;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.cache.SimpleValue;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;

public class GasSeriesChart extends TimeSeriesChart<SimpleValue> {

    public GasSeriesChart(Context context, Date lastDate, int span, int step) {
        super(context, lastDate, span, step);
    }

    @Override
    protected boolean useSingleRequest() {
        // Returns false when the state or gasUsage is null, so TimeSeriesChart.load falls back to
        // fetchGraphData with SeriesRefreshCallback.
        return ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null && !ToonStateManager.getToonState().gasUsage.isSmart();
    }

    @Override
    protected int getMaxGapMinutes() {
        // This also sets the minimum count in hasEnoughData. With step 2, a 5-minute gap needs 24
        // cached items and a 60-minute gap needs 2.
        if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null && !ToonStateManager.getToonState().gasUsage.isSmart()) {
            return 5;
        } else {
            return 60;
        }
    }

    @Override
    protected float getValue(SimpleValue item, Unit unit) {
        float value = 0;
        switch (unit) {
            default:
                value = item.getValue();
                break;
            case Currency:
                double price = 0;
                BillingInfoDetail detail = ToonStateManager.getBillingInfoDetail(BillingInformationType.Gas);
                if (detail != null) {
                    // The value is divided by 1000 before pricing: 2000 at price 0.7 costs 1.4.
                    // Other units return the raw value.
                    double kwh = item.getValue() / 1000.0;
                    double cost = kwh * detail.price;
                    price = cost;
                }
                value = (float) price;
                break;
        }
        return value;
    }

    @Override
    public Class getItemClass() {
        return SimpleValue.class;
    }
}
