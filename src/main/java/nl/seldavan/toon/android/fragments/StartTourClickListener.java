/*
 * Finishes the smoke detector tour. It records the tour as done, makes the main toolbar visible
 * and shows SmokeDetectorsFragment with the smoke detectors title.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.MainActivity;

class StartTourClickListener implements View.OnClickListener {
  final SmokeDetectorTourFragment owner;

  StartTourClickListener(SmokeDetectorTourFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    // The tour flag is saved before the navigation calls.
    ToonSettings.setSmokeDetectorTourDone(true);
    ((MainActivity) owner.getActivity()).onChanged().setVisibilityToolbar(View.VISIBLE);
    ((MainActivity) owner.getActivity()).onChanged().showFragment(SmokeDetectorsFragment.class, owner.getActivity().getResources().getString(R.string.more_item_smokedetectors), null, true);
  }
}
