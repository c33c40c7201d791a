/*
 * Shows current solar generation in watts and pulses three circles, faster as the generation
 * factor rises. Power events store the holder and call showUsage, which writes the text and calls
 * updateAnimation. updateAnimation picks a frame delay from getGenerationFactor and posts
 * SolarGenerationRunnable on the shared handler. That runnable advances the phase and calls
 * updateAnimation again while the tile is attached, forming a loop. delay records the interval
 * currently scheduled.
 */
package nl.seldavan.toon.android.views.tiles;

import android.content.Context;
import android.view.View;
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

public class SolarGenerationTile extends Tile {

    /**
     * Package-private so SolarGenerationRunnable can read the latest usage on each tick.
     */
    PowerUsageHolder powerUsageEvent;
    private TextView solarWattageText;
    private ImageView panels;

    private View circleLarge;
    private View circleMedium;
    private View circleSmall;

    /**
     * These initializers run after Tile's constructor has already called initViews, so they
     * overwrite whatever that first update stored in phase, delay and ticker.
     */
    private int phase = 0;
    /**
     * Long.MAX_VALUE means no ticker is scheduled, so any real delay counts as faster.
     */
    private long delay = Long.MAX_VALUE;
    private Runnable ticker = new SolarGenerationRunnable(this);

    public SolarGenerationTile(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {

        container.addView(inflater.inflate(R.layout.tile_solar_generation_now, null, false));
        subHeader.setText(getContext().getString(R.string.tile_label_solar_generation_now));

        solarWattageText = (TextView) container.findViewById(R.id.tile_solar_grid_wattage);
        panels = (ImageView) container.findViewById(R.id.tile_solar_generation_panels);

        circleSmall = container.findViewById(R.id.tile_solar_generation_circle_small);
        circleMedium = container.findViewById(R.id.tile_solar_generation_circle_medium);
        circleLarge = container.findViewById(R.id.tile_solar_generation_circle_large);

        // Starts from an empty PowerUsage rather than the stored state; real values arrive with
        // the next bus event.
        powerUsageEvent = new PowerUsageHolder(new PowerUsage());
        onPowerUsageChangedEvent(powerUsageEvent);
    }

    @Subscribe
    public void onPowerUsageChangedEvent(PowerUsageHolder powerUsageHolder) {
        if (powerUsageHolder != null && powerUsageHolder.powerUsage != null) {
            powerUsageEvent = powerUsageHolder;
            showUsage(powerUsageHolder.powerUsage, true);
        }
    }

    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent networkErrorEvent) {
        solarWattageText.setText("");

        // Cancels the ticker and every other pending message on this tile's handler.
        // animateCircles(-1) then fades all three circles, because no step equals -1.
        handler.removeCallbacksAndMessages(null);
        animateCircles(-1);
        // Resetting delay makes the next power event reschedule the ticker, even if its delay band
        // is unchanged.
        delay = Long.MAX_VALUE;
        setCirclesVisibility(View.INVISIBLE);
    }

    private void showUsage(PowerUsage usage, boolean doUpdate) {
        setCirclesVisibility(View.VISIBLE);
        solarWattageText.setText(ValueFormatter.formatWholeNumber(usage.valueSolar) + " " + getResources().getString(R.string.graph_wattage));
        updateAnimation(usage, doUpdate);
    }

    void updateAnimation(PowerUsage usage, boolean doUpdate) {
        float factor = usage.getGenerationFactor();
        // A factor of zero stops the loop: pending ticks are removed and all circles fade out.
        if (factor == 0) {
            handler.removeCallbacksAndMessages(null);
            animateCircles(-1);
        } else {
            long newDelay;
            // Integer division gives the bands: a factor of 0.05 gives 1666 ms, 0.5 gives 666 ms
            // and 0.9 or more gives 333 ms between frames.
            if (factor < 0.1) {
                newDelay = 5000 / 3;
            } else if (factor < 0.7) {
                newDelay = 2000 / 3;
            } else {
                newDelay = 1000 / 3;
            }

            // Bus events (doUpdate true) reschedule only when the band changes, so repeated equal
            // readings do not restart the timer. The ticker passes false so it always reposts
            // itself.
            if (newDelay != delay || !doUpdate) {
                if (newDelay < delay) {
                    // faster, so first animate
                    nextFrame();

                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(ticker, newDelay);
                } else if (newDelay > delay) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(ticker, newDelay);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(ticker, newDelay);
                }
                delay = newDelay;
            }
        }
    }

    final void nextFrame() {
        // The phase cycles 0, 1, 2, 0; for example, phase 2 becomes (2+1)%3 = 0.
        phase = (phase + 1) % 3;
        animateCircles(phase);
    }

    private void animateCircles(int step) {
        // Only the circle whose index equals step fades to opaque over 200 ms; the others fade
        // out.
        circleSmall.animate().alpha(step == 0 ? 1 : 0).setDuration(200);
        circleMedium.animate().alpha(step == 1 ? 1 : 0).setDuration(200);
        circleLarge.animate().alpha(step == 2 ? 1 : 0).setDuration(200);
    }

    @Override
    public boolean isAvailable() {

        boolean result = false;
        try {
            // Needs a solar agreement and a non-negative valueSolar. A NotAuthenticatedException
            // leaves the result false. powerUsageEvent is always set by initViews before this can
            // run.
            if (SessionService.requireAgreement().isToonSolar && (powerUsageEvent.powerUsage.valueSolar >= 0)) {
                result = true;
            }
        } catch (NotAuthenticatedException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public int getDefaultOrder() {
        return 4;
    }

    @Override
    public void attach() {
        // attach is paired with detach, which clears the handler, so delay is reset to let the
        // next event post a fresh ticker.
        delay = Long.MAX_VALUE;
        super.attach();
    }

    private void setCirclesVisibility(int visibility) {
        circleSmall.setVisibility(visibility);
        circleMedium.setVisibility(visibility);
        circleLarge.setVisibility(visibility);
    }
}
