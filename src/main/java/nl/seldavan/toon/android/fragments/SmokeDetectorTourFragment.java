/*
 * Shows the smoke detector tour page with a start button wired to StartTourClickListener. That
 * listener marks the tour as done and switches to the smoke detectors list.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;

public class SmokeDetectorTourFragment extends Fragment {

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_smoke_detector_tour, container, false);
    TextView button = (TextView) rootView.findViewById(R.id.activity_tour_button_start_toon);
    button.setOnClickListener(new StartTourClickListener(this));
    return rootView;
  }
}
