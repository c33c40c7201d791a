package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.activities.MainActivity;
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

    private static JSONObject simulatedHoliday() throws Exception {
        JSONArray schedules = ThermostatSimulator.scheduleTable;
        for (int i = 0; i < schedules.length(); i++) {
            if ("holiday".equals(schedules.getJSONObject(i).optString("type"))) {
                return schedules.getJSONObject(i);
            }
        }
        return null;
    }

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

    @Test
    public void holidayFromTomorrowIsScheduledShownAndEnded() throws Exception {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        main.onChanged().showFragment(HolidayFragment.class, main.getString(R.string.more_item_holiday), null, true);
        Demo.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame) instanceof HolidayFragment);
        HolidayFragment holiday = (HolidayFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame);
        Demo.waitFor(() -> ToonStateManager.getThermostatProgram() != null);

        main.findViewById(R.id.holiday_mode_checkabletextview).performClick();
        assertTrue(main.findViewById(R.id.action_done).isShown());

        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 1);
        from.set(Calendar.HOUR_OF_DAY, 10);
        from.set(Calendar.MINUTE, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 1);
        to.set(Calendar.HOUR_OF_DAY, 18);

        main.findViewById(R.id.tv_holiday_date_from).performClick();
        Demo.waitFor(() -> main.getFragmentManager().findFragmentByTag("DatePickerDialog") != null);
        new DatePickerListener(holiday, 0).onDateSet((DatePickerDialog) main.getFragmentManager().findFragmentByTag("DatePickerDialog"),
                from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        Demo.waitFor(() -> main.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        new TimePickerCallback(holiday, 0).onTimeSet(null, 10, 0, 0);

        main.findViewById(R.id.tv_holiday_date_to).performClick();
        new DatePickerListener(holiday, 1).onDateSet(null, to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        assertNotNull(main.getFragmentManager().findFragmentByTag("TimePickerDialog"));
        new TimePickerCallback(holiday, 1).onTimeSet(null, 18, 0, 0);

        // The holiday preset starts at its floor of 6,0°: down stays there, 13 steps up give 12,5°.
        assertEquals("6,0°", ((TextView) main.findViewById(R.id.fragment_holiday_temp_textview)).getText().toString());
        main.findViewById(R.id.temperature_picker_textview_temp_down).performClick();
        for (int i = 0; i < 13; i++) {
            main.findViewById(R.id.temperature_picker_textview_temp_up).performClick();
        }
        assertEquals("12,5°", ((TextView) main.findViewById(R.id.fragment_holiday_temp_textview)).getText().toString());

        main.findViewById(R.id.action_done).performClick();
        Demo.waitFor(() -> {
            try {
                return simulatedHoliday() != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(from.getTimeInMillis() / 60000 * 60, simulatedHoliday().getLong("startTimeT"));
        assertEquals(to.getTimeInMillis() / 60000 * 60, simulatedHoliday().getLong("endTimeT"));
        JSONArray setpoints = ThermostatSimulator.setpointTable;
        assertEquals(1250, setpoints.getJSONObject(setpoints.length() - 1).getInt("tempValue"));
        Demo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Demo.waitFor(() -> shownHoliday() != null);
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(to.getTime()),
                ((TextView) main.findViewById(R.id.tv_holiday_time_to)).getText().toString());

        main.findViewById(R.id.holiday_mode_checkabletextview).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Demo.waitFor(() -> {
            try {
                return simulatedHoliday() == null;
            } catch (Exception e) {
                return false;
            }
        });
        Demo.waitFor(() -> shownHoliday() == null);
        assertFalse(((android.widget.Checkable) main.findViewById(R.id.holiday_mode_checkabletextview)).isChecked());
    }
}
