/*
 * Drives the holiday screen against the demo thermostat simulator. Each scheduling test logs in
 * with the demo button, opens the holiday fragment and switches holiday mode on. It then works the
 * date, time and temperature pickers and taps Done. Results are read in two places: the
 * simulator's static schedule and setpoint tables, and the thermostat program the state manager
 * holds for the screen. The helpers must run in order, a date first and then the time picker that
 * date opens, and each waits for its dialog to leave the fragment manager before the next step.
 * The last test builds the legacy range time picker on a bare activity, with no simulator
 * involved.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.dialogs.RangeTimePickerDialog;
import nl.seldavan.toon.android.handlers.ThermostatSimulator;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.Schedule;

/**
 * Holiday mode in demo mode: schedule a holiday with the pickers, then end it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HolidayFragmentTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * Returns the first simulator schedule whose type is "holiday", or null when there is none;
     * waitForSimulatedHoliday(false) relies on that null. optString gives an empty string for an
     * entry with no type, so such entries are skipped instead of throwing.
     */
    private static JSONObject simulatedHoliday() throws Exception {
        JSONArray schedules = ThermostatSimulator.scheduleTable;
        for (int i = 0; i < schedules.length(); i++) {
            if ("holiday".equals(schedules.getJSONObject(i).optString("type"))) {
                return schedules.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The same lookup on the app side, in the program the state manager has received. It returns
     * null both before any program has arrived and when the program has no holiday schedule.
     */
    private static Schedule shownHoliday() {
        if (ToonStateManager.getThermostatProgram() != null) {
            for (Schedule schedule : ToonStateManager.getThermostatProgram().schedules) {
                if ("holiday".equals(schedule.type)) {
                    return schedule;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the fragment in the focus frame and for a thermostat program before tapping the
     * holiday switch. The assertion then checks that the Done action is showing before any picker
     * is touched.
     */
    private static void openHoliday(MainActivity main) {
        main.onChanged().showFragment(HolidayFragment.class, main.getString(R.string.more_item_holiday), null, true);
        Demo.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame) instanceof HolidayFragment);
        Demo.waitFor(() -> ToonStateManager.getThermostatProgram() != null);
        main.findViewById(R.id.holiday_mode_checkabletextview).performClick();
        assertTrue(main.findViewById(R.id.action_done).isShown());
    }

    /** Taps a date text; the date picker that opens. */
    private static DatePickerDialog datePicker(MainActivity main, int dateText) {
        // The picker is looked up in getFragmentManager() by its "DatePickerDialog" tag, and the
        // wait covers the gap between the click and the dialog being added.
        main.findViewById(dateText).performClick();
        Demo.waitFor(() -> main.getFragmentManager().findFragmentByTag("DatePickerDialog") != null);
        return (DatePickerDialog) main.getFragmentManager().findFragmentByTag("DatePickerDialog");
    }

    /** Taps the given day in the date picker, then OK. */
    private static void pickDate(MainActivity main, DatePickerDialog picker, Calendar day) {
        // Fails at once if the day lies outside the picker's range; the second test shows that
        // range already ends a month and a day ahead.
        assertFalse(picker.isOutOfRange(day));
        // Calls the picker's day handler directly rather than tapping a cell in the month grid,
        // then confirms with the library's own OK button.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // The next dialog is also found by tag, so this one must be gone first.
        Demo.waitFor(() -> main.getFragmentManager().findFragmentByTag("DatePickerDialog") == null);
    }

    /** Sets the clock of the time picker that the date opened, as far as the picker lets it go, and taps OK. */
    private static void pickTime(MainActivity main, int hour, int minute) {
        // setTime moves the clock directly, but the picker can hold the time within its limits. In
        // the second test, 00:00 today ends up as the current hour.
        Demo.waitFor(() -> main.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        TimePickerDialog picker = (TimePickerDialog) main.getFragmentManager().findFragmentByTag("TimePickerDialog");
        ((RadialPickerLayout) picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, minute));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Demo.waitFor(() -> main.getFragmentManager().findFragmentByTag("TimePickerDialog") == null);
    }

    /**
     * Schedules a holiday from 09:40 three days ahead to 16:20 three days after that, at 12,5°. It
     * checks the holiday in the simulator, in the confirmation and on screen, then ends it.
     */
    @Test
    public void holidayPickedInThePickersIsScheduledShownAndEnded() throws Exception {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        openHoliday(main);

        // Both ends are built from today, so they stay well inside the picker's range of about a
        // month. Seconds and milliseconds keep the current time's values.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 3);
        from.set(Calendar.HOUR_OF_DAY, 9);
        from.set(Calendar.MINUTE, 40);
        // The end is cloned from the start before it is moved, so it keeps the same seconds and
        // falls 6 days from today.
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 3);
        to.set(Calendar.HOUR_OF_DAY, 16);
        to.set(Calendar.MINUTE, 20);

        pickDate(main, datePicker(main, R.id.tv_holiday_date_from), from);
        pickTime(main, 9, 40);
        pickDate(main, datePicker(main, R.id.tv_holiday_date_to), to);
        pickTime(main, 16, 20);

        // The holiday preset starts at its floor of 6,0°: down stays there, 13 steps up give 12,5°.
        assertEquals("6,0°", ((TextView) main.findViewById(R.id.fragment_holiday_temp_textview)).getText().toString());
        main.findViewById(R.id.temperature_picker_textview_temp_down).performClick();
        // Going from 6,0° to 12,5° in 13 taps works out at 0,5° per tap.
        for (int i = 0; i < 13; i++) {
            main.findViewById(R.id.temperature_picker_textview_temp_up).performClick();
        }
        assertEquals("12,5°", ((TextView) main.findViewById(R.id.fragment_holiday_temp_textview)).getText().toString());

        main.findViewById(R.id.action_done).performClick();
        waitForSimulatedHoliday(true);
        // The expected value drops the seconds. Dividing millis by 60000 truncates to whole
        // minutes, and multiplying by 60 gives seconds. For example, 1,700,000,123,456 ms gives
        // 28,333,335 minutes, which is 1,700,000,100 s.
        assertEquals(from.getTimeInMillis() / 60000 * 60, simulatedHoliday().getLong("startTimeT"));
        assertEquals(to.getTimeInMillis() / 60000 * 60, simulatedHoliday().getLong("endTimeT"));
        JSONArray setpoints = ThermostatSimulator.setpointTable;
        // 12,5° is expected as 1250, i.e. hundredths of a degree, in the newest setpoint entry,
        // which is the table's last.
        assertEquals(1250, setpoints.getJSONObject(setpoints.length() - 1).getInt("tempValue"));
        // confirmScheduled also waits until the state manager's program holds the holiday, so the
        // texts below are read from state the app has received.
        confirmScheduled(main);
        assertEquals("09:40", ((TextView) main.findViewById(R.id.tv_holiday_time_from)).getText().toString());
        assertEquals("16:20", ((TextView) main.findViewById(R.id.tv_holiday_time_to)).getText().toString());
        // The expected dates use the default locale's day, short month and year, the same way the
        // screen text is compared.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(from.getTime()),
                ((TextView) main.findViewById(R.id.tv_holiday_date_from)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(to.getTime()),
                ((TextView) main.findViewById(R.id.tv_holiday_date_to)).getText().toString());

        endHoliday(main);
    }

    /** Waits until the simulator holds a holiday, or none. */
    private static void waitForSimulatedHoliday(boolean held) {
        // The condition is a lambda, so the checked JSON exception is caught and counted as "not
        // yet", and the wait keeps polling.
        Demo.waitFor(() -> {
            try {
                return (simulatedHoliday() != null) == held;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Closes the confirmation once it shows (the request's progress dialog comes first). */
    private static void confirmScheduled(MainActivity main) {
        // Robolectric keeps only the latest alert dialog, and a progress dialog appears first. So
        // the wait compares the message text instead of only checking that some dialog exists.
        Demo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.dialog_holiday_confirm_scheduled_text)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Demo.waitFor(() -> shownHoliday() != null);
    }

    /** Switches the scheduled holiday off and confirms it. */
    private static void endHoliday(MainActivity main) {
        // Tapping the checked switch opens a confirmation, and its positive button ends the
        // holiday.
        main.findViewById(R.id.holiday_mode_checkabletextview).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The simulator's table is checked first, then the program the app received, and only then
        // the switch.
        waitForSimulatedHoliday(false);
        Demo.waitFor(() -> shownHoliday() == null);
        assertFalse(((android.widget.Checkable) main.findViewById(R.id.holiday_mode_checkabletextview)).isChecked());
    }

    /**
     * Picks today at 00:00, which the picker raises to the current hour, and taps Done with no end
     * set.
     */
    @Test
    public void startTodayPicksFromTheCurrentHourAndDatesEndAMonthAheadAndTheEndDefaultsToADayLater() throws Exception {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        openHoliday(main);
        DatePickerDialog picker = datePicker(main, R.id.tv_holiday_date_from);
        // A day past one month ahead must already be out of range.
        Calendar pastMonth = Calendar.getInstance();
        pastMonth.add(Calendar.MONTH, 1);
        pastMonth.add(Calendar.DATE, 1);
        assertTrue(picker.isOutOfRange(pastMonth));

        pickDate(main, picker, Calendar.getInstance());
        // 00:00 is asked for, but the start shows the current hour with zero minutes, as the HH:00
        // pattern builds it.
        pickTime(main, 0, 0);
        assertEquals(new SimpleDateFormat("HH:00").format(new java.util.Date()),
                ((TextView) main.findViewById(R.id.tv_holiday_time_from)).getText().toString());

        // Without an end, the holiday ends a day and an hour after its start.
        main.findViewById(R.id.action_done).performClick();
        waitForSimulatedHoliday(true);
        // The expected end is rebuilt from the stored start: seconds to millis, plus one hour and
        // one day, then back to seconds. A start at 10:00 gives 11:00 the next day.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(simulatedHoliday().getLong("startTimeT") * 1000);
        end.add(Calendar.HOUR_OF_DAY, 1);
        end.add(Calendar.DATE, 1);
        assertEquals(end.getTimeInMillis() / 1000, simulatedHoliday().getLong("endTimeT"));
        confirmScheduled(main);
        endHoliday(main);
    }

    /**
     * The dialog is built with a minute step of 10 and a null view is passed, so the title comes
     * from the values alone. Minute index 2 at hour 11 gives 2 × 10 = 20, read as 11:20.
     */
    @Test
    public void legacyTimePickerTitlesItsMinuteStepsWithoutTheInternalSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RangeTimePickerDialog picker = new RangeTimePickerDialog(activity, null, 10, 30, true, 10);
        picker.show();
        picker.onTimeChanged(null, 11, 2);
        assertEquals("11:20", shadowOf(picker).getTitle().toString());
    }
}
