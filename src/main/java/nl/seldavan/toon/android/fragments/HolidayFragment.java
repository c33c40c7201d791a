package nl.seldavan.toon.android.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.dialogs.RangeTimePickerDialog;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.events.ThermostatInfoHolder;
import nl.seldavan.toon.android.newservice.DateUtils;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ThermostatService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.Schedule;
import nl.seldavan.toon.android.newservice.pojos.State;
import nl.seldavan.toon.android.utils.ValueFormatter;
import nl.seldavan.toon.android.views.CheckableTextView;

/**
 * Takes its own view clicks through onClick. Helper listener classes in this package call back
 * into package-private members; TimePickerCallback, for one, calls applyTimeSelection.
 */
public class HolidayFragment extends Fragment implements View.OnClickListener {

    private TextView modeOnOffText;
    private CheckableTextView holidayModeCheckable;
    private View rootView;

    private ImageView tempUpButton;
    private ImageView tempDownButton;

    private TextView tempText;

    private TextView dateFromText;
    private TextView timeFromText;
    private ImageView crossFromButton;

    private TextView dateToText;
    private TextView timeToText;
    private ImageView crossToButton;

    /**
     * True once loadHolidaySchedule finds a holiday schedule. It is also passed to
     * setHolidayOrRetry along with the new period.
     */
    private boolean holidayScheduled = false;
    /**
     * -1 means no temperature has been loaded yet: refreshUi then fills it from the vacation
     * state, and the up and down buttons do nothing. Otherwise the value runs from 6 to 30 in
     * steps of 0.5.
     */
    private double targetTemp = -1;
    /**
     * Set from getDate just before each picker opens and read by the bound helpers.
     * applyDateSelection and applyTimeSelection take from it the part of the moment the picker did
     * not change.
     */
    private Calendar pickerCalendar = Calendar.getInstance();


    /**
     * Holiday start and end read from the thermostat program. Each is null when no holiday
     * schedule was found, when the start has already passed, or when the end lies a month or more
     * ahead.
     */
    Date scheduledFrom;
    Date scheduledTo;

    /**
     * The user's chosen start and end, where null means start now and no fixed end. getStartDate
     * and getEndDate turn null into concrete times when sending.
     */
    private Date selectedFrom;
    private Date selectedTo;

    DatePickerDialog legacyDatePicker;

    private RangeTimePickerDialog legacyTimePicker;

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;

    /**
     * Non-null while the custom toolbar shows, which doubles as the "editing in progress" flag
     * read by isActionBarShown and onThermostatInfoChangedEvent.
     */
    private View actionBarView = null;

    private final View.OnClickListener actionBarListener = new SettingsClickListener(this);

    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePicker;

    private com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePicker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both label formats use the device's default locale and time zone, as SimpleDateFormat
        // does when given only a pattern.
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public void onDestroy() {
        // Restores the normal toolbar if the fragment goes away mid-edit, so the activity is not
        // left showing the holiday toolbar.
        if (isActionBarShown()) {
            hideActionBar();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_holiday, container, false);
        modeOnOffText = (TextView) rootView.findViewById(R.id.tv_holiday_mode_onoff);
        holidayModeCheckable = (CheckableTextView) rootView.findViewById(R.id.holiday_mode_checkabletextview);
        holidayModeCheckable.setOnClickListener(this);
        dateFromText = (TextView) rootView.findViewById(R.id.tv_holiday_date_from);
        dateFromText.setOnClickListener(this);
        timeFromText = (TextView) rootView.findViewById(R.id.tv_holiday_time_from);
        timeFromText.setOnClickListener(this);
        dateToText = (TextView) rootView.findViewById(R.id.tv_holiday_date_to);
        dateToText.setOnClickListener(this);
        timeToText = (TextView) rootView.findViewById(R.id.tv_holiday_time_to);
        timeToText.setOnClickListener(this);
        crossFromButton = (ImageView) rootView.findViewById(R.id.button_cross_from);
        crossFromButton.setOnClickListener(this);
        crossToButton = (ImageView) rootView.findViewById(R.id.button_cross_to);
        crossToButton.setOnClickListener(this);

        tempUpButton = (ImageView) rootView.findViewById(R.id.temperature_picker_textview_temp_up);
        tempUpButton.setOnClickListener(this);
        tempDownButton = (ImageView) rootView.findViewById(R.id.temperature_picker_textview_temp_down);
        tempDownButton.setOnClickListener(this);
        tempText = (TextView) rootView.findViewById(R.id.fragment_holiday_temp_textview);

        // Passing false means the switch reflects a stored schedule only, not a user click.
        refreshUi(false);


        return rootView;
    }

