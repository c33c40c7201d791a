/*
 * Opens or closes the thermostat fragment's details panel when the arrow or the info row is
 * tapped. It logs a KPI sample, collapses the panel when its layout height is above 0, and
 * otherwise expands it only if Toon state is available.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;

class ExpandClickListener implements View.OnClickListener {
    final ThermostatFragment fragment;

    ExpandClickListener(ThermostatFragment thermostatFragment) {
        fragment = thermostatFragment;
    }

    @Override
    public void onClick(final View v) {
        LoginKpiService.logSampleKpi(fragment.getActivity(), SessionService.getUser(), "now.expand.thermostat");
        if (fragment.panelLayout.getLayoutParams().height > 0) {
            fragment.collapsePanel(true);
        }
        else if (ToonStateManager.isStateAvailable()) {
            fragment.expandPanel(true);
        }
    }
}
