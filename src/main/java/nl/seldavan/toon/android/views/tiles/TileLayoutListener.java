package nl.seldavan.toon.android.views.tiles;

import android.view.ViewTreeObserver;

/**
 * Once the tile is laid out, makes its container a square of the tile's width.
 */
class TileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Tile tile;

    TileLayoutListener(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onGlobalLayout() {
        int width = tile.getWidth();
        if (width > 0) {
            tile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            tile.container.getLayoutParams().width = width;
            tile.container.getLayoutParams().height = width;
            tile.container.requestLayout();
        }
    }
}
