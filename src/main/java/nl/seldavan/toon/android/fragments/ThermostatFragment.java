/*
 * Shows and controls a thermostat: room and target temperature, four preset buttons, the program
 * on/off switch, boiler and holiday icons, and a collapsible details panel. Data comes in through
 * bus events, which are registered in onResume and dropped in onPause.
 * onThermostatInfoChangedEvent redraws everything from the shared ToonStateManager state, while
 * the network-error and state events hide or restore the temperature views. Preset and program
 * taps write into that shared state, redraw, and send the change with
 * ThermostatService.setSchemeState; +/- taps restart a two-second resetRunnable instead.
 * ThermostatLayoutListener measures the panel's open height once and stores it in panelHeight,
 * which expandPanel, collapsePanel and animatePanel use as the open size.
 */
package nl.seldavan.toon.android.fragments;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.ThermostatInfoHolder;
import nl.seldavan.toon.android.events.ToonStateHolder;
import nl.seldavan.toon.android.enums.BoilerOperationMode;
import nl.seldavan.toon.android.enums.ThermostatCurrentProgramState;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ThermostatService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.State;
import nl.seldavan.toon.android.newservice.pojos.ThermostatInfo;
import nl.seldavan.toon.android.newservice.pojos.ThermostatStates;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.CheckableTextView;
import nl.seldavan.toon.android.views.ScrollCallback;
import nl.seldavan.toon.android.views.TemperaturePresetView;

/**
 * Handles clicks itself for the +/- buttons, the four presets and the program switch; the arrow,
 * the info row and the holiday icon use separate listener objects.
 */
public class ThermostatFragment extends Fragment implements OnClickListener
{
    /**
     * Target last chosen with +/-, in the scaled integer form applySetPoint receives (21.5°
     * arrives as 2150).
     */
    int pendingSetPoint;

    /**
     * Set when animatePanel starts an animation; while it is true, collapsePanel and expandPanel
     * called with animate=true leave the height alone.
     */
    boolean animating;

    /**
     * Last info received in onThermostatInfoChangedEvent; onToonStateChangedEvent uses it to
     * restore the boiler icon.
     */
    private ThermostatInfo thermostatInfo;

    private View rootView;

    /**
     * Indexed 0 away, 1 at home, 2 sleeping, 3 comfort; onCreateView, updatePresetViews and
     * onClick all depend on this order.
     */
    private TemperaturePresetView[] presetViews = new TemperaturePresetView[4];
    private TextView nextSetpointText;
    private TextView info1Text;
    private TextView info2Text;
    private TextView programText;
    private TextView errorLineText;
    private TextView programsOnOffText;
    private ImageView holidayImage;
    private ImageView flameImage;
    private ImageView tempUpButton;
    private ImageView tempDownButton;
    TextView tempText;
    private ImageView expandArrow;
    private CheckableTextView programsCheckable;

    private ViewGroup infoLayout;
    private ViewGroup programErrorLayout;
    private ViewGroup programOnOffLayout;
    private ViewGroup infoClickableLayout;
    private ViewGroup temperatureLayout;

    /**
     * The panel's layout-params height holds its open or closed state, and ExpandClickListener and
     * ThermostatLayoutListener read and set it directly.
     */
    LinearLayout panelLayout;

    /**
     * Receives set points from sendSetPoint; nothing is forwarded while it is null.
     */
    private OnValueSelectedListener thermostatController;

    private Handler handler = new Handler();

    /**
     * Text last passed to showPendingTemperature, such as 21,5°; the +/- branch of onClick parses
     * it and is skipped while it is null.
     */
    private String pendingTemperature;

    /**
     * Open panel height in pixels, stored by ThermostatLayoutListener after the first layout; 0
     * means not yet measured, so onResume installs that listener again.
     */
    int panelHeight;

    String displayedTemperature;