    private void showActionBar(){
        // Inflates at most once per edit; later clicks while the bar is already shown do nothing
        // here.
        if (actionBarView == null) {

            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // A throwaway LinearLayout parent lets the inflater build the view without attaching
            // it. The layout params are then replaced with MATCH_PARENT in both directions.
            actionBarView = mInflater.inflate(R.layout.holiday_actionbar, new LinearLayout(getActivity()), false);
            actionBarView.setLayoutParams(params);
            actionBarView.findViewById(R.id.action_cancel).setOnClickListener(actionBarListener);
            actionBarView.findViewById(R.id.action_done).setOnClickListener(actionBarListener);
            ((MainActivity) getActivity()).onChanged().setCustomViewToolbar(actionBarView);
        }
    }

    public void hideActionBar() {
        ((MainActivity) getActivity()).onChanged().restoreToolbar(actionBarView);
        // Clearing the field ends the edit state, so thermostat events refresh the screen again.
        actionBarView = null;
    }

    public void requestThermostatProgram() {
        // The program is fetched asynchronously, and the result goes to HolidayProgramCallback
        // rather than coming back here.
        ThermostatService.retrieveThermostatProgram(
                getActivity(),
                SessionService.getUser().clientId,
                SessionService.getUser().clientIdChecksum,
                new HolidayProgramCallback(this));
    }

    final boolean isActionBarShown() {
        return actionBarView != null;
    }

    /**
     * Handles the custom toolbar actions by view id and reports every click as consumed.
     */
    final boolean handleActionClick(int id) {
        switch (id) {
            case R.id.action_cancel:
                // Cancel drops the edit: the toolbar goes away, and targetTemp returns to -1 so
                // that refreshUi reloads the stored vacation temperature and redraws from the
                // stored schedule.
                hideActionBar();
                targetTemp = -1;
                refreshUi(false);
                break;
            case R.id.action_done:
                // Done sends the period in seconds: a millisecond value such as 1,234,567,890,123
                // becomes 1,234,567,890 after dividing by 1000 and casting to int. getEndDate
                // fills in and keeps a default end when none was chosen. The toolbar is not hidden
                // here.
                ThermostatService.setHolidayOrRetry(
                        getActivity(),
                        (int) (getStartDate().getTime() / 1000L),
                        (int) (getEndDate().getTime() / 1000L),
                        getTargetTempString(),
                        ThermostatStateType.VACATION.getValue(),
                        new HolidayScheduledHandler(this),
                        holidayScheduled);
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs a usage sample on each resume, then registers with the app lifecycle listener. This
        // is paired with the unregister in onPause.
        LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "holiday");
        ToonApplication.getInstance().getAppLifecycleListener().register(this);
    }

    @Override
    public void onPause() {
        ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
        super.onPause();
    }

