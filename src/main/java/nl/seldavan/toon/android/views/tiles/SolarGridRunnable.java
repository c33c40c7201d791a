package nl.seldavan.toon.android.views.tiles;

/**
 * Delayed step for SolarGridTile: it runs startAnimation, which posts a new step, only while the
 * tile is attached.
 */
class SolarGridRunnable implements Runnable {
    final SolarGridTile tile;

    SolarGridRunnable(final SolarGridTile tile) {
        this.tile = tile;
    }

    @Override
    public void run() {
        if (tile.isAttached()) {
            tile.startAnimation();
        }
    }

}
