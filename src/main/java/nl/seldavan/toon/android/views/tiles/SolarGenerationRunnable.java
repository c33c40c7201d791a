package nl.seldavan.toon.android.views.tiles;

/**
 * Ticker for SolarGenerationTile: it advances one frame, then, while the tile is attached, calls
 * updateAnimation with doUpdate false, which posts this ticker again.
 */
class SolarGenerationRunnable implements Runnable {
    final SolarGenerationTile tile;

    SolarGenerationRunnable(final SolarGenerationTile tile) {
        this.tile = tile;
    }

    @Override
    public void run() {
        tile.nextFrame();
        if (tile.isAttached()) {
            tile.updateAnimation(tile.powerUsageEvent.powerUsage, false);
        }
    }

}