    /**
     * Scans the stored program for the first schedule of type "holiday" and copies its period into
     * scheduledFrom/To. The parts that pass the checks also go into selectedFrom/To and the
     * labels. holidayScheduled is reset first, so it stays false when there is no program or no
     * such schedule.
     */
    private void loadHolidaySchedule() {
        holidayScheduled = false;
        if (ToonStateManager.getThermostatProgram() != null) {
            for (Schedule schedule : ToonStateManager.getThermostatProgram().schedules) {
                if (schedule.type.equals("holiday")) {
                    holidayScheduled = true;

                    Date now = new Date();
                    scheduledFrom = new Date();
                    // startTimeT is in seconds, so a value of 1,000 becomes 1,000,000 ms. A start
                    // already in the past is dropped, so the row shows "from now".
                    scheduledFrom.setTime(schedule.startTimeT * 1000L);
                    if (scheduledFrom.after(now)) {
                        updateFromOrTo(0, scheduledFrom);
                        selectedFrom = scheduledFrom;
                    } else {
                        scheduledFrom = null;
                    }

                    scheduledTo = new Date();
                    scheduledTo.setTime(schedule.endTimeT * 1000L);

                    Date maxMonth = DateUtils.addField(now, 1, Calendar.MONTH);
                    if (scheduledTo.before(maxMonth)) {
                        selectedTo = scheduledTo;
                        updateFromOrTo(1, scheduledTo);
                    } else {
                        scheduledTo = null;
                    }
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onThermostatInfoChangedEvent(final ThermostatInfoHolder info) {
        // Ignores events while the fragment is detached, for a null payload, or while the user is
        // editing with the custom toolbar shown, so pending edits survive a thermostat update.
        if (!this.isAdded() || info == null || actionBarView != null) {
            return;
        }

        // Forgets the shown temperature so that the next refreshUi reloads the vacation
        // temperature from the state.
        targetTemp = -1;
        requestThermostatProgram();
    }

    /**
     * Passing clicked as true turns the controls on without a stored schedule, which is how the
     * switch starts a new holiday. Thermostat info is still required: without it,
     * enableHolidayFunctionality stays false and the switch is disabled.
     */
    public void refreshUi(boolean clicked){
        if (!isAdded()) {
            return;
        }

            // Reloads the schedule first, so the steps below see fresh scheduledFrom/To values.
            loadHolidaySchedule();

            boolean enableHolidayFunctionality = false;

            if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().thermostatInfo != null) {
                enableHolidayFunctionality = ((ToonStateManager.getToonState().thermostatInfo.isHolidayModeSupported() && this.holidayScheduled) || clicked);
            }


            // Without a usable scheduled start, the from row goes back to "from now" and any
            // unsent start is discarded.
            if(scheduledFrom == null){
                selectedFrom = null;
                crossFromButton.setVisibility(View.GONE);
                timeFromText.setVisibility(View.GONE);
                dateFromText.setText(getActivity().getString(R.string.holiday_from_now));
            }

            if(scheduledTo == null){
                selectedTo = null;
                crossToButton.setVisibility(View.GONE);
                timeToText.setVisibility(View.GONE);
                dateToText.setText(getActivity().getString(R.string.holiday_to_till_i_return));
            }

            modeOnOffText.setText(enableHolidayFunctionality ? getString(R.string.thermostat_program_on) : getString(R.string.thermostat_program_off));
            holidayModeCheckable.setChecked(enableHolidayFunctionality);


            // The switch is usable whenever the thermostat supports holiday mode. Without
            // thermostat info the fallback value is false, so the switch is disabled.
            holidayModeCheckable.setEnabled((ToonStateManager.getToonState() != null && ToonStateManager.getToonState().thermostatInfo != null) ? ToonStateManager.getToonState().thermostatInfo.isHolidayModeSupported() : enableHolidayFunctionality);

            if (!enableHolidayFunctionality) {
                // Disabled buttons get a tint in DST_IN mode, which keeps the icon's shape and
                // scales its alpha by the colour's alpha.
                tempUpButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.thermostat_pressed_preset_disabled2), PorterDuff.Mode.DST_IN);
                tempDownButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.thermostat_pressed_preset_disabled2), PorterDuff.Mode.DST_IN);
            } else {
                tempUpButton.clearColorFilter();
                tempDownButton.clearColorFilter();
            }


            tempUpButton.setEnabled(enableHolidayFunctionality);
            tempDownButton.setEnabled(enableHolidayFunctionality);


            dateFromText.setEnabled(enableHolidayFunctionality);
            timeFromText.setEnabled(enableHolidayFunctionality);
            dateToText.setEnabled(enableHolidayFunctionality);
            timeToText.setEnabled(enableHolidayFunctionality);
            tempText.setEnabled(enableHolidayFunctionality);
            // When enableHolidayFunctionality is true, getToonState() was already checked non-null
            // above. With the controls on and no temperature shown yet, the value comes from the
            // VACATION thermostat state; when the controls are off, the minimum of 6 is shown.
            if (enableHolidayFunctionality && targetTemp == -1) {
                if (ToonStateManager.getToonState().thermostatStates != null) {
                    for (State s : ToonStateManager.getToonState().thermostatStates.state) {
                        if (s.id != null) {
                            if (s.id == ThermostatStateType.VACATION) {
                                String formatted = ValueFormatter.formatTemperature(s.tempValue);
                                // Parses the formatted text back by dropping its last character
                                // and reading a decimal comma as a dot, so text such as "15,5°"
                                // gives 15.5.
                                double temp = Double.parseDouble(formatted.replace(',', '.').substring(0, formatted.length() - 1));
                                setTargetTemp(temp);
                                break;
                            }
                        }
                    }
                }
            } else if (!enableHolidayFunctionality) {
                setTargetTemp(6);
            }

