/*
 * Lists the hue lamps, smart plugs and repeaters from the cached device configuration, and keeps
 * that list current through bus events while the fragment is resumed. The view is first built from
 * whatever state is cached at creation. onResume registers the fragment on the application's event
 * bus and onPause unregisters it, so the subscriber methods only run between the two. Config
 * events replace the device list, status events recompute the switch-all flag, and network or
 * state events only redraw when the adapter reports a change.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.smokedetectors.DeviceAdapter;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.ToonStateHolder;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfigInfo;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfigStatesChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.DeviceStatusInfo;
import nl.seldavan.toon.android.newservice.pojos.DeviceStatusStatesChangedEvent;

public class DeviceControlFragment extends Fragment {
    private DeviceAdapter adapter;
    private ListView listView;
    private DeviceConfigInfo deviceConfigInfo;
    private DeviceStatusInfo deviceStatusInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_control, container, false);
        listView = (ListView) view.findViewById(R.id.fragment_control_listview);

        // Without a cached state that has device config, the list starts empty; the state events
        // fill it.
        if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().deviceConfigInfo != null) {
            deviceConfigInfo = ToonStateManager.getToonState().deviceConfigInfo;
            deviceStatusInfo = ToonStateManager.getToonState().deviceStatusInfo;
        }
        // toDeviceConfigs accepts null, so when nothing was cached the adapter starts with an
        // empty list and the all-on flag false.
        adapter = new DeviceAdapter(inflater.getContext());
        adapter.setDevices(toDeviceConfigs(deviceConfigInfo));
        adapter.setAllOn(isAllSwitchOn());

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ToonApplication.getInstance().getAppLifecycleListener().register(this);

        // Posted only after registering, so this fragment's own network-error subscriber is
        // registered when the event goes out.
        if (!ToonStateManager.isStateAvailable()) {
            ToonApplication.getInstance().getAppLifecycleListener().post(new NetworkErrorEvent(new Exception("Offline")));
        }
    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume; after this, bus events no longer reach the
        // subscribers below.
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
        super.onPause();
    }

    /**
     * Concatenates hue lamps, then smart plugs and repeaters, into one new list in that order. A
     * null info or a null sublist contributes nothing, so the result is never null.
     */
    private List<DeviceConfig> toDeviceConfigs(DeviceConfigInfo deviceConfigInfo) {
        List<DeviceConfig> allDevices = new ArrayList<>();
        if (deviceConfigInfo != null && deviceConfigInfo.getHueLamps() != null) {
            allDevices.addAll(deviceConfigInfo.getHueLamps());
        }

        if (deviceConfigInfo != null && deviceConfigInfo.getSmartPlugsAndRepeaters() != null) {
            allDevices.addAll(deviceConfigInfo.getSmartPlugsAndRepeaters());
        }
        return allDevices;
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
    
    @com.squareup.otto.Subscribe
	public void onDeviceConfigStatesChangedEvent(final DeviceConfigStatesChangedEvent event)
	{
        // isAdded keeps events from touching a detached fragment; an event without config info
        // leaves the current list as it is.
        if (isAdded() && event != null && event.mDeviceConfigInfo != null) {
            deviceConfigInfo = event.mDeviceConfigInfo;
            adapter.setDevices(toDeviceConfigs(deviceConfigInfo));
            refreshAdapter();
        }
        
	}

    @com.squareup.otto.Subscribe
    public void onDeviceStatusStatesChangedEvent(final DeviceStatusStatesChangedEvent event) {
        // Only the switch-all flag depends on status info, so the device list is kept and just
        // redrawn.
        if (isAdded() && event != null && event.mDeviceStatusInfo != null) {
            deviceStatusInfo = event.mDeviceStatusInfo;
            adapter.setAllOn(isAllSwitchOn());
            refreshAdapter();
        }

    }

    @com.squareup.otto.Subscribe
    public void onNetworkErrorEvent(final NetworkErrorEvent event) {
        // Redraws only when the adapter reports a state change; the event's contents are not read.
        if (isAdded() && adapter.hasStateChanged()) {
            refreshAdapter();
        }

    }

    @com.squareup.otto.Subscribe
    public void onToonStateChangedEvent(final ToonStateHolder toonStateHolder) {
        if (isAdded() && adapter.hasStateChanged()) {
            refreshAdapter();
        }
    }

    /**
     * True only when the status holds a switch-all entry whose current state is exactly 1. A null
     * status, a missing entry or state 0 all give false.
     */
    private boolean isAllSwitchOn() {
        return (deviceStatusInfo != null
                && deviceStatusInfo.inSwitchAllTotal != null
                && deviceStatusInfo.inSwitchAllTotal.currentState == 1);
    }
    
}
