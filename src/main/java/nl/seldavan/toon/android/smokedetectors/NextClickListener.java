/*
 * Forwards a continue-button tap to the pager adapter's listener as onNext, and does nothing when
 * the adapter has no listener.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final CoachIntroPagerAdapter adapter;

    NextClickListener(CoachIntroPagerAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onNext();
        }
    }
}
