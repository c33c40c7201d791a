/*
 * Forwards a click to WeekProgramFragment.onMenuAction with the clicked view's ID, so one instance
 * can serve several menu views.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

    final WeekProgramFragment parent;

    ChildClickListener(WeekProgramFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.onMenuAction(view.getId());
    }

}
