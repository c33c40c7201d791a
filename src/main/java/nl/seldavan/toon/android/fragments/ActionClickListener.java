/*
 * Forwards each click on a view to the temperature settings fragment as that view's id, for its
 * cancel and done buttons.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TemperatureSettingsFragment fragment;

    ActionClickListener(TemperatureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleAction(v.getId());
    }
}
