/*
 * Turns scroll gestures of ActualFragment's scroll view into height changes of the thermostat
 * panel, and snaps the panel fully open or closed when a gesture ends. Nothing happens until
 * ToonStateManager has a state with thermostat states.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.views.ScrollCallback;

class ActualScrollListener implements ScrollCallback {

    final ActualFragment parent;

    ActualScrollListener(ActualFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean onScrollStart(float scrollDistance) {
        // Proposed height is the current panel height plus the distance. E.g. panel 200, saved
        // 300, distance 150 gives 350, capped to 300; distance -250 gives -50, floored to 0.
        int height = parent.thermostatFragment.getPanelHeight()+(int) scrollDistance;
        if (ToonStateManager.isStateAvailable() && ToonStateManager.getToonState().thermostatStates != null) {
            if (parent.scrollView.getScrollY() == 0 && scrollDistance > 0) {
                parent.thermostatFragment.setPanelHeight(height > parent.thermostatFragment.getSavedPanelHeight() ? parent.thermostatFragment.getSavedPanelHeight() : height);
            } else if (scrollDistance < 0 && parent.thermostatFragment.getPanelHeight() > 0) {
                parent.thermostatFragment.setPanelHeight(height < 0 ? 0 : height);
                // Only this shrinking case returns false; every other path returns true.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onScrollEnd(float velocity) {
        if (ToonStateManager.isStateAvailable() && ToonStateManager.getToonState() != null && ToonStateManager.getToonState().thermostatStates != null) {
            // A fifth of the full height. With full height 300 the threshold is 60: a positive
            // velocity collapses the panel below 60; otherwise it collapses below 240 and expands
            // at or above it.
            final int treshold = parent.thermostatFragment.getSavedPanelHeight() / 5;
            final boolean positiveVelocity = velocity > 0;
            final int targetTreshold = positiveVelocity ? treshold : parent.thermostatFragment.getSavedPanelHeight() - treshold;
            if (parent.thermostatFragment.getPanelHeight() < targetTreshold) {
                parent.thermostatFragment.collapsePanel(true);
            } else {
                parent.thermostatFragment.expandPanel(true);
            }
        }
    }

}