            // Warns only when thermostat info is present and reports no holiday support; without
            // info the fallback is enableHolidayFunctionality, which is then false. The dialog
            // appears on every refresh while this condition holds.
            if ((ToonStateManager.getToonState() != null && ToonStateManager.getToonState().thermostatInfo != null) ? !ToonStateManager.getToonState().thermostatInfo.isHolidayModeSupported () : enableHolidayFunctionality) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getActivity().getString(R.string.holidaymode_version_updaten_needed_text));
                builder.setNeutralButton(R.string.dialog_holiday_close, new DismissDialogListener(this));
                builder.show();
            }

    }

    /**
     * fromOrTo 0 writes the start row and any other value writes the end row. Date, time and clear
     * button all become visible.
     */
    public void updateFromOrTo(int fromOrTo, Date date) {
        if (fromOrTo == 0) {
            dateFromText.setText(dateFormat.format(date));
            timeFromText.setText(timeFormat.format(date));
            dateFromText.setVisibility(View.VISIBLE);
            timeFromText.setVisibility(View.VISIBLE);
            crossFromButton.setVisibility(View.VISIBLE);
        } else {
            dateToText.setText(dateFormat.format(date));
            timeToText.setText(timeFormat.format(date));
            dateToText.setVisibility(View.VISIBLE);
            timeToText.setVisibility(View.VISIBLE);
            crossToButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTargetTemp(double temp) {
        this.targetTemp = temp;
        // Shows one decimal with a comma, so 6 reads 6,0° and 15.5 reads 15,5°.
        tempText.setText(Double.toString(temp).replace('.', ',') + '°');
    }

    /**
     * Gives the moment the pickers open on: the chosen moment if there is one. Otherwise the start
     * opens at the start of the current hour and the end at 24 hours after the start. At 14:37
     * with nothing chosen, the start opens at 14:00 and the end at 14:00 the next day. Other
     * indices give null.
     */
    public Date getDate(int fromOrTo) {
        if (fromOrTo == 0) {
            return selectedFrom != null ? selectedFrom : toStartOfHourCalendar(Calendar.getInstance().getTime()).getTime();
        } else if (fromOrTo == 1) {
            return selectedTo != null ? selectedTo : DateUtils.addField(
                    (selectedFrom != null) ? selectedFrom : toStartOfHourCalendar(Calendar.getInstance().getTime()).getTime(),
                    24,
                    Calendar.HOUR);
        } else {
            return null;
        }
    }

    /**
     * Earliest hour the time picker allows, based on the day in pickerCalendar. For the start,
     * today allows the current hour onward and later days allow from 0. For the end, the start's
     * own day allows from one hour after the start (a start at 10:30 gives 11), and with no start,
     * today allows from the next hour.
     */
    public int getHour(int fromOrTo) {
        if (fromOrTo == 0) {
            return isBeforeTomorrow(pickerCalendar.getTime()) ? toStartOfHourCalendar(Calendar.getInstance().getTime()).get(Calendar.HOUR_OF_DAY) : 0;
        } else if (fromOrTo == 1) {
            if (selectedFrom != null && isSameDay(pickerCalendar, DateUtils.toCalendar(selectedFrom))) {
                return DateUtils.addFieldCalendar(selectedFrom, 1, Calendar.HOUR_OF_DAY).get(Calendar.HOUR_OF_DAY);
            } else if (selectedFrom == null && isBeforeTomorrow(pickerCalendar.getTime())) {
                return DateUtils.addFieldCalendar(truncateToHour(Calendar.getInstance().getTime()), 1, Calendar.HOUR_OF_DAY).get(Calendar.HOUR_OF_DAY);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Minute counterpart of getHour. In the start's today case it always yields 0, because
     * toStartOfHourCalendar clears the minutes. For the end it follows the start's minute, so a
     * start at 10:30 gives 30.
     */
    public int getMinute(int fromOrTo) {
        if (fromOrTo == 0) {
            return isBeforeTomorrow(pickerCalendar.getTime()) ? toStartOfHourCalendar(Calendar.getInstance().getTime()).get(Calendar.MINUTE) : 0;
        } else if (fromOrTo == 1) {
            if (selectedFrom != null && isSameDay(pickerCalendar, DateUtils.toCalendar(selectedFrom))) {
                return DateUtils.addFieldCalendar(selectedFrom, 1, Calendar.HOUR_OF_DAY).get(Calendar.MINUTE);
            } else if (selectedFrom == null && isBeforeTomorrow(pickerCalendar.getTime())) {
                return DateUtils.addFieldCalendar(truncateToHour(Calendar.getInstance().getTime()), 1, Calendar.HOUR_OF_DAY).get(Calendar.MINUTE);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * On the end's own day, the start picker's latest hour is one hour before the end (an end at
     * 18:20 gives 17). The value 24 means no limit, and the end picker never has an upper hour
     * limit.
     */
    public int getMaxHour(int fromOrTo) {
        if (fromOrTo == 0) {
            if (selectedTo != null && isSameDay(pickerCalendar, DateUtils.toCalendar(selectedTo))) {
                return DateUtils.addFieldCalendar(selectedTo, -1, Calendar.HOUR_OF_DAY).get(Calendar.HOUR_OF_DAY);
            } else {
                return 24;
            }
        } else if (fromOrTo == 1) {
            return 24;
        } else {
            return 0;
        }
    }

    /**
     * Minute counterpart of getMaxHour, so an end at 18:20 gives 20. With no limit, the material
     * picker gets 60 and the legacy picker gets 0.
     */
    public int getMinuteLimit(int fromOrTo, boolean legacy) {
        if (fromOrTo == 0) {
            if (selectedTo != null && isSameDay(pickerCalendar, DateUtils.toCalendar(selectedTo))) {
                return DateUtils.addFieldCalendar(selectedTo, -1, Calendar.HOUR_OF_DAY).get(Calendar.MINUTE);
            } else {
                return legacy ? 0 : 60;
            }
        } else if (fromOrTo == 1) {
            return legacy ? 0 : 60;
        } else {
            return 0;
        }
    }

    /**
     * Earliest day for the date picker. For the start it is the start of the current hour; for the
     * end it is one hour after the chosen start, or one hour after the current hour when no start
     * is chosen.
     */
    public Calendar getMinDate(int fromOrTo) {
        if (fromOrTo == 0) {
            return toStartOfHourCalendar(Calendar.getInstance().getTime());
        } else if (fromOrTo == 1) {
            return DateUtils.addFieldCalendar(
                    (selectedFrom != null) ? selectedFrom : toStartOfHourCalendar(Calendar.getInstance().getTime()).getTime(),
                    1,
                    Calendar.HOUR_OF_DAY
            );
        } else {
            return null;
        }
    }

    /**
     * Latest day for the date picker. For the start it is one hour before the chosen end, or
     * otherwise one month after the moment the picker opened on; for the end it is one month after
     * its minimum.
     */
    public Calendar getMaxDate(int fromOrTo) {
        if (fromOrTo == 0) {

            return selectedTo != null ?
                    DateUtils.addFieldCalendar(selectedTo, -1, Calendar.HOUR_OF_DAY)
                    :
                    DateUtils.addFieldCalendar(pickerCalendar.getTime(), 1, Calendar.MONTH);

        } else if (fromOrTo == 1) {
            return DateUtils.addFieldCalendar(
                    DateUtils.addFieldCalendar(
                            (selectedFrom != null) ? selectedFrom : toStartOfHourCalendar(Calendar.getInstance().getTime()).getTime(),
                            1,
                            Calendar.HOUR_OF_DAY).getTime(),
                    1,
                    Calendar.MONTH
            );

        } else {
            return null;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.holiday_mode_checkabletextview:
                // Reads the switch state at click time. If a holiday is scheduled, the unchecked
                // branch asks for confirmation before removing it, and the message depends on
                // whether holiday mode is active right now.
                if (!holidayModeCheckable.isChecked()) {
                    if(holidayScheduled){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage( ToonStateManager.getToonState().thermostatInfo.isHolidayOn() ?
                                                        getActivity().getString(R.string.holidaymode_deactivate_text)
                                                      : getActivity().getString(R.string.holidaymode_deactivate_scheduled_text));
                        builder.setPositiveButton(R.string.demo_alert_btn_ok, null);
                        builder.setPositiveButton(R.string.demo_alert_btn_yes, new ServiceDialogConfirmListener(this));
                        builder.setNegativeButton(R.string.demo_alert_btn_no, new DisableDialogListener(this));
                        builder.create().show();
                    }
                    else {
                        // With nothing scheduled the switch simply redraws as off. Each press
                        // toggles the custom toolbar.
                        refreshUi(false);
                        if (isActionBarShown()) {
                            hideActionBar();
                        } else {
                            showActionBar();
                        }
                    }
                } else {
                    // Refreshes with clicked set to true so the controls are enabled before the
                    // toolbar toggles.
                    refreshUi(true);
                    if (isActionBarShown()) {
                        hideActionBar();
                    } else {
                        showActionBar();
                    }
                }
                break;

            case R.id.tv_holiday_date_from:
                showActionBar();
                // pickerCalendar must be set before the picker opens, because showDatePicker and
                // the bound helpers read it.
                pickerCalendar.setTime(getDate(0));
                showDatePicker(0);
                break;
            case R.id.tv_holiday_time_from:
                showActionBar();
                pickerCalendar.setTime(getDate(0));
                showTimePicker(0);
                break;

            // Clearing the start falls back to "from now", and getStartDate then sends the start
            // of the current hour.
            case R.id.button_cross_from:
                showActionBar();
                dateFromText.setText(getActivity().getString(R.string.holiday_from_now));
                timeFromText.setVisibility(View.GONE);
                crossFromButton.setVisibility(View.GONE);
                selectedFrom = null;
                break;
            case R.id.tv_holiday_date_to:
                showActionBar();
                pickerCalendar.setTime(getDate(1));
                showDatePicker(1);
                break;
            case R.id.tv_holiday_time_to:
                showActionBar();
                pickerCalendar.setTime(getDate(1));
                showTimePicker(1);
                break;
            case R.id.button_cross_to:
                showActionBar();
                dateToText.setText(getActivity().getString(R.string.holiday_to_till_i_return));
                timeToText.setVisibility(View.GONE);
                crossToButton.setVisibility(View.GONE);
                selectedTo = null;
                break;
            case R.id.temperature_picker_textview_temp_up: {
                showActionBar();
                if (targetTemp != -1) {
                    LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "holiday.upbutton");
                    // Upper limit is 30: from 29.5 one press reaches 30, and further presses keep
                    // it at 30.
                    if (targetTemp < 30) {
                        targetTemp += 0.5;
                    }
                    setTargetTemp(targetTemp);
                }
            }
            break;
            case R.id.temperature_picker_textview_temp_down: {
                showActionBar();
                if (targetTemp != -1) {
                    LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "holiday.downbutton");
                    // Lower limit is 6, handled the same way as the upper limit.
                    if (targetTemp > 6) {
                        targetTemp -= 0.5;
                    }
                    setTargetTemp(targetTemp);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Merges the picked day with the time held in pickerCalendar and then clamps the result. month
     * is zero-based, as Calendar.MONTH expects.
     */
    void applyDateSelection(int index, int year, int month, int day) {
        switch (index) {
            case 0:
                crossFromButton.setVisibility(View.VISIBLE);
                dateFromText.setVisibility(View.VISIBLE);
                Date newDateT0 = withDate(pickerCalendar.getTime(), year, month, day);
                // If no start time has been chosen yet (the time label is hidden), the day is
                // accepted as is. The time row is then shown, and performClick runs onClick's time
                // branch so the time picker opens straight away.
                if (timeFromText.getVisibility() == View.GONE) {
                    selectedFrom = newDateT0;
                    dateFromText.setText(dateFormat.format(newDateT0));
                    timeFromText.setText(timeFormat.format(newDateT0));
                    timeFromText.setVisibility(View.VISIBLE);
                    timeFromText.performClick();
                } else if ((toStartOfHourCalendar(Calendar.getInstance().getTime()).getTime()).after(newDateT0)) {
                    selectedFrom = truncateToHour(Calendar.getInstance().getTime());
                    timeFromText.setText(timeFormat.format(selectedFrom));
                    dateFromText.setText(dateFormat.format(selectedFrom));
                } else if (selectedTo != null && (newDateT0.after(selectedTo) || newDateT0.equals(selectedTo))) {
                    selectedFrom = DateUtils.addField(selectedTo, -1, Calendar.HOUR_OF_DAY);
                    dateFromText.setText(dateFormat.format(selectedFrom));
                    timeFromText.setText(timeFormat.format(selectedFrom));
                } else {
                    selectedFrom = newDateT0;
                    dateFromText.setText(dateFormat.format(selectedFrom));
                    timeFromText.setText(timeFormat.format(selectedFrom));
                }
                break;

            case 1:
                crossToButton.setVisibility(View.VISIBLE);
                dateToText.setVisibility(View.VISIBLE);
                Date newDateT1 = withDate(pickerCalendar.getTime(), year, month, day);
                // The end is stored before the checks, so in the first-pick branch it stays
                // unclamped and the time picker bounds the time instead.
                dateToText.setText(dateFormat.format(newDateT1));
                selectedTo = newDateT1;
                if (timeToText.getVisibility() == View.GONE) {
                    timeToText.setVisibility(View.VISIBLE);
                    timeToText.performClick();
                } else {
                    // A past end moves to one hour after the current hour, and an end at or before
                    // the start moves to one hour after the start.
                    Date minDateT1 = (toStartOfHourCalendar(Calendar.getInstance().getTime())).getTime();
                    if (minDateT1.after(newDateT1)) {
                        selectedTo = DateUtils.addField(minDateT1, 1, Calendar.HOUR_OF_DAY);
                        timeToText.setText(timeFormat.format(selectedTo));
                        dateToText.setText(dateFormat.format(selectedTo));
                    } else if (selectedFrom != null && (newDateT1.before(selectedFrom) || newDateT1.equals(selectedFrom))) {
                        selectedTo = DateUtils.addField(selectedFrom, 1, Calendar.HOUR_OF_DAY);
                        dateToText.setText(dateFormat.format(selectedTo));
                        timeToText.setText(timeFormat.format(selectedTo));
                    } else {
                        selectedTo = newDateT1;
                        dateToText.setText(dateFormat.format(selectedTo));
                        timeToText.setText(timeFormat.format(selectedTo));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies the picked time to the day in pickerCalendar, leaving seconds unchanged. There is no
     * range check here, so the bounds given to the pickers are what limit the result. Other
     * indices do nothing.
     */
    void applyTimeSelection(int index, int hour, int minute) {
        switch (index) {
            case 0: {
                Date newTimeT0 = withTime(pickerCalendar.getTime(), hour, minute);
                timeFromText.setText(timeFormat.format(newTimeT0));
                selectedFrom = newTimeT0;
            }
            break;
            case 1: {
                Date newTimeT1 = withTime(pickerCalendar.getTime(), hour, minute);
                timeToText.setText(timeFormat.format(newTimeT1));
                selectedTo = newTimeT1;
                break;
            }
        }
    }


    /**
     * On API 21 and up, the material picker uses the bound helpers as its limits. Older versions
     * use the platform dialog with its own OK and Cancel buttons.
     */
    public void showDatePicker(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new DatePickerListener(this, index),
                    pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH));

            datePicker.setAccentColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.mdtp_accent_color));

            datePicker.setMinDate(getMinDate(index));
            datePicker.setMaxDate(getMaxDate(index));
            datePicker.show(getActivity().getFragmentManager(), "DatePickerDialog");

        } else {
            // No date listener is passed here; the positive button's listener reports the choice
            // instead.
            legacyDatePicker = new DatePickerDialog(getActivity(), null,
                    pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, pickerCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, pickerCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, pickerCalendar.get(Calendar.DAY_OF_MONTH));

            legacyDatePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, ToonApplication.getInstance().getString(android.R.string.ok), new DatePickerConfirmListener(this, index));
            legacyDatePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, ToonApplication.getInstance().getString(android.R.string.cancel), new NoOpDialogListener(this));

            // When the minimum falls on the shown day, the lower bound becomes one second before
            // the current time of day on that day, instead of getMinDate's exact moment.
            legacyDatePicker.getDatePicker().setMinDate(isSameDay(getMinDate(index), pickerCalendar) ? calendar.getTimeInMillis() - 1000 : getMinDate(index).getTimeInMillis());
            legacyDatePicker.getDatePicker().setMaxDate(getMaxDate(index).getTimeInMillis());
            legacyDatePicker.show();
        }
    }

    public void showTimePicker(int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            timePicker = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(new TimePickerCallback(this, index), pickerCalendar.get(Calendar.HOUR_OF_DAY),
                    pickerCalendar.get(Calendar.MINUTE), true);
            timePicker.setAccentColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.mdtp_accent_color));
            // Material picker steps are 1 hour, 10 minutes and 1 second.
            timePicker.setTimeInterval(1, 10, 1);
            timePicker.setMinTime(getHour(index), getMinute(index), 0);
            // The app's unbounded 24:60 is the end of the day for this picker, which wraps 24:60 to 00:00.
            timePicker.setMaxTime(Math.min(getMaxHour(index), 23), Math.min(getMinuteLimit(index, false), 59), 0);
            timePicker.show(getActivity().getFragmentManager(), "TimePickerDialog");
        } else {
            legacyTimePicker = new RangeTimePickerDialog(getActivity(), new TimePickerListener(this, index),
                    pickerCalendar.get(Calendar.HOUR_OF_DAY), pickerCalendar.get(Calendar.MINUTE), true, 10);
            legacyTimePicker.setMinTime(getHour(index), getMinute(index));
            // The legacy range picker takes 24 with minute limit 0 as its unbounded upper end.
            legacyTimePicker.setMaxTime(getMaxHour(index), getMinuteLimit(index, true));
            legacyTimePicker.show();
        }
    }

    public String getTargetTempString() {
        // Sends "6.0" when no temperature was loaded. Double.toString keeps the dot, so 15.5
        // becomes "15.5".
        return targetTemp != -1 ? Double.toString(targetTemp) : "6.0";
    }

    public Date getStartDate() {
        // A null start means now, rounded down to the start of the current hour.
        if (selectedFrom == null) {
            return getMinDate(0).getTime();
        } else {
            return selectedFrom;
        }
    }

    public Date getEndDate() {
        // The default end is one hour after the start (or after the current hour) plus one day, so
        // at 14:37 with nothing chosen it is 15:00 tomorrow. The value is stored in selectedTo, so
        // a repeat call returns the same moment.
        if (selectedTo == null) {
            Date minT1 = (toStartOfHourCalendar(Calendar.getInstance().getTime())).getTime();
            selectedTo = DateUtils.addField(
                    DateUtils.addFieldCalendar(
                            (selectedFrom != null) ? selectedFrom : minT1, 1, Calendar.HOUR_OF_DAY)
                            .getTime(),
                    1,
                    Calendar.DATE);
        }
        return selectedTo;
    }

    public boolean isSameDay(Calendar dated1, Calendar dated2) {
        // Compares year and day of year, so any two times on the same calendar day match.
        return (dated1.get(Calendar.YEAR) == dated2.get(Calendar.YEAR) && dated1.get(Calendar.DAY_OF_YEAR) == dated2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * The start of today plus 24 hours is the start of tomorrow, so every earlier moment counts,
     * including past ones. Milliseconds of the bound are not cleared.
     */
    public static boolean isBeforeTomorrow(Date date) {
        Calendar maxOneDayCalendar = Calendar.getInstance();
        maxOneDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        maxOneDayCalendar.set(Calendar.MINUTE, 0);
        maxOneDayCalendar.set(Calendar.SECOND, 0);
        maxOneDayCalendar.add(Calendar.HOUR_OF_DAY, 24);

        return date.before(maxOneDayCalendar.getTime());
    }

    /**
     * Returns a new Date; the seconds and milliseconds of the input stay as they were.
     */
    public Date withTime(Date date, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return cal.getTime();
    }

    public Date withDate(Date date, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        return cal.getTime();
    }

    /**
     * Rounds down to the hour but leaves milliseconds; truncateToHour does the same and returns a
     * Date instead.
     */
    public Calendar toStartOfHourCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return cal;
    }

    public Date truncateToHour(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTime();
    }


}
