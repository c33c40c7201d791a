/*
 * Click handler for the week program's copy button; it calls startCopyMode on the fragment.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

class WeekProgramEditClickListener implements View.OnClickListener {

    final WeekProgramFragment fragment;

    WeekProgramEditClickListener(final WeekProgramFragment parentScreen) {
        this.fragment = parentScreen;
    }

    @Override
    public void onClick(View v) {
        fragment.startCopyMode();
    }
}
