/*
 * Runs after showOverlay's 200 ms delay. It marks the overlay visible so hideOverlay will animate
 * it out, shows the view, loads the dialog URL when a web view exists and starts the slide-in
 * animation.
 */
package nl.seldavan.toon.android.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import nl.seldavan.apps.toonopafstand.R;

class ShowOverlayRunnable implements Runnable {
    final ActivityBase activity;
    final String url;

    ShowOverlayRunnable(ActivityBase activity, String overlayUrl) {
        this.activity = activity;
        this.url = overlayUrl;
    }

    @Override
    public void run() {
        activity.overlayVisible = true;
        activity.overlayView.setVisibility(View.VISIBLE);
        if (activity.webView != null) activity.webView.loadUrl(url);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.overlay_slide_in);
        activity.overlayView.startAnimation(animation);
    }
}
