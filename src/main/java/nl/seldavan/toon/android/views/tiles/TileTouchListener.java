package nl.seldavan.toon.android.views.tiles;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;

/**
 * Gives tiles pressed feedback by multiplying the view's background with grey_button_pressed on
 * press and clearing the tint on release or cancel.
 */
class TileTouchListener implements View.OnTouchListener {
    final Tile tile;

    TileTouchListener(final Tile tile) {
        this.tile = tile;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touched view must have a background drawable, since it is tinted without a
                // null check.
                view.getBackground().setColorFilter(tile.getResources().getColor(R.color.grey_button_pressed), PorterDuff.Mode.MULTIPLY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.getBackground().clearColorFilter();
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

}
