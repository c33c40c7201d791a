/*
 * Listener for the overlay slide-out started by hideOverlay; only the end matters, where the
 * overlay is set to GONE so it no longer takes space or touches.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;
import android.view.animation.Animation;

class OverlayHideListener implements Animation.AnimationListener {
    final ActivityBase activity;

    OverlayHideListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
