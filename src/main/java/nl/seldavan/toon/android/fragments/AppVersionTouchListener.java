/*
 * Counts taps on the about layout and, at the tenth tap within the window, shows the device UUID
 * in the given text view. The count is kept in the fragment's tapCount and lastTapTime fields.
 */
package nl.seldavan.toon.android.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import nl.seldavan.toon.android.ToonApplication;

class AppVersionTouchListener implements View.OnTouchListener {

    final AboutAppFragment owner;

    final TextView versionView;

    AppVersionTouchListener(AboutAppFragment owner, TextView versionView) {
        this.owner = owner;
        this.versionView = versionView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            final long millis = System.currentTimeMillis();
            // lastTapTime moves only on the first tap of a series, so the 3000 ms window is
            // measured from that tap, not between taps.
            if ((owner.lastTapTime == 0) || (millis - owner.lastTapTime) > 3000) {
                owner.lastTapTime = millis;
                owner.tapCount = 1;
            } else {
                owner.tapCount++;
            }
            // Exact match: the count keeps rising past 10, so the text is set once per series.
            if (owner.tapCount == 10) {
                versionView.setVisibility(View.VISIBLE);
                versionView.setText("UID: " + ToonApplication.getInstance().getDeviceUuid());
            }
        }
        return true;
    }

}
