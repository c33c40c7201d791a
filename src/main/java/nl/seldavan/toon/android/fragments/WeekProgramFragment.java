/*
 * Week program screen. It shows the four temperature presets, an on/off program switch, and one
 * DaySectionView per weekday built from ToonStateManager's thermostat program. Tapping a day opens
 * its WPDetailDayFragment unless edit mode is active. Copy runs in steps: startCopyMode asks for a
 * source day, the next day tap calls startDaySelection, further taps toggle target checkboxes, and
 * the action bar's done or cancel reaches onMenuAction. Applying rewrites each target day's weekly
 * schedules from the source day and sends the whole program to ThermostatService.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ThermostatService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.Schedule;
import nl.seldavan.toon.android.newservice.pojos.State;
import nl.seldavan.toon.android.newservice.pojos.ThermostatProgram;
import nl.seldavan.toon.android.newservice.pojos.ThermostatStates;
import nl.seldavan.toon.android.pojos.DaySection;
import nl.seldavan.toon.android.schedule.DaySectionBuilder;
import nl.seldavan.toon.android.views.CheckableTextView;
import nl.seldavan.toon.android.views.DaySectionView;
import nl.seldavan.toon.android.views.WPTemperaturePreset;

public class WeekProgramFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Weekday names for the default locale, read once when the class loads and indexed by Calendar
     * day constants, with Sunday at 1 through Saturday at 7.
     */
    public static String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
    
    WPTemperaturePreset presetSleeping, presetComfort, presetHome, presetAway;
    private LinearLayout programSwitchLayout;
    private TextView onOffLabel;
    private CheckableTextView onOffSwitch;
    private Button copyButton, editButton;
    private RelativeLayout controlPanel;
    
    private TextView copyHeader;
    private DaySectionView copyDaySection;
    /**
     * Source day of the current copy; startDaySelection sets it and applyCopy reads it.
     */
    private int selectedDay;
    
    private List<Schedule> schedules;
    /**
     * editing is true from startCopyMode until done or cancel. copying turns true once a source
     * day is picked, and it is only ever true while editing is.
     */
    private boolean editing=false, copying = false;
    private View rootView;

    /**
     * Maps each state type to its preset view, so refreshPresets can update a preset from the id
     * of each state the thermostat reports.
     */
    private HashMap<ThermostatStateType, WPTemperaturePreset> presetsByState = new HashMap<ThermostatStateType, WPTemperaturePreset>();
    /**
     * Both arrays are indexed by day 0 to 6, the same indices as Weekday.dayIndex and
     * DaySectionBuilder. daySchedules holds the sections last built by updateSchedules.
     */
    private List<DaySection>[] daySchedules = new List[7];
    private DaySectionView[] daySections = new DaySectionView[7];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_week_program, container, false);

        programSwitchLayout = (LinearLayout) rootView.findViewById(R.id.week_program_programswitch);
        onOffLabel = (TextView) rootView.findViewById(R.id.fragment_week_program_programs_textview_onoff);
        onOffSwitch = (CheckableTextView) rootView.findViewById(R.id.week_program_on_off);
        onOffSwitch.setOnClickListener(this);

        presetAway = (WPTemperaturePreset) rootView.findViewById(R.id.wpPresetAway);
        presetHome = (WPTemperaturePreset) rootView.findViewById(R.id.wpPresetHome);
        presetSleeping = (WPTemperaturePreset) rootView.findViewById(R.id.wpPresetSleeping);
        presetComfort = (WPTemperaturePreset) rootView.findViewById(R.id.wpPresetComfort);

        presetsByState.put(ThermostatStateType.AWAY, presetAway);
        presetsByState.put(ThermostatStateType.AT_HOME, presetHome);
        presetsByState.put(ThermostatStateType.SLEEPING, presetSleeping);
        presetsByState.put(ThermostatStateType.COMFORT, presetComfort);

        daySections[Weekday.SUNDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleSunday);
        daySections[Weekday.MONDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleMonday);
        daySections[Weekday.TUESDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleTuesday);
        daySections[Weekday.WEDNESDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleWednesday);
        daySections[Weekday.THURSDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleThursday);
        daySections[Weekday.FRIDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleFriday);
        daySections[Weekday.SATURDAY.dayIndex] = (DaySectionView) rootView.findViewById(R.id.dayScheduleSaturday);

        // The Toon state is read directly, so ToonStateManager must already hold a state with
        // thermostatInfo when the view is created.
        showProgramState(ToonStateManager.getToonState().thermostatInfo.isWeekProgramOn());

        copyButton = (Button) rootView.findViewById(R.id.wpCopyButton);
        editButton = (Button) rootView.findViewById(R.id.wpEditSettings);

        controlPanel = (RelativeLayout) rootView.findViewById(R.id.fragment_week_program_control_panel);

        copyHeader = (TextView) rootView.findViewById(R.id.copyHeader);
        copyDaySection = (DaySectionView) rootView.findViewById(R.id.dayScheduleCopyDay);

        copyButton.setOnClickListener(new WeekProgramEditClickListener(this));
        editButton.setOnClickListener(new TemperatureClickListener(this));
        
        return rootView;
    }

    
    @Override public void onResume() {
    	super.onResume();
    	// Presets are redrawn on every resume, and the fragment stays registered with the app
    	// lifecycle listener until onPause unregisters it.
    	refreshPresets();
    	ToonApplication.getInstance().getAppLifecycleListener().register(this);
    }

    @Override public void onPause() {
    	ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
    	super.onPause();
    }

    @com.squareup.otto.Subscribe
    public void OnThermostatStatesChangedEvent(final ThermostatStates thermostatStates) {
        // Events can arrive while the fragment is detached; isAdded keeps refreshPresets from
        // touching views then.
        if (isAdded()) {
            refreshPresets();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Day sections are bound once the view exists. A null program leaves them unbound and
        // without click listeners.
        updateSchedules(ToonStateManager.getThermostatProgram());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The switch click shows the action bar buttons and mirrors the checked state in the
            // label; nothing is sent to the thermostat here.
            case R.id.week_program_on_off:
                attachClickListener();
                if (onOffSwitch.isChecked())
                    showProgramState(true);
                else
                    showProgramState(false);
                break;
            // Any other id is treated as a day section, which updateSchedules gave an Integer day
            // tag. The cast assumes every such view is a LinearLayout.
            default:
                //Handle click on daySection

                onDaySectionClicked((LinearLayout) view);

                break;
        }
    }

    private void onDaySectionClicked(LinearLayout view) {


        // Views without an Integer tag are ignored.
        if (view.getTag() instanceof Integer) {
            int day = (Integer) view.getTag();
            DaySectionView daySectionView = daySections[day];
            // Outside edit mode a tap opens that day's detail fragment. In edit mode the first tap
            // picks the source day, and later taps toggle that day's copy checkbox.
            if (editing) {
                //Deal with day selection for copy
                if (copying) {
                    daySectionView.toggleCopyCheckBox();
                } else {
                    startDaySelection(day);
                }
            }else{
                //Open detailed view of this day
                Bundle b = new Bundle();
                b.putInt(WPDetailDayFragment.ARG_DETAIL_DAY, day);

                MainActivity mainActivity = ((MainActivity) getActivity());
                mainActivity.onChanged().showFragment(WPDetailDayFragment.class, Weekday.getDayName(day), b, false);
            }


        }
    }

    /**
     * This changes only the label and the switch, not the program state on the thermostat.
     */
    private void showProgramState(boolean onOff) {

        onOffLabel.setText(onOff ? getString(R.string.thermostat_program_on) : getString(R.string.thermostat_program_off));
        onOffSwitch.setChecked(onOff);
    }

    /**
     * One shared ChildClickListener is handed to the action bar each time its buttons are shown.
     */
    private final View.OnClickListener dayClickListener = new ChildClickListener(this);

    private void attachClickListener(){
        ((MainActivity) getActivity()).onChanged().showActionBarWithButtons(dayClickListener);
    }

    public void clearNavigation() {
        ((MainActivity) getActivity()).onChanged().hideCustomActionBar();
    }

    /**
     * Cancel discards the copy setup and resets the switch to the program state the Toon reports;
     * done applies the copy. Every id returns true, unknown ones included.
     */
    boolean onMenuAction (int actionId){
        switch(actionId) {
		    case R.id.action_cancel:
                clearNavigation();
                cancelEditing();
		    	showProgramState(ToonStateManager.getToonState().thermostatInfo.isWeekProgramOn());
		        return true;
		    case R.id.action_done:
                clearNavigation();
                applyCopy();
		    	return true;
		    default:
		    	return true;
		    }
    }

    @Override
    public void onDestroy() {
        // Hides the custom action bar so its buttons do not outlive the fragment.
        clearNavigation();
        super.onDestroy();
    }

    private void refreshPresets() {
        // Does nothing without a Toon state or a states list. States with a null id, or with no
        // preset view, are skipped.
        if (ToonStateManager.getToonState() != null) {

            final ThermostatStates states = ToonStateManager.getToonState().thermostatStates;
            if (states != null) {
                for (State state : states.state) {
                    if (state.id != null && presetsByState.get(state.id) != null) {
                        presetsByState.get(state.id).setTemperature(state.tempValue);
                        presetsByState.get(state.id).setColor(state.id);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every day from program.schedules, keeps that list in schedules, and tags each
     * section with its index for onDaySectionClicked.
     */
    private void updateSchedules(ThermostatProgram program) {
        //Update schedules
        if (program != null) {
            schedules = program.schedules;

            for (int i = 0; i < daySchedules.length; i++) {
                daySchedules[i] = DaySectionBuilder.getDaySections(schedules, i);
                daySections[i].bindSections(daySchedules[i], i);
                daySections[i].setTag(i);
                daySections[i].setOnClickListener(this);
            }
        }



    }

    private void startDaySelection(int day) {
        // Only the first day tap in edit mode starts a copy; later taps toggle checkboxes instead.
        if (editing && !copying) {
            copying = true;
            selectedDay = day;
            attachClickListener();

            // The source day is shown in the separate copy section and hidden from the list. The
            // control panel stays hidden until done or cancel.
            copyDaySection.bindSections(daySchedules[day], day);
            copyDaySection.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.GONE);

            daySections[day].setVisibility(View.GONE);

            // Shows the unchecked copy checkbox on every section, including the hidden source day.
            for (int i = 0; i < daySchedules.length; i++) {
                daySections[i].showCopyCheckBox();
            }



            // Fills the select_day_to text with the source day's name.
            copyHeader.setText(String.format(getResources().getString(R.string.select_day_to), Weekday.getDayName(day)));
        }
    }

    /**
     * Calls onDayCopied for each checked day, restores the normal layout, leaves edit mode and shows
     * the copied program. It then sends the program to the thermostat service.
     */
    private void applyCopy() {
        for (int i = 0; i < daySchedules.length; i++) {
            if (daySections[i].isCopyChecked()) {
                onDayCopied(selectedDay, i);
            }
            daySections[i].hideCopyCheckBox();
            daySections[i].setVisibility(View.VISIBLE);
        }

        copyDaySection.setVisibility(View.GONE);
        copyHeader.setVisibility(View.GONE);
        programSwitchLayout.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);

        editing = false;
        copying = false;
        // onDayCopied changed ToonStateManager's program, so rebinding rebuilds daySchedules and
        // the day views from it.
        updateSchedules(ToonStateManager.getThermostatProgram());

        // The whole program is sent, not only the copied days. A logged-in user is required,
        // because getUser() is used without a null check.
        ThermostatService.updateThermostatProgram(getActivity(), SessionService.getUser().clientId, SessionService.getUser().clientIdChecksum, ToonStateManager.getThermostatProgram(), new WeekProgramSaveCallback(this));
    }

    /**
     * Restores the same layout as applyCopy, but leaves the program untouched and sends nothing.
     */
    private void cancelEditing() {
        for (int i = 0; i < daySchedules.length; i++) {
            daySections[i].hideCopyCheckBox();
            daySections[i].setVisibility(View.VISIBLE);
        }

        copyDaySection.setVisibility(View.GONE);
        copyHeader.setVisibility(View.GONE);
        programSwitchLayout.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);

        editing = false;
        copying = false;
    }

    /**
     * Hides the program switch and shows the select-from header; a call while already editing does
     * nothing.
     */
    final void startCopyMode() {
        if (!editing) {
            editing = true;
            copying = false;
            programSwitchLayout.setVisibility(View.GONE);

            copyHeader.setVisibility(View.VISIBLE);
            copyHeader.setText(getResources().getString(R.string.select_day_from));
        }
    }
    
    /**
     * Replaces the weekly schedules that start on day to with copies of those that start on day
     * from.
     */
    private void onDayCopied(int from, int to) {
        List<Schedule> schedules = ToonStateManager.getThermostatProgram().schedules;
        List<Schedule> copies = new ArrayList<Schedule>();
        for (Schedule schedule : schedules) {
            // Only weekly schedules that start on the source day are copied.
            if (Schedule.TYPE_WEEKLY_RECURRING.equals(schedule.type) && schedule.startDayOfWeek == from) {
                // The copy keeps the original's span in days: the end day is moved by to minus
                // from and wrapped into 0 to 6. For example, from 1 to 3 with end day 2 gives (2 -
                // 1 + 3 + 7) % 7 = 4, and from 5 to 0 with end day 6 gives (6 - 5 + 0 + 7) % 7 =
                // 1.
                copies.add(new Schedule(schedule.startHour, schedule.startMin, schedule.endHour, schedule.endMin,
                        schedule.targetState, to, (schedule.endDayOfWeek - from + to + 7) % 7));
            }
        }
        replaceDay(schedules, to, copies);
    }

    /**
     * Puts replacement in place of the weekly schedules that start on day, before the first one
     * that starts later in the week, and then lets each schedule end where the next one starts.
     */
    static void replaceDay(List<Schedule> schedules, int day, List<Schedule> replacement) {
        // Removing through the iterator allows deleting entries during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Schedule> iterator = schedules.iterator(); iterator.hasNext(); ) {
            Schedule schedule = iterator.next();
            if (Schedule.TYPE_WEEKLY_RECURRING.equals(schedule.type) && schedule.startDayOfWeek == day) {
                iterator.remove();
            }
        }
        // The backward scan leaves index at the lowest position of a weekly schedule that starts
        // after day; if there is none, replacement is appended at the end. For example, weekly
        // start days [0, 2, 4] with day 3 give index 2, just before the day-4 entry.
        int index = schedules.size();
        for (int i = schedules.size() - 1; i >= 0; i--) {
            if (Schedule.TYPE_WEEKLY_RECURRING.equals(schedules.get(i).type) && schedules.get(i).startDayOfWeek > day) {
                index = i;
            }
        }
        schedules.addAll(index, replacement);
        DaySectionBuilder.removeGapsAndHolidays(schedules);
    }
    

}
