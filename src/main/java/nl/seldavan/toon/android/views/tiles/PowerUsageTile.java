/*
 * Shows current electricity consumption as a wattage figure plus a GraphNow view. initViews seeds
 * a holder from the current state's powerUsage, or from an empty PowerUsage, and runs it through
 * the same handler as bus events. The handler keeps the latest holder, writes the wattage text and
 * passes the holder on to the graph. A network error blanks the text and resets the graph with an
 * empty PowerUsage.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.PowerUsageHolder;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.PowerUsage;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.graph.GraphNow;

public class PowerUsageTile extends Tile {

    private TextView wattageText;
    private GraphNow graph;
    private PowerUsageHolder powerUsageEvent;

    public PowerUsageTile(Context context) {
        super(context);

    }

    @Override
    protected void initViews() {

        container.addView(inflater.inflate(R.layout.tile_usage_now, null, false));
        subHeader.setText(getContext().getString(R.string.tile_powerusage_powerconsumption));

        graph = (GraphNow) container.findViewById(R.id.graph_now_view);
        wattageText = (TextView) container.findViewById(R.id.graph_now_wattage);

        // Falls back to an empty PowerUsage so the holder never starts with null usage.
        if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().powerUsage != null) {
            powerUsageEvent = new PowerUsageHolder(ToonStateManager.getToonState().powerUsage);
        } else {
            powerUsageEvent = new PowerUsageHolder(new PowerUsage());
        }

        onPowerUsageChangedEvent(powerUsageEvent);
    }

    @Subscribe
    public void onPowerUsageChangedEvent(PowerUsageHolder powerUsageHolder) {
        if (powerUsageHolder != null) {
            powerUsageEvent = powerUsageHolder;

            if (graph != null) { // safety check

                if (wattageText != null) {
                    // Returning here also skips graph.setPowerUsage, so a holder without usage
                    // leaves both the text and the graph as they were.
                    if (powerUsageHolder.powerUsage == null) {
                        return;
                    }
                    wattageText.setText(ValueFormatter.formatWholeNumber(powerUsageHolder.powerUsage.value) + " " + getResources().getString(R.string.graph_wattage));
                }
                // The graph is updated whenever it exists, even if the wattage view was not found.
                graph.setPowerUsage(powerUsageHolder);
            }
        }
    }

    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent networkErrorEvent) {
        // No null checks here, because the Tile constructor runs initViews before any event can be
        // delivered.
        wattageText.setText("");
        graph.setPowerUsage(new PowerUsageHolder(new PowerUsage()));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getDefaultOrder() {
        return 1;
    }

}