    /**
     * One instance serves both the arrow and the info row; holidayClickListener below is detached
     * and reattached by updateInfoViews.
     */
    private OnClickListener expandClickListener = new ExpandClickListener(this);
    private OnClickListener holidayClickListener = new HolidayModeClickListener(this);
    /**
     * Posted 2 s after each applySetPoint; the earlier post is removed first, so a burst of taps
     * runs it only once, after the last tap.
     */
    private Runnable resetRunnable = new ClientIdSyncRunnable(this);
    private final Runnable headerTextRunnable = new SetHeaderTextRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout, finds the views and wires the listeners; data is loaded and
        // drawn from onResume.
        rootView = inflater.inflate(R.layout.fragment_thermostat, container, false);

        tempUpButton = (ImageView) rootView.findViewById(R.id.temperature_picker_textview_temp_up);
        tempDownButton = (ImageView) rootView.findViewById(R.id.temperature_picker_textview_temp_down);

        // Both buttons go to onClick, which tells them apart by their view tag (0 up, 1 down).
        tempUpButton.setOnClickListener(this);
        tempDownButton.setOnClickListener(this);

        expandArrow = (ImageView) rootView.findViewById(R.id.fragment_thermostat_arrow_expandcollapse);
        expandArrow.setOnClickListener(expandClickListener);

        infoClickableLayout = (ViewGroup) rootView.findViewById(R.id.fragment_thermostat_info_clickablelayout);
        infoClickableLayout.setOnClickListener(expandClickListener);

        panelLayout = (LinearLayout) rootView.findViewById(R.id.fragment_thermostat_layout);

        nextSetpointText = (TextView) rootView.findViewById(R.id.fragment_thermostat_nextsetpoint_textview);
        info1Text = (TextView) rootView.findViewById(R.id.fragment_thermostat_info1_textview);
        info2Text = (TextView) rootView.findViewById(R.id.fragment_thermostat_info2_textview);

        presetViews[0] = (TemperaturePresetView) rootView.findViewById(R.id.fragment_thermostat_textview_preset_away);
        presetViews[1] = (TemperaturePresetView) rootView.findViewById(R.id.fragment_thermostat_textview_preset_at_home);
        presetViews[3] = (TemperaturePresetView) rootView.findViewById(R.id.fragment_thermostat_textview_preset_comfort);
        presetViews[2] = (TemperaturePresetView) rootView.findViewById(R.id.fragment_thermostat_textview_preset_sleeping);

        for (TemperaturePresetView v : presetViews) {
            v.setOnClickListener(this);
        }

        tempText = (TextView) rootView.findViewById(R.id.fragment_thermostat_temp_textview);
        holidayImage = (ImageView) rootView.findViewById(R.id.fragment_thermostat_holiday_imageview);
        holidayImage.setOnClickListener(holidayClickListener);

        flameImage = (ImageView) rootView.findViewById(R.id.fragment_thermostat_flame_imageview);
        // Resource 0 leaves the flame empty until boiler state arrives.
        flameImage.setImageResource(0);

        programsCheckable = (CheckableTextView) rootView.findViewById(R.id.fragment_thermostat_programs_checkabletextview);
        programsCheckable.setOnClickListener(this);
        programsOnOffText = ((TextView) rootView.findViewById(R.id.fragment_thermostat_programs_textview_onoff));
        programText = (TextView) rootView.findViewById(R.id.fragment_thermostat_programm);

        temperatureLayout = (ViewGroup) rootView.findViewById(R.id.fragment_thermostat_temperature_layout);
        infoLayout = (ViewGroup) rootView.findViewById(R.id.fragment_thermostat_info_layout);
        errorLineText = (TextView) rootView.findViewById(R.id.fragment_thermostat_program_error_line_textview);
        programOnOffLayout = (ViewGroup) rootView.findViewById(R.id.fragment_thermostat_program_onoff_layout);
        programErrorLayout = (ViewGroup) rootView.findViewById(R.id.fragment_thermostat_program_error_layout);
        handler = new Handler();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the @Subscribe handlers below; onPause unregisters them, so no events reach
        // the fragment while it is paused.
        ToonApplication.getInstance().getAppLifecycleListener().register(this);
        refreshThermostatData();
        // Without state, the posted NetworkErrorEvent makes onNetworkErrorEvent hide the
        // temperature views and collapse the panel; with state, the views are shown directly.
        if (!ToonStateManager.isStateAvailable()) {
            ToonApplication.getInstance().getAppLifecycleListener().post(new NetworkErrorEvent(new Exception(
                    "Offline")));
        } else {
            temperatureLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        }

