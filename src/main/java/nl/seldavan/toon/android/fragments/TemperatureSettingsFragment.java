/*
 * Lets the user edit the temperatures of four thermostat presets and save them. The preset views
 * are kept in a map by state type and filled from the state held by ToonStateManager; a change
 * reported by a preset sets editing and shows a cancel/done bar in the toolbar. Done copies the
 * preset temperatures into that state and sends it with a SaveThermostatStatesCallback, which
 * clears saving and, on success, editing; cancel reloads the stored temperatures. While editing is
 * set, incoming thermostat state events are ignored, so they cannot overwrite values that have not
 * been saved.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.events.ThermostatStatesHolder;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ThermostatTemperatureUpdater;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.State;
import nl.seldavan.toon.android.newservice.pojos.ThermostatStates;
import nl.seldavan.toon.android.temperaturesettings.TemperaturePreset;
import nl.seldavan.toon.android.temperaturesettings.TemperaturePresetListener;

public class TemperatureSettingsFragment extends Fragment implements TemperaturePresetListener {

    /**
     * Maps each state type to its preset view; state ids from the thermostat data are used
     * directly as keys, so states without a preset are skipped.
     */
    private HashMap<ThermostatStateType, TemperaturePreset> presets = new HashMap<>();

    private View actionBarView = null;
    private final View.OnClickListener actionClickListener = new ActionClickListener(this);
    
    /**
     * Package-visible so that SaveThermostatStatesCallback can reset them: saving blocks a second
     * save while one is pending, and editing blocks refreshes while there are unsaved changes.
     */
    boolean saving = false;
    boolean editing =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View rootView = inflater.inflate(R.layout.fragment_temperature_settings, container, false);

        final TemperaturePreset awayPreset = (TemperaturePreset) rootView.findViewById(R.id.presetAway);
        final TemperaturePreset homePreset = (TemperaturePreset) rootView.findViewById(R.id.presetHome);
        final TemperaturePreset sleepingPreset = (TemperaturePreset) rootView.findViewById(R.id.presetSleeping);
        final TemperaturePreset comfortPreset = (TemperaturePreset) rootView.findViewById(R.id.presetComfort);

        presets.put(ThermostatStateType.AWAY, awayPreset);
        presets.put(ThermostatStateType.AT_HOME, homePreset);
        presets.put(ThermostatStateType.SLEEPING, sleepingPreset);
        presets.put(ThermostatStateType.COMFORT, comfortPreset);

        // Loads the stored temperatures and registers this fragment as the change listener on each
        // preset that has a matching state.
        applyPresetTemperatures();

        presets.get(ThermostatStateType.AWAY).setup(ThermostatStateType.AWAY);
        presets.get(ThermostatStateType.COMFORT).setup(ThermostatStateType.COMFORT);
        presets.get(ThermostatStateType.SLEEPING).setup(ThermostatStateType.SLEEPING);
        presets.get(ThermostatStateType.AT_HOME).setup(ThermostatStateType.AT_HOME);


        presets.get(ThermostatStateType.AWAY).setup(ThermostatStateType.AWAY);
        presets.get(ThermostatStateType.COMFORT).setup(ThermostatStateType.COMFORT);
        presets.get(ThermostatStateType.SLEEPING).setup(ThermostatStateType.SLEEPING);
        presets.get(ThermostatStateType.AT_HOME).setup(ThermostatStateType.AT_HOME);
        
        editing = false;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only while the fragment is resumed, so the refresh picks up changes
        // made while it was paused.
        ToonApplication.getInstance().getAppLifecycleListener().register(this);
        refreshPresets();
    }

    @Override
    public void onPause() {
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
        super.onPause();
    }
    
    @Subscribe
    public void onThermostatStatesChangedEvent(final ThermostatStatesHolder thermostatStatesObject) {
        // Events can arrive after the fragment is detached or while the user has unsaved edits,
        // and both cases skip the refresh.
        if (!isAdded())
            return;
        if (thermostatStatesObject == null)
            return;
        if(editing) // don't refresh if user is editing settings
            return;
        refreshPresets();
    }

    /**
     * Returns without changes when no state has been loaded yet; unlike refreshPresets, it also
     * sets the listener.
     */
    private void applyPresetTemperatures() {
        if (ToonStateManager.getToonState() == null) {
            return;
        }

        ThermostatStates states = ToonStateManager.getToonState().thermostatStates;
        if (states != null) {
            for (State s : states.state)
                if (s.id != null && presets.get(s.id) != null) {
                    presets.get(s.id).setTemp(s.tempValue);
                    presets.get(s.id).setTemperatureChangedListener(this);
                }
        }
    }

    /**
     * Only updates the displayed temperatures; the listeners stay as applyPresetTemperatures set
     * them.
     */
    private void refreshPresets() {
        if (ToonStateManager.getToonState() == null) {
            return;
        }
        ThermostatStates states = ToonStateManager.getToonState().thermostatStates;
        if (states != null) {
            for (State s : states.state)
                if (s.id != null && presets.get(s.id) != null) {
                    presets.get(s.id).setTemp(s.tempValue);

                }
        }
    }

    final void showActionBar() {
        // The bar is built only once; while actionBarView is set, later change calls reuse the bar
        // that is already in the toolbar.
        if (actionBarView == null) {
            final LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            actionBarView = li.inflate(R.layout.holiday_actionbar, new LinearLayout(getActivity()),
                    false);
            actionBarView.setLayoutParams(llp);
            actionBarView.findViewById(R.id.action_cancel).setOnClickListener(actionClickListener);
            actionBarView.findViewById(R.id.action_done).setOnClickListener(actionClickListener);

            ((MainActivity)getActivity()).onChanged().setCustomViewToolbar(actionBarView);
        }
    }

    public void hideActionBar() {
        // Without an activity the bar reference is kept, so onDestroy can still try to restore the
        // toolbar.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).onChanged().restoreToolbar(actionBarView);
            actionBarView = null;
        }
    }

    final boolean handleAction(final int actionId) {
        switch (actionId) {
            // Cancel drops the edits by reloading the stored temperatures into the presets.
            case R.id.action_cancel:
                hideActionBar();
                applyPresetTemperatures();
                editing = false;
                break;
            case R.id.action_done:
                if(saving)
                    break; // prevent multiple saves
                // The preset values are written into the ThermostatStates object reached through
                // ToonStateManager before it is sent.
                ThermostatStates thermostatStates = ToonStateManager.getToonState().thermostatStates;
                for(State s: thermostatStates.state){
                    if (presets.get(s.id) != null)
                        s.tempValue = presets.get(s.id).getTemp();
                }
                ThermostatTemperatureUpdater.updateThermostatTemperature(
                        getActivity(), SessionService.getUser(), thermostatStates, new SaveThermostatStatesCallback(this), null);
                // saving stays true until the callback runs, so further taps on done in the
                // meantime are ignored.
                saving = true;
                hideActionBar();
                break;

        }
        // Always reports the action as handled, unknown ids included.
        return true;
    }

    @Override
    public void onTemperatureChanged() {
        editing = true;
        showActionBar();
    }

    private boolean isActionBarShown() {
        return actionBarView != null;
    }

    @Override
    public void onDestroy() {
        // Puts the normal toolbar back if the bar is still showing when the fragment is destroyed.
        if (isActionBarShown()) {            
            ((MainActivity)getActivity()).onChanged().restoreToolbar(actionBarView);
            actionBarView = null;
        }
        super.onDestroy();
    }


}
