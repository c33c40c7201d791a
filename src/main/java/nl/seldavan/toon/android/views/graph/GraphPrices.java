/*
 * Converts day and night usage into a displayed amount and formats it. Non-currency units return
 * the summed usage unchanged. For currency, the price comes from the billing details in the shared
 * Toon state, chosen by source, by the generation flag and, for gas, by whether district heat is
 * selected. Missing billing data or a detail list with no match yields 0 and logs an error.
 */
package nl.seldavan.toon.android.views.graph;

import android.content.Context;
import android.view.View;

import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.BillingInfo;
import nl.seldavan.toon.android.newservice.pojos.BillingInfoDetail;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.ValueFormatter;

public class GraphPrices extends View
{
    /**
     * Private, so callers outside the class reach only the static helpers.
     */
    private GraphPrices(Context context) {
        super(context);
    }

    public static float calculatePrice(Unit unit, GraphSource type, float dayUsage, float nightUsage, boolean isGeneration)
    {
        if (unit != Unit.Currency)
            return dayUsage + nightUsage;
        else
        {
            BillingInfo info = ToonStateManager.getToonState().billingInfo;


            if (info == null)
            {
                AppLogger.logError("baseGraph", " billingInfo null no known price");
                return 0;
            }

            if(info.info == null || info.info.size() == 0)
            {
                AppLogger.logError("baseGraph", " billingInfo.info list is null or empty no known price");
                return 0;
            }

            // Details are scanned in list order and the first match returns. A generation request
            // matches only electricity production, so gas with isGeneration yields 0.
            for (BillingInfoDetail detail : info.info)
            {
                if(isGeneration)
                {
                    if (type == GraphSource.Electricity && detail.type.equals("elec_produ"))
                        return (dayUsage + nightUsage) * detail.price;
                }
                else
                {
                    if (type == GraphSource.Electricity && detail.type.equals("elec"))
                    {
                        // Rate 1 splits the tariff: day 3, night 2, price 0.22 and lowPrice 0.20
                        // give 0.66 + 0.40 = 1.06. Any other rate prices both parts at the normal
                        // price.
                        if (detail.rate == 1)
                            return (dayUsage * detail.price) + (nightUsage * detail.lowPrice);
                        else
                            return (dayUsage + nightUsage) * detail.price;
                    }
                    else
                    {
                        try
                        {
                            if (type == GraphSource.Gas && (SessionService.isDistrictHeatSelected() ? detail.type.equals("heat") : detail.type.equals("gas")))
                                return (dayUsage + nightUsage) * detail.price;
                        }
                        catch (NotAuthenticatedException e)
                        {
                            // An authentication failure only skips this detail; the scan carries
                            // on with the next one.
                            e.printStackTrace();
                        }
                    }
                }
            }

            AppLogger.logError("baseGraph", " billingInfo could not find appropriate price set to 0");

            return 0;
        }
    }

    public static  String  formatPrice(double price, Unit unit, TimePeriod period, int missing)
    {
        // Negative and zero amounts both print as 0. Currency gets exactly two decimals; other
        // units use the general value format.
        if(price <= 0)
            price = 0;

        String correctFormat;
        if(unit == Unit.Currency)
            correctFormat =  ValueFormatter.formatWithDecimals((float)price, 2);
        else
            correctFormat = ValueFormatter.formatValue((float) price);

        return correctFormat;
    }

    public static  String  formatPrice(double price, Unit unit, TimePeriod period)
    {
        // Passes 0 for the last argument.
        return GraphPrices.formatPrice(price, unit, period, 0);
    }
}
