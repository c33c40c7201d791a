/*
 * Builds the home screen: a tile grid that does not scroll by itself and a nested
 * ThermostatFragment, both inside a ThermostatScrollView whose gestures go to ActualScrollListener
 * to resize the thermostat panel. thermostatFragment and scrollView are package-visible because
 * that listener and ScrollToTopRunnable read them. Event bus registration and the tile adapter's
 * resume last from onResume to onPause, and each FlagEvent received in between refreshes the grid.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.events.FlagEvent;
import nl.seldavan.toon.android.smokedetectors.TileAdapter;
import nl.seldavan.toon.android.views.ExpandableHeightGridView;
import nl.seldavan.toon.android.views.ThermostatScrollView;

public class ActualFragment extends Fragment
{

    private ExpandableHeightGridView gridView;
    private TileAdapter gridAdapter;
    ThermostatScrollView scrollView;
    ThermostatFragment thermostatFragment;


    public static ActualFragment newInstance()
    {
        ActualFragment fragment = new ActualFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_actual, container, false);

        gridView = (ExpandableHeightGridView) view.findViewById(R.id.activity_main_gridview);
        // Stop GridView from being scrollable. Let the ThermostatScrollView scroll it.
        gridView.setExpanded(true);

        gridAdapter = new TileAdapter(this.getActivity());
        gridView.setAdapter(gridAdapter);

        //add the thermostat fragment
        thermostatFragment = new ThermostatFragment();
        // replace rather than add, so a recreated view gets one fresh ThermostatFragment in the
        // container instead of a second one stacked on the first.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_thermostat, thermostatFragment).commit();

        // Find the scrollview and setup onscroll for the scrollview extension
        scrollView = (ThermostatScrollView) view.findViewById(R.id.fragment_actual_scrollview);
        scrollView.setOnScrollListener(new ActualScrollListener(this));

        return view;
    }

    /**
     * The scroll reset is posted to run 100 ms after resume; the registration and adapter resume
     * here are undone in onPause and must stay paired with it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // make sure we are at top
        scrollView.postDelayed(new ScrollToTopRunnable(this), 100);
        // register for event bus
        ToonApplication.getInstance().getAppLifecycleListener().register(this);

        // resume the tile adapter
        gridAdapter.resume();
    }

    @Override
    public void onPause() {
        // unregister for event bus
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);

        // pause the tile adapter
        gridAdapter.pause();

        super.onPause();
    }

    @com.squareup.otto.Subscribe
    public void onNewMobileTileDataEvent( final FlagEvent event ) {
        // Ignores events that arrive while detached or that are null, so the adapter is refreshed
        // only for an attached fragment.
        if(isAdded() && event != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }


}
