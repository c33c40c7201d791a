/*
 * Forwards a no-button tap to the pager adapter's listener as onNo, and does nothing when the
 * adapter has no listener.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

class NoClickListener implements View.OnClickListener{
    final CoachIntroPagerAdapter adapter;

    NoClickListener(CoachIntroPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onNo();
        }
    }
}
