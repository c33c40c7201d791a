/*
 * Forwards a yes-button tap to the pager adapter's listener as onYes, and does nothing when the
 * adapter has no listener.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

class YesClickListener implements View.OnClickListener {
    final CoachIntroPagerAdapter adapter;

    YesClickListener(CoachIntroPagerAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onYes();
        }
    }
}
