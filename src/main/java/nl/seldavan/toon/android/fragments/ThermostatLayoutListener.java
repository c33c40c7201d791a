/*
 * Installed by ThermostatFragment.onResume while panelHeight is 0. On the first layout pass it
 * unregisters itself, measures the panel, and restores the open or closed state held in
 * ToonStateManager.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import nl.seldavan.toon.android.newservice.ToonStateManager;

/**
 * Stores the panel's laid-out height once, then expands or collapses the panel without animation.
 */
class ThermostatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ThermostatFragment fragment;

    ThermostatLayoutListener(ThermostatFragment thermostatFragment) {
        fragment = thermostatFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.getView() != null) {
            // API 16 renamed the removal method; removing the listener first means this body runs
            // once per registration.
            if (Build.VERSION.SDK_INT < 16) {
                fragment.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                fragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Pinning the measured pixel height replaces any wrap or match size with a fixed one,
            // so getPanelHeight can be compared with panelHeight.
            fragment.panelHeight = fragment.panelLayout.getHeight();
            ViewGroup.LayoutParams panelLayoutParams = fragment.panelLayout.getLayoutParams();
            panelLayoutParams.height = fragment.panelHeight;
            fragment.panelLayout.setLayoutParams(panelLayoutParams);

            // Opens only with loaded states, available state and no earlier user close; otherwise
            // the panel is collapsed without animation.
            if (ToonStateManager.getToonState() != null
                    && ToonStateManager.getToonState().thermostatStates != null
                    && !ToonStateManager.getToonState().thermostatPanelClosed
                    && ToonStateManager.isStateAvailable()
                    ) {
                fragment.expandPanel(false);
            }
            else {
                fragment.collapsePanel(false);
            }
        }
    }
}
