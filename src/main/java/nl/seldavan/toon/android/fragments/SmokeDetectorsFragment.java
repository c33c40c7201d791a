/*
 * Lists the smoke detectors from the current Toon state and refreshes the list when a
 * SmokeDetectorsChangedEvent arrives through the Otto bus. The fragment registers in onResume and
 * unregisters in onPause, so events are received only while it is resumed.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.SmokeDetectorsChangedEvent;
import nl.seldavan.toon.android.smokedetectors.SmokeDetectorAdapter;

public class SmokeDetectorsFragment extends Fragment {

  private SmokeDetectorAdapter adapter;
  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_smokedetectors, container, false);
    ListView smokeDetectorsListView = (ListView) rootView.findViewById(R.id.smokedetectors_listview);

    // The adapter is created only when the state and its smoke detector info both exist; otherwise
    // the list has no adapter.
    if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().smokeDetectors != null) {
      adapter = new SmokeDetectorAdapter(getActivity(), ToonStateManager.getToonState().smokeDetectors.device);
      smokeDetectorsListView.setAdapter(adapter);
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registering makes the @Subscribe method below receive events.
    ToonApplication.getInstance().getAppLifecycleListener().register(this);
  }

  @Override
  public void onPause() {
    // Unregisters before super.onPause, mirroring registration after super.onResume.
    ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
    super.onPause();
  }

  @Subscribe
  public void onSmokeDetectorsChangedEvent(SmokeDetectorsChangedEvent event) {
    // isAdded skips updates once the fragment is detached, and events without detector info are
    // ignored.
    if (isAdded() && event != null && event.mSmokeDetectorsInfo != null) {
      adapter.setSmokeDetectors(event.mSmokeDetectorsInfo.device);
      // notifyDataSetChanged makes the ListView redraw with the new device list.
      adapter.notifyDataSetChanged();
    }
  }
}
