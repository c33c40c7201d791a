/*
 * Shows current solar generation as a wattage label and a house image whose yellow overlay is
 * revealed by a clip coefficient linear in the generation factor. Power usage and network error
 * events from the Otto bus switch the tile between a usage state and an offline state. The offline
 * state clears the text, hides the circle, tints the house and sets the clip to 0. The tile starts
 * offline until usage arrives and is offered only for solar agreements.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.PowerUsageHolder;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.pojos.PowerUsage;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.OverlayImageView;

public class SolarNowTile extends Tile
{

    private TextView wattageView;
    private OverlayImageView houseView;
    private ViewGroup circleView;

    private final float clipOffset;
    private final float clipScale;

    private PowerUsageHolder powerUsage;


    public SolarNowTile(Context context)
    {
        super(context);

        //the height of the clipping rectangle depends on the coefficient (x1) and slope (x2) of the function f(x) = x1 + x2 * generation factor;
        TypedValue val = new TypedValue();
        // The resolving lookup fills the shared TypedValue. Each dimen must hold a float, which
        // getFloat reads before the next lookup overwrites the value.
        getResources().getValue(R.dimen.solar_house_koef1, val, true);
        clipOffset = val.getFloat();
        getResources().getValue(R.dimen.solar_house_koef2, val, true);
        clipScale = val.getFloat();
    }

    @Override
    protected void initViews()
    {
        container.addView(inflater.inflate(R.layout.tile_solar_distribution_now, null, false));

        subHeader.setText(getContext().getString(R.string.tile_label_solar_usage_now));

        wattageView = (TextView) container.findViewById(R.id.tile_solar_usage_wattage);
        houseView = (OverlayImageView) container.findViewById(R.id.tile_solar_power_house);
        circleView = (ViewGroup) container.findViewById(R.id.tile_house_circle);

        // Each drawable decodes its own bitmap, so tinting the overlay yellow leaves the
        // background untinted. SRC_ATOP keeps the image's alpha and replaces its colour.
        Drawable unfilledDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.solar_house_now_blue));
        unfilledDrawable.setColorFilter(getResources().getColor(R.color.solar_yellow), PorterDuff.Mode.SRC_ATOP);

        houseView.setOverlayDrawable(unfilledDrawable);

        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.solar_house_now_blue));
        houseView.setOverlayBackgroundDrawable(backgroundDrawable);

        // Gives the field a non-null holder before any event arrives.
        powerUsage = new PowerUsageHolder(new PowerUsage());

        // Starts in the offline state until usage data arrives.
        onNetworkErrorEvent(null);
    }

    @Override
    public boolean isAvailable()
    {
        try
        {
            return SessionService.requireAgreement().isToonSolar;
        }
        catch (NotAuthenticatedException e)
        {
            e.printStackTrace();
        }

        // Without an authenticated session, the tile is reported as unavailable.
        return false;
    }

    @Override
    public int getDefaultOrder() {
        return 6;
    }


    @Subscribe
    public void onPowerUsageChangedEvent(PowerUsageHolder powerUsage)
    {
        if(powerUsage != null && powerUsage.powerUsage != null)
        {
            this.powerUsage = powerUsage;

            // A negative solar value is shown as offline, but the holder is still kept.
            if (powerUsage.powerUsage.valueSolar < 0) {
                showOffline();
            } else
                showUsage(powerUsage.powerUsage);
        }
    }

    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent event)
    {
        showOffline();
    }

    private void showOffline()
    {
        wattageView.setText("");

        circleView.setVisibility(View.INVISIBLE);

        Drawable unfilledDrawable = houseView.getOverlayBackgroundDrawable();
        unfilledDrawable.setColorFilter(getResources().getColor(R.color.solar_offline), PorterDuff.Mode.SRC_ATOP);

        Drawable filledDrawable = houseView.getOverlayDrawable();
        if (filledDrawable != null)
        {
            houseView.setClipCoeficient(0);
            houseView.invalidate();
        }
    }

    private void showUsage(PowerUsage powerUsage)
    {
        wattageView.setText(ValueFormatter.formatWholeNumber(powerUsage.value) + " " + getResources().getString(R.string.graph_wattage));

        Drawable filledDrawable = houseView.getOverlayDrawable();
        if (filledDrawable != null)
        {
            Drawable unfilledDrawable = houseView.getOverlayBackgroundDrawable();
            // A transparent colour with SRC_ATOP leaves every pixel as it was, which undoes the
            // offline tint that showOffline applied.
            unfilledDrawable.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);

            float generationFactor = powerUsage.getGenerationFactor();

            circleView.setVisibility(generationFactor > 0 ? View.VISIBLE : View.INVISIBLE);

            // Clip height is clipOffset + factor × clipScale: for example, with offset 0.2 and
            // scale 0.6, a factor of 0.5 gives 0.5.
            houseView.setClipCoeficient(clipOffset +(generationFactor*clipScale));
            houseView.invalidate();
        }
    }
}
