/*
 * Shows today's consumption for one source, electricity or gas/heat, fixed at construction, as a
 * formatted label beside a GraphToday. Data comes from the shared Toon state via refresh and from
 * Otto bus events. Each change handler ignores events for the other source, updates the label and
 * hands the holder to the graph. A network error clears the label and gives the graph freshly
 * constructed, empty usage objects.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.enums.TileResource;
import nl.seldavan.toon.android.events.GasUsageHolder;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.PowerUsageHolder;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.graph.GraphSource;
import nl.seldavan.toon.android.newservice.graph.Unit;
import nl.seldavan.toon.android.newservice.pojos.GasUsage;
import nl.seldavan.toon.android.newservice.pojos.PowerUsage;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.graph.GraphPrices;
import nl.seldavan.toon.android.views.graph.GraphToday;

public class UsageTodayTile extends Tile
{
    private TextView usageText;
    private GraphToday graph;
    private PowerUsageHolder powerUsage;
    private GasUsageHolder gasUsage;

    public UsageTodayTile(Context context, TileResource tilePriority)
    {
        super(context);

        // Any tile resource other than Gas makes an electricity tile.
        graphType = tilePriority == TileResource.Gas ? GraphSource.Gas : GraphSource.Electricity;
        // The Tile constructor took the order before the type was known.
        order = getDefaultOrder();

        if(graphType == GraphSource.Electricity)
            graphUnit =  Unit.kWh;
        else
        {
            graphUnit = Unit.M3;
        }

        String headerTitle = "";
        try
        {
            // If the session is not authenticated, the title stays empty, so a gas tile shows only
            // the suffix.
            headerTitle = SessionService.isDistrictHeatSelected() ? getContext().getString(R.string.add_tile_label_heat) : getContext().getString(R.string.graph_gas);
        }
        catch (NotAuthenticatedException e)
        {
            e.printStackTrace();
        }
        subHeader.setText((graphType == GraphSource.Electricity ? getContext().getString(R.string.graph_power) : headerTitle) + " " + getContext().getString(R.string.tile_label_today_suffix));

        refresh();
    }

    public void refresh()
    {
        // Heat usage is read after gas usage, so when the state holds both, the heat holder
        // replaces the gas one.
        if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null)
            gasUsage = new GasUsageHolder(ToonStateManager.getToonState().gasUsage);

        if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().heatUsage != null)
            gasUsage = new GasUsageHolder(ToonStateManager.getToonState().heatUsage);

        if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().powerUsage != null)
            powerUsage = new PowerUsageHolder(ToonStateManager.getToonState().powerUsage);

        // Both handlers are called; the one for the other source does nothing, and neither acts on
        // a null holder.
        onGasUsageChangedEvent(gasUsage);
        onPowerUsageChangedEvent(powerUsage);
    }

    @Override
    protected void initViews()
    {
        container.addView(inflater.inflate(R.layout.tile_usage_today, null, false));

        graph = (GraphToday) container.findViewById(R.id.graph_today_view);
        usageText = (TextView) container.findViewById(R.id.graph_today_usage);
    }

    @Subscribe
    public void onPowerUsageChangedEvent(PowerUsageHolder powerUsage)
    {
        // The holder is stored even while the views are missing. With the label present, an event
        // without data returns before the graph is touched.
        if(powerUsage != null && graphType == GraphSource.Electricity)
        {
            this.powerUsage = powerUsage;
            if(graph != null)
            {
                if(usageText != null)
                {
                    if(powerUsage.powerUsage == null)
                        return;

                    // Currency prices day and low usage separately, each divided by 1000 first.
                    // Other units show the sum: for example, 4200 + 1800 becomes 6.0 before
                    // formatting.
                    if(graphUnit == Unit.Currency)
                        usageText.setText(getResources().getString(R.string.graph_euro) + " " + GraphPrices.formatPrice(GraphPrices.calculatePrice(graphUnit, graphType, powerUsage.powerUsage.dayUsage/1000.0f, powerUsage.powerUsage.dayLowUsage/1000.0f, false),graphUnit,graphPeriod));
                    else
                        usageText.setText(ValueFormatter.formatTileValue((powerUsage.powerUsage.dayUsage + powerUsage.powerUsage.dayLowUsage)/1000.0f, TileResource.Power)+" "+ValueFormatter.getUnitLabel(getContext(), TileResource.Power));
                }

                graph.setPowerUsage(powerUsage);
            }
        }
    }

    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent event)
    {
        // The graph is reset once for each source present in the state. The power reset comes
        // last, and GraphToday draws power in preference to gas.
        usageText.setText("");
        if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().gasUsage != null)
            graph.setGasUsage(new GasUsageHolder(new GasUsage()));

        if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().heatUsage != null)
            graph.setGasUsage(new GasUsageHolder(new GasUsage()));

        if(ToonStateManager.getToonState() != null && ToonStateManager.getToonState().powerUsage != null)
            graph.setPowerUsage(new PowerUsageHolder(new PowerUsage()));
    }

    @Subscribe
    public void onGasUsageChangedEvent(GasUsageHolder gasUsage)
    {
        if(gasUsage != null && graphType == GraphSource.Gas)
        {
            this.gasUsage = gasUsage;
            if(graph != null)
            {
                if(usageText != null)
                {
                    if(gasUsage.gasUsage == null)
                        return;

                    // Gas passes its whole day usage as the day part and 0 as the night part. The
                    // non-currency label goes through Html.fromHtml, so any markup in the
                    // formatted value or unit label is rendered.
                    if(graphUnit == Unit.Currency)
                        usageText.setText(getResources().getString(R.string.graph_euro) + " " + GraphPrices.formatPrice(GraphPrices.calculatePrice(graphUnit, graphType, gasUsage.gasUsage.dayUsage/1000.0f, 0, false),graphUnit,graphPeriod));
                    else
                        usageText.setText(Html.fromHtml(ValueFormatter.formatTileValue(gasUsage.gasUsage.dayUsage /1000.0f, TileResource.Gas) + " " + ValueFormatter.getUnitLabel(getContext(), TileResource.Gas)));
                }

                graph.setGasUsage(gasUsage);
            }
        }
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }

    @Override
    public int getDefaultOrder()
    {
        // Electricity tiles sort before gas tiles.
        return graphType == GraphSource.Electricity ? 2 : 3;
    }
}
