/*
 * Shows power flowing to or from the grid. When the produced value is nonzero it shows that value;
 * otherwise it shows consumption minus solar. Three balls light one at a time and step forward or
 * backward by direction, tinted per direction. Power events store the holder and call
 * showPowerUsage, which sets header, text and direction and restarts the animation. startAnimation
 * advances one ball and posts a SolarGridRunnable after 1000 ms, which calls startAnimation again
 * while attached. Network errors cancel the loop and show neutral colours.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.PowerUsageHolder;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.pojos.PowerUsage;
import nl.seldavan.toon.android.utils.ValueFormatter;

public class SolarGridTile extends Tile {

    private TextView wattageText;
    private ImageView gridImage;

    private ImageView ball1;
    private ImageView ball2;
    private ImageView ball3;

    private ColorFilter producedFilter;
    private ColorFilter consumedFilter;
    private ColorFilter neutralFilter;

    private PowerUsageHolder powerUsageEvent;

    /**
     * These initializers run after Tile's constructor has called initViews, so a new tile starts
     * at ballPhase 1 with direction 0 (balls standing still) until the next power event.
     */
    private int ballPhase = 1;
    private int direction = 0;

    public SolarGridTile(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {

        producedFilter = new PorterDuffColorFilter(getResources().getColor(R.color.solar_blue), PorterDuff.Mode.SRC_ATOP);
        consumedFilter = new PorterDuffColorFilter(getResources().getColor(R.color.solar_yellow), PorterDuff.Mode.SRC_ATOP);
        neutralFilter = new PorterDuffColorFilter(0x0, PorterDuff.Mode.MULTIPLY);

        container.addView(inflater.inflate(R.layout.tile_solar_grid_now, null, false));
        subHeader.setText(getContext().getString(R.string.tile_label_solar_grid_resupply_now));

        wattageText = (TextView) container.findViewById(R.id.tile_solar_grid_wattage);

        ball1 = (ImageView) container.findViewById(R.id.tile_solar_power_grid_ball1);
        ball2 = (ImageView) container.findViewById(R.id.tile_solar_power_grid_ball2);
        ball3 = (ImageView) container.findViewById(R.id.tile_solar_power_grid_ball3);

        gridImage = (ImageView) container.findViewById(R.id.tile_solar_power_grid);

        powerUsageEvent = new PowerUsageHolder(new PowerUsage());
        onPowerUsageChangedEvent(powerUsageEvent);
        startAnimation();
    }

    @Subscribe
    public void onPowerUsageChangedEvent(PowerUsageHolder powerUsageHolder) {
        if (powerUsageHolder != null && powerUsageHolder.powerUsage != null) {
            powerUsageEvent = powerUsageHolder;
            showPowerUsage(powerUsageHolder.powerUsage);
        }
    }

    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent networkErrorEvent) {
        showSubduction();

    }

    private void showSubduction() {

        wattageText.setText("");
        subHeader.setText(getContext().getString(R.string.tile_label_solar_grid_subduction_now));
        gridImage.setColorFilter(0x0);
        setColorFilters(neutralFilter);
        handler.removeCallbacksAndMessages(null);
    }

    private void showPowerUsage(PowerUsage usage) {
        // A nonzero valueProduced sets direction 1. Otherwise the text shows consumption minus
        // solar: for example, value 1200 and valueSolar 300 show 900 with direction -1.
        if (usage.valueProduced != 0) {
            subHeader.setText(getContext().getString(R.string.tile_label_solar_grid_resupply_now));
            wattageText.setText(ValueFormatter.formatWholeNumber(usage.valueProduced) + " " + getResources().getString(R.string.graph_wattage));
            setDirection(1);
        } else {
            subHeader.setText(getContext().getString(R.string.tile_label_solar_grid_subduction_now));
            int subduction = usage.value - usage.valueSolar;
            wattageText.setText(ValueFormatter.formatWholeNumber(subduction) + " " + getResources().getString(R.string.graph_wattage));
            setDirection(-1);
        }

        startAnimation();

    }

    private void setDirection(int newDirection) {
        // Below zero puts producedFilter on the balls and clears the grid tint. Zero uses
        // neutralFilter. Above zero puts consumedFilter on both the balls and the grid image.
        if (newDirection < 0) {
            setColorFilters(producedFilter);
            gridImage.setColorFilter(0x0);
            direction = -1;
        } else if (newDirection == 0) {
            setColorFilters(neutralFilter);
            gridImage.setColorFilter(0x0);
            direction = 0;
        } else {
            setColorFilters(consumedFilter);
            gridImage.setColorFilter(consumedFilter);
            direction = 1;
        }
    }

    final void startAnimation() {
        advanceBall();
        // Removing callbacks before posting keeps at most one pending step, because each call
        // creates a new SolarGridRunnable.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SolarGridRunnable(this), 1000);
    }

    private int shiftIndex(int index, int max) {
        // Java's % can be negative, so max is added before the second modulo: shiftIndex(-1, 3) =
        // ((-1)+3)%3 = 2.
        return ((index % max) + max) % max;
    }

    private void advanceBall() {
        // Direction 1 steps 0→1→2→0, -1 steps 0→2→1→0, and 0 keeps the same ball lit.
        ballPhase = shiftIndex(ballPhase + direction, 3);

        animateBalls(ballPhase);
    }

    private void animateBalls(int step) {
        // Only the ball matching step becomes opaque, fading over 100 ms.
        ball1.animate().alpha(step == 0 ? 1 : 0).setDuration(100);
        ball2.animate().alpha(step == 1 ? 1 : 0).setDuration(100);
        ball3.animate().alpha(step == 2 ? 1 : 0).setDuration(100);
    }

    private void setColorFilters(ColorFilter filter) {
        ball1.setColorFilter(filter);
        ball2.setColorFilter(filter);
        ball3.setColorFilter(filter);
    }

    @Override
    public boolean isAvailable() {

        boolean result = false;
        try {
            // Availability depends only on isToonSolar; a NotAuthenticatedException leaves it
            // false.
            result = SessionService.requireAgreement().isToonSolar;
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public int getDefaultOrder() {
        return 7;
    }

}