        ViewTreeObserver.OnGlobalLayoutListener panelLayoutListener = new ThermostatLayoutListener(this);
        // The panel is measured only while panelHeight is still 0, so resumes after the first
        // measurement skip it.
        if (panelHeight == 0) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(panelLayoutListener);
        }

        // Replays the cached info, or an empty ThermostatInfo when none exists, so the views are
        // redrawn at once; the handler rejects only a null info or a null Toon state, so an empty
        // info still runs through every update.
        ToonApplication.getInstance().getAppLifecycleListener().post(
                new ThermostatInfoHolder((ToonStateManager.getToonState() != null &&
                                ToonStateManager.getToonState().thermostatInfo != null) ?
                                ToonStateManager.getToonState().thermostatInfo : new ThermostatInfo())
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
    }

    /**
     * Fills the info lines, next set point, program switch and holiday/flame icons from the shared
     * thermostat info in ToonStateManager, not from the thermostatInfo field.
     */
    private void updateInfoViews() {
        int fadeLevel;

        ThermostatInfo i = ToonStateManager.getToonState().thermostatInfo;

        // True only in holiday mode; it disables the program switch and its texts and swaps the
        // flame icon for the holiday icon.
        boolean fadeControls = i != null & ToonStateManager.getToonState() != null
                             && i.isHolidayOn();

        programsCheckable.setEnabled(!fadeControls);
        programsOnOffText.setEnabled(!fadeControls);
        programText.setEnabled(!fadeControls);

        // With no info, fadeControls is false, so the flame is shown and the holiday icon hidden.
        if (i == null) {
            fadeLevel = fadeControls ? View.VISIBLE : View.INVISIBLE;
            holidayImage.setVisibility(fadeLevel);

            fadeLevel = !fadeControls ? View.VISIBLE : View.INVISIBLE;
            flameImage.setVisibility(fadeLevel);
        }
        else {
            if (i.isError()) {
                // if boiler error, always show the flame.
                flameImage.setVisibility(View.VISIBLE);
                holidayImage.setVisibility(View.INVISIBLE);
                // Holiday taps are also blocked while the error is shown.
                holidayImage.setOnClickListener(null);
            } else {
                fadeLevel = fadeControls ? View.VISIBLE : View.INVISIBLE;
                holidayImage.setVisibility(fadeLevel);
                // The holiday icon is clickable only while it is visible.
                OnClickListener listener = fadeControls ? holidayClickListener : null;
                holidayImage.setOnClickListener(listener);

                fadeLevel = !fadeControls ? View.VISIBLE : View.INVISIBLE;
                flameImage.setVisibility(fadeLevel);
            }

            String setpoint = ValueFormatter.formatTemperature(i.setPoint);
            boolean programOn = i.isProgramOn();
            String infoLine1;
            String infoLine2;
            String nextSetpoint = "";
            // Each program state chooses its own two info lines; only the holiday state and
            // unknown states leave the next set point empty.
            if (i.programState == ThermostatCurrentProgramState.BASE_SCHEME) {
                // During preheating the next block comes from nextBlockPreheating instead of
                // nextBlock.
                if (i.burnerInfo == BoilerOperationMode.PREHEATING) {
                    String[] block = i.nextBlockPreheating();
                    infoLine1 = block[0];
                    infoLine2 = block[1];
                }
                else {
                    String[] block = i.nextBlock();
                    infoLine1 = block[0];
                    infoLine2 = block[1];
                }

                nextSetpoint = i.getNextRealSetpointText();
            }
            else if (i.programState == ThermostatCurrentProgramState.TEMPERATURE_OVERRIDE) {
                // A temporary override whose set point differs from the room temperature reads as
                // "temporarily" plus "to <set point>"; once the two match, it falls back to the
                // next program block.
                if (i.setPoint != i.displayTemperature) {
                    infoLine1 = getString(R.string.thermostat_info_line_temporarily);

                    String tmpInfoLine = getString(R.string.thermostat_temperature_to);
                    infoLine2 = String.format(tmpInfoLine, setpoint).toLowerCase();
                }
                else {
                    String[] block = i.nextBlock();
                    infoLine1 = block[0];
                    infoLine2 = block[1];
                }
                nextSetpoint = i.getNextRealSetpointText();

            }
            else if (i.programState == ThermostatCurrentProgramState.MANUAL_CONTROL) {
                infoLine1 = "";
                // Uses the "at" text once the room is at or above the set point, otherwise "to";
                // for example, room 21 and set point 20 gives "at".
                String tmpInfoLine = i.displayTemperature >= i.setPoint
                        ? getString(R.string.thermostat_temperature_at)
                        : getString(R.string.thermostat_temperature_to);
                infoLine2 = String.format(tmpInfoLine, setpoint).toLowerCase();
                nextSetpoint = i.getNextRealSetpointText();

            }
            else if (i.programState == ThermostatCurrentProgramState.HOLIDAY) {
                String[] block = i.vacationEnd();
                infoLine1 = block[0];
                infoLine2 = block[1];
            } else {
                infoLine1 = "";
                infoLine2 = "";
            }

            nextSetpointText.setText(nextSetpoint);

            programsCheckable.setChecked(programOn);
            programsOnOffText.setText(programOn ?
                    getString(R.string.thermostat_program_on) : getString(R.string.thermostat_program_off));

            // error() yields a headline and a detail line; the detail always goes to
            // errorLineText, but the headline replaces the info lines only when isError() is true.
            String[] errorInfo = i.error();
            String errorText = errorInfo[0];
            String errorLine = errorInfo[1];
            errorLineText.setText(errorLine);

            if (i.isError()) {
                infoLine1 = errorText;
                infoLine2 = "";
            }
            // Shows either the program on/off row or the error row, never both.
            programOnOffLayout.setVisibility(i.isError() ? View.GONE : View.VISIBLE);
            programErrorLayout.setVisibility(i.isError() ? View.VISIBLE : View.GONE);

            info1Text.setText(infoLine1);
            info2Text.setText(infoLine2);
        }
    }

    /**
     * In holiday mode, disables the +/- buttons and fades them: DST_IN keeps the icon's pixels
     * scaled by the colour's alpha. Outside holiday mode the filter is cleared.
     */
    private void updateTempButtons() {
        boolean fadeControls = ToonStateManager.getToonState() != null
                && ToonStateManager.getToonState().thermostatInfo != null
                && ToonStateManager.getToonState().thermostatInfo.isHolidayOn();

        tempUpButton.setEnabled(!fadeControls);
        tempDownButton.setEnabled(!fadeControls);

        if (fadeControls) {
            tempUpButton.setColorFilter(ContextCompat.getColor(getActivity(),
                            R.color.thermostat_pressed_preset_disabled2)
                    , PorterDuff.Mode.DST_IN
            );
            tempDownButton.setColorFilter(ContextCompat.getColor(getActivity(),
                            R.color.thermostat_pressed_preset_disabled2)
                    , PorterDuff.Mode.DST_IN
            );
        }
        else {
            tempUpButton.clearColorFilter();
            tempDownButton.clearColorFilter();
        }
    }

    /**
     * Copies each preset's temperature from thermostatStates into its view, sets all four views to
     * appearance 1, then gives the active preset appearance 2; does nothing without Toon state.
     */
    final void updatePresetViews() {
        if (ToonStateManager.getToonState() != null) {
            ThermostatStates states = ToonStateManager.getToonState().thermostatStates;

            if (states != null) {
                final List<State> stateList = states.state;

                for (State state : stateList) {
                    // States without an id, and ids other than the four presets, leave the views
                    // unchanged.
                    if (state.id == null) {
                        continue;
                    }
                    switch (state.id) {
                        case AWAY: {
                            presetViews[0].setTemperature(ValueFormatter.formatTemperature(state.tempValue));
                        }
                        break;
                        case AT_HOME: {
                            presetViews[1].setTemperature(ValueFormatter.formatTemperature(state.tempValue));
                        }
                        break;
                        case COMFORT: {
                            presetViews[3].setTemperature(ValueFormatter.formatTemperature(state.tempValue));
                        }
                        break;
                        case SLEEPING: {
                            presetViews[2].setTemperature(ValueFormatter.formatTemperature(state.tempValue));
                        }
                        break;
                    }
                }
            }

            // The reset runs even when states was null, so only the active preset ends with
            // appearance 2.
            for (TemperaturePresetView t : presetViews) {
                t.setAppearance(1);
            }

            if (ToonStateManager.getToonState() != null
                    && ToonStateManager.getToonState().thermostatInfo != null) {
                ThermostatStateType currentSetting = ToonStateManager.getToonState().thermostatInfo.activeSetpointPresetType;
                switch (currentSetting) {
                    case AWAY: {
                        presetViews[0].setAppearance(2);
                    }
                    break;
                    case AT_HOME: {
                        presetViews[1].setAppearance(2);
                    }
                    break;
                    case COMFORT: {
                        presetViews[3].setAppearance(2);
                    }
                    break;
                    case SLEEPING: {
                        presetViews[2].setAppearance(2);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Redraws everything for new info; skipped when the fragment is detached, the info is null or
     * there is no Toon state.
     */
    @Subscribe
    public void onThermostatInfoChangedEvent(ThermostatInfoHolder holder) {
        FragmentActivity activity = getActivity();
        if (!this.isAdded() || activity == null || holder.thermostatInfo == null ||
                ToonStateManager.getToonState() == null) {
            return;
        }
        thermostatInfo = holder.thermostatInfo;
        updateTempButtons();
        updatePresetViews();
        updateInfoViews();
        // Boiler icon from burner mode, modulation level and error; when no mode matches, resource
        // 0 clears the icon.
        BoilerOperationMode mode = BoilerOperationMode.fromCurrentModulation(thermostatInfo.burnerInfo,
                thermostatInfo.currentModulationLevel,
                thermostatInfo.isError());
        setBoilerImage(mode != null ? mode.getImageResourceId() : 0);

        // Order matters: showPendingTemperature stores the set point in pendingTemperature for the
        // +/- buttons and restarts the header timer, then setDisplayedTemperature overwrites
        // tempText with the room temperature.
        String s = ValueFormatter.formatTemperature(thermostatInfo.setPoint);
        showPendingTemperature(s);

        String s1 = ValueFormatter.formatTemperature(thermostatInfo.displayTemperature);
        setDisplayedTemperature(s1);
    }

    /**
     * Shows the boiler as off, hides the temperature and info views and collapses the panel.
     * collapsePanel leaves thermostatPanelClosed unchanged while state is unavailable, so
     * onToonStateChangedEvent can reopen the panel later.
     */
    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent event) {
        if (this.isAdded()) {
            setBoilerImage(BoilerOperationMode.OFF.getImageResourceId());
            temperatureLayout.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
            collapsePanel(true);
        }
    }

    /**
     * Acts only while the temperature views are hidden, as after onNetworkErrorEvent: restores the
     * boiler icon from the last info, shows the views, and reopens the panel unless the user had
     * closed it.
     */
    @Subscribe
    public void onToonStateChangedEvent(ToonStateHolder event) {
        if (this.isAdded()) {
            boolean visible = temperatureLayout.getVisibility() == View.VISIBLE;
            if (!visible) {
                if (thermostatInfo != null) {
                    BoilerOperationMode hed = BoilerOperationMode.fromCurrentModulation(thermostatInfo.burnerInfo,
                            thermostatInfo.currentModulationLevel,
                            thermostatInfo.isError());
                    setBoilerImage(hed!=null?hed.getImageResourceId():0);
                }
                temperatureLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);

                if (ToonStateManager.getToonState() != null) {
                    if (!ToonStateManager.getToonState().thermostatPanelClosed) {
                        expandPanel(true);
                    }
                }
            }
        }
    }

    /**
     * Two paths: presets and the program switch change the scheme and send it with
     * ThermostatService, while the +/- buttons step the target by 0.5. Nothing happens without
     * thermostat info, and any exception is logged rather than thrown.
     */
    @Override
    public void onClick(View view) {
        try {
            ThermostatInfo i = ToonStateManager.getToonState().thermostatInfo;
            if (i != null) {
                if (view instanceof TemperaturePresetView || view instanceof CheckableTextView) {
                    // NOT_USED stays when the view is the program switch rather than a preset.
                    ThermostatStateType t = ThermostatStateType.NOT_USED;
                    if (view == presetViews[0]) {
                        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.wegbutton");
                        t = ThermostatStateType.AWAY;
                    }
                    else if (view == presetViews[1]) {
                        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.thuisbutton");
                        t = ThermostatStateType.AT_HOME;
                    }
                    else if (view == presetViews[3]) {
                        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.comfortbutton");
                        t = ThermostatStateType.COMFORT;
                    }
                    else if (view == presetViews[2]) {
                        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.slapenbutton");
                        t = ThermostatStateType.SLEEPING;
                    }
                    // A preset tap keeps manual control when the thermostat is already manual;
                    // otherwise it becomes a temperature override.
                    ThermostatCurrentProgramState programState = ThermostatCurrentProgramState.TEMPERATURE_OVERRIDE;
                    if (i.programState == ThermostatCurrentProgramState.MANUAL_CONTROL) {
                        programState = ThermostatCurrentProgramState.MANUAL_CONTROL;
                    }
                    ThermostatStateType previousSelectedType = i.activeSetpointPresetType;
                    if (view instanceof TemperaturePresetView) {

                        // Tapping the preset that is already active changes nothing and sends
                        // nothing.
                        if (t == i.activeSetpointPresetType) {
                            return;
                        }

                        // previousSelectedType becomes t, so the tapped view gets appearance 2 and
                        // is written as the active preset in the cached info.
                        if (t != i.activeSetpointPresetType) {
                            previousSelectedType = t;
                        }

                        ((TemperaturePresetView)(view)).setAppearance(
                                previousSelectedType == t ? 2 : 1
                        );

                        i.activeSetpointPresetType = previousSelectedType;
                    }
                    else if (view instanceof CheckableTextView) {
                        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.program");
                        // Checked switches to the base scheme with no preset (NOT_USED); unchecked
                        // switches to manual control and keeps the current active preset.
                        boolean checked = ((CheckableTextView)(view)).isChecked();
                        String programAction;
                        if (checked) {
                            programAction = getString(R.string.thermostat_program_on);
                            programState = ThermostatCurrentProgramState.BASE_SCHEME;
                            previousSelectedType = ThermostatStateType.NOT_USED;
                        } else {
                            programAction = getString(R.string.thermostat_program_off);
                            programState = ThermostatCurrentProgramState.MANUAL_CONTROL;
                        }
                        programsOnOffText.setText(programAction);
                    }

                    // The change goes into the shared info first, so the redraw below already
                    // shows it.
                    i.programState = programState;

                    // Only with known states: the chosen preset's temperature, when found, becomes
                    // the new set point, the presets are redrawn, and the program state and preset
                    // values are sent if a user is logged in.
                    if (ToonStateManager.getToonState().thermostatStates != null) {
                        State state = ToonStateManager.getToonState().thermostatStates.getStateByType(
                                previousSelectedType);
                        if (state != null) {
                            ToonStateManager.getToonState().thermostatInfo.setPoint = state.tempValue;
                        }
                        updatePresetViews();

                        if (SessionService.getUser() != null) {
                            ThermostatService.setSchemeState(getActivity(),
                                    SessionService.getUser().clientId,
                                    SessionService.getUser().clientIdChecksum,
                                    programState.getValue(),
                                    previousSelectedType.getValue(),
                                    new NoOpHolidayCallback(this)
                            );
                        }
                    }
                }
                else if (pendingTemperature != null) {
                    // Only the +/- buttons reach here. A pendingTemperature such as 21,5° becomes
                    // 21.5 by swapping the comma for a dot and dropping the last character.
                    int increment = 0;
                    double pendingTempDouble = Double.parseDouble(pendingTemperature.replace(',', '.').
                            substring(0,pendingTemperature.length()-1));
                    // Tag 0 raises the target by 0.5 while it is below 30, and tag 1 lowers it by
                    // 0.5 while it is above 6; 29.5 goes up to 30.0 and stops there. Any other tag
                    // keeps the value.
                    switch (Integer.parseInt((String) view.getTag())) {
                        case 0: {
                            LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.upbutton");
                            if (pendingTempDouble < 30) {
                                pendingTempDouble += 0.5;
                            }
                            // increment marks an upward step; it becomes the userSet and up flags
                            // below, which are true only for the up button.
                            increment = 1;
                            break;
                        }
                        case 1: {
                            LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "thermostat.downbutton");
                            if (pendingTempDouble > 6) {
                                pendingTempDouble -= 0.5;
                                increment = 0;
                            }
                            break;
                        }
                    }

                    // Trace: 21,5° plus one step gives 22.0, shown as 22,0°, then sent and applied
                    // as 2200 ("220" + "0"), which is the value times 100 for one-decimal values.
                    this.showPendingTemperature(Double.toString(pendingTempDouble).replace('.',',')+"\u00B0");
                    sendSetPoint(pendingTempDouble, increment==1);
                    this.applySetPoint(null, pendingTempDouble, Integer.parseInt(
                                    Double.toString(pendingTempDouble).replace(".", "") + "0"),
                            increment == 1);
                }
            }
        }
        catch(Exception ex) {
            Log.e("ThermostatFragment", ex.getMessage(), ex);
        }
    }

    /**
     * Shows the scaled set point, stores it in pendingSetPoint and in the shared info, then
     * restarts the 2-second resetRunnable, so rapid taps schedule it only once.
     */
    public void applySetPoint(View v, double newTemp, int prevTemp, boolean up) {
        pendingSetPoint = prevTemp;
        String tempString = ValueFormatter.formatTemperature(prevTemp);
        showPendingTemperature(tempString);
        ToonStateManager.getToonState().thermostatInfo.setPoint = pendingSetPoint;

        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, 2000);
    }

    /**
     * Callers pass the set point; later +/- taps parse this exact string, so it must be a
     * comma-decimal number followed by one trailing character.
     */
    public void showPendingTemperature(String temperatureFormattedWithoutCelcius) {
        // e.g. 21,5°
        pendingTemperature = temperatureFormattedWithoutCelcius;
        tempText.setText(pendingTemperature);

        // Each call restarts the 2-second header timer. A pending resetRunnable stays, so a state
        // update within those seconds does not drop the set point.
        handler.removeCallbacks(headerTextRunnable);
        handler.postDelayed(headerTextRunnable, 2000);
    }

    /**
     *
     * @param resourceIdFlameSprite an image resource id.
     */
    public void setBoilerImage(int resourceIdFlameSprite) {
        flameImage.setImageResource(resourceIdFlameSprite);
    }

    /**
     * Overwrites whatever showPendingTemperature put into tempText, and also keeps the text in
     * displayedTemperature.
     */
    public void setDisplayedTemperature(String temperatureFormattedWithoutCelcius) {
        tempText.setText(temperatureFormattedWithoutCelcius);
        displayedTemperature = temperatureFormattedWithoutCelcius;
    }

    /**
     * Converts f to the same scaled integer as applySetPoint (6.0 becomes 600) and forwards both
     * to the controller.
     */
    private void sendSetPoint(double f, boolean userSet) {
        if (thermostatController != null) {
            int value = Integer.parseInt(Double.toString(f).replace(".", "") + "0");
            thermostatController.onValueChanged(null, f, value, userSet);
        }
    }

    /**
     * Closes the panel, either animated or at once. The arrow turns down whenever Toon state
     * exists, even if the panel was already hidden, and the closed flag is recorded only while
     * state is available.
     */
    public void collapsePanel(boolean animate) {
        if (ToonStateManager.getToonState() != null) {
            if (panelLayout.getVisibility() == View.VISIBLE) {
                if (ToonStateManager.isStateAvailable()) {
                    ToonStateManager.getToonState().thermostatPanelClosed = true;
                }

                // With animate=true and an animation already running, the height is left as it is.
                if (animate && !animating) {
                    animatePanel(panelLayout, false);
                }
                else if (!animate) {
                    ViewGroup.LayoutParams param = panelLayout.getLayoutParams();
                    param.height = 0;
                    panelLayout.setLayoutParams(param);
                }
            }

            expandArrow.setImageResource(R.drawable.arrowdown);
        }
    }

    /**
     * Opens the panel to the measured panelHeight. It needs loaded thermostat states, clears the
     * closed flag, and skips resizing when the panel already has that height.
     */
    public void expandPanel(boolean animate) {
        if (ToonStateManager.getToonState() == null ||
                ToonStateManager.getToonState().thermostatStates == null) {
            return;
        }
        else {
            ToonStateManager.getToonState().thermostatPanelClosed = false;
        }

        if (getPanelHeight() != getSavedPanelHeight()) {
            panelLayout.setVisibility(View.VISIBLE);

            if (animate && !animating) {
                animatePanel(panelLayout, true);
            }
            else if (getSavedPanelHeight() > 0) {
                ViewGroup.LayoutParams param = panelLayout.getLayoutParams();
                param.height = getSavedPanelHeight();
                panelLayout.setLayoutParams(param);
            }
        }

        expandArrow.setImageResource(R.drawable.arrowup);
    }

    /**
     * Animates the panel's height from its current pixel height to panelHeight or to 0, and
     * HeightAnimatorListener receives each value. The view is made visible first so a panel hidden
     * by setPanelHeight(0) can be seen growing.
     */
    public void animatePanel(View content, boolean expanding) {

        content.setVisibility(View.VISIBLE);

        int savedHeight = getSavedPanelHeight();
        // getHeight is the last laid-out size, so a panel caught mid-animation starts from where
        // it is.
        int start = content.getHeight();

        ValueAnimator animator;
        if (expanding) {
            animator = ValueAnimator.ofInt(start, savedHeight);
        }
        else {
            animator = ValueAnimator.ofInt(start, 0);
        }

        animator.addUpdateListener(new HeightAnimatorListener(this, content, expanding, savedHeight));

        animator.setDuration(ScrollCallback.shortAnimTime);
        animator.setInterpolator(new AccelerateInterpolator(0.5f));

        // Set before start, so expand and collapse calls made during the animation leave the
        // height alone.
        animating = true;
        animator.start();
    }

    final void refreshThermostatData() {
        // Only for a logged-in user; the result arrives through ThermostatProgramCallback.
        if (SessionService.getUser() != null) {
            ThermostatService.retrieveThermostatProgram(this.getActivity(),
                    SessionService.getUser().clientId,
                    SessionService.getUser().clientIdChecksum, new ThermostatProgramCallback(this));
        }
    }

    /**
     * A height of 0 hides the panel with GONE and any positive height shows it; for example,
     * setPanelHeight(0) makes it GONE.
     */
    public void setPanelHeight(int height) {
        panelLayout.setVisibility(height>0?View.VISIBLE:View.GONE);
        ViewGroup.LayoutParams param = panelLayout.getLayoutParams();
        param.height = height;
        panelLayout.setLayoutParams(param);
    }

    /**
     * Layout-params height rather than the measured one: 0 when closed and panelHeight when open;
     * ExpandClickListener reads any value above 0 as open.
     */
    public int getPanelHeight() {
        return panelLayout.getLayoutParams().height;
    }

    /**
     * 0 until ThermostatLayoutListener has measured the panel.
     */
    public int getSavedPanelHeight() {
        return panelHeight;
    }
}
