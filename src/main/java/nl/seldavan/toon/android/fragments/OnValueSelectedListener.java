/*
 * Receives a sender view's new value, an id, and whether the user caused the change.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

public interface OnValueSelectedListener {
    public void onValueChanged(View sender, double value, int id, boolean fromUser);
}
