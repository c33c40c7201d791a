/*
 * Opens TemperatureSettingsFragment through MainActivity's fragment display call, titled with the
 * temperature menu string. It casts the host activity to MainActivity, so WeekProgramFragment must
 * be hosted by that activity.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.MainActivity;

class TemperatureClickListener implements View.OnClickListener {

    final WeekProgramFragment parent;

    TemperatureClickListener(WeekProgramFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) parent.getActivity();
        activity.onChanged().showFragment(TemperatureSettingsFragment.class, parent.getActivity().getResources().getString(R.string.more_item_temperature), null, false);

    }

}
