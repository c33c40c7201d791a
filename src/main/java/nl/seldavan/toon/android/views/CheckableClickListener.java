package nl.seldavan.toon.android.views;

import android.view.View;

/**
 * A click toggles the view, then reaches the click listener the view stores, which reads the new
 * state.
 */
class CheckableClickListener implements View.OnClickListener {
    final CheckableTextView view;

    CheckableClickListener(CheckableTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggle();
        if (view.clickListener != null) {
            view.clickListener.onClick(v);
        }
    }
}
