/*
 * Robolectric tests of the week program screen in demo mode: copying Sunday to other days,
 * cancelling copy mode, and moving a block in a day's detail view. Before each test, the setup
 * logs in and waits until ToonStateManager holds a thermostat program, then opens
 * WeekProgramFragment and waits for the Monday section. Tests act on the screen and then check two
 * things: the simulator's weekly entries through simulatedDay, and the number of blocks drawn on
 * each day's timeline through blocks. tearDown stops the demo and assigns the simulator's schedule
 * table back to the object saved before the test.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.handlers.ThermostatSimulator;
import nl.seldavan.toon.android.newservice.ToonStateManager;

/**
 * The week program in demo mode: copying a day, editing a day in detail, cancelling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeekProgramTest {
    private final Demo demo = new Demo();
    /**
     * Holds the table object the simulator had before the test. tearDown assigns it back, which
     * undoes any replacement of the static field during the test.
     */
    private JSONArray simulatedProgram;
    private MainActivity main;

    @Before
    public void openWeekProgram() {
        simulatedProgram = ThermostatSimulator.scheduleTable;
        main = Demo.openMain(demo.loginWithDemoButton());
        // Opening the screen only after the program has loaded means the day sections are built
        // from real data.
        Demo.waitFor(() -> ToonStateManager.getThermostatProgram() != null);
        main.onChanged().showFragment(WeekProgramFragment.class, main.getString(R.string.more_item_week_program), null, true);
        Demo.waitFor(() -> main.findViewById(R.id.dayScheduleMonday) != null);
    }

    @After
    public void tearDown() {
        demo.stop();
        ThermostatSimulator.scheduleTable = simulatedProgram;
    }

    /**
     * Counts the children of a day section's timeline. The tests treat each child as one block, so
     * the demo data gives 6 on Sunday and 1 on Monday.
     */
    private int blocks(int daySectionId) {
        return ((ViewGroup) main.findViewById(daySectionId).findViewById(R.id.dayViewTimeline)).getChildCount();
    }

    /** "day hh:mm state" of each weekly schedule on the simulator that starts on the day. */
    private static List<String> simulatedDay(int day) {
        List<String> starts = new ArrayList<>();
        JSONArray schedules = ThermostatSimulator.scheduleTable;
        for (int i = 0; i < schedules.length(); i++) {
            JSONObject schedule = schedules.optJSONObject(i);
            // Entries of any type other than weekly_recurring are skipped. Hours and minutes are
            // not zero-padded, so a 7:30 start reads "7:30 ..." and not "07:30"; the drag test
            // relies on this.
            if ("weekly_recurring".equals(schedule.optString("type")) && schedule.optInt("startDayOfWeek") == day) {
                starts.add(schedule.optInt("startHour") + ":" + schedule.optInt("startMin") + " " + schedule.optInt("targetState"));
            }
        }
        return starts;
    }

    /**
     * Enters copy mode, picks Sunday as the source, then marks Monday and Tuesday as targets. Day
     * numbers used elsewhere are Sunday 0, Monday 1, Tuesday 2.
     */
    private void startCopyFromSunday() {
        main.findViewById(R.id.wpCopyButton).performClick();
        main.findViewById(R.id.dayScheduleSunday).performClick();
        main.findViewById(R.id.dayScheduleMonday).performClick();
        main.findViewById(R.id.dayScheduleTuesday).performClick();
    }

    @Test
    public void copiedDaysAreSavedAndShownAfterThePoll() {
        assertEquals(6, blocks(R.id.dayScheduleSunday));
        assertEquals(1, blocks(R.id.dayScheduleMonday));
        List<String> sunday = simulatedDay(0);
        startCopyFromSunday();
        main.findViewById(R.id.action_done).performClick();

        // Saving reaches the simulator asynchronously. Waiting until Tuesday has as many entries
        // as Sunday covers the last target.
        Demo.waitFor(() -> simulatedDay(2).size() == sunday.size());
        assertEquals(sunday, simulatedDay(1));
        assertEquals(sunday, simulatedDay(2));
        // Wednesday was not marked, so it must get no weekly entries.
        assertEquals(List.of(), simulatedDay(3));
        // The timelines redraw only after the next poll brings the saved program back, hence the
        // wait before Monday shows six blocks.
        Demo.waitFor(() -> blocks(R.id.dayScheduleMonday) == 6);
        assertEquals(6, blocks(R.id.dayScheduleTuesday));
        // The source day stays visible once copy mode has ended.
        assertEquals(View.VISIBLE, main.findViewById(R.id.dayScheduleSunday).getVisibility());
    }

    @Test
    public void cancelLeavesTheProgram() {
        // A string snapshot of the whole table, so the later comparison catches any change to it.
        String before = ThermostatSimulator.scheduleTable.toString();
        int schedules = ToonStateManager.getThermostatProgram().schedules.size();
        startCopyFromSunday();
        // In copy mode each target day shows its checkbox; after cancel it must be INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.dayScheduleMonday).findViewById(R.id.copyCheckBox).getVisibility());
        main.findViewById(R.id.action_cancel).performClick();

        assertEquals(schedules, ToonStateManager.getThermostatProgram().schedules.size());
        assertEquals(before, ThermostatSimulator.scheduleTable.toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.dayScheduleMonday).findViewById(R.id.copyCheckBox).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dayScheduleSunday).getVisibility());
    }

    @Test
    public void blockMovedInTheDayDetailIsSaved() {
        main.findViewById(R.id.dayScheduleSunday).performClick();
        // Clicking Sunday opens its day detail. The test waits for the first handle to become
        // visible before reading it.
        Demo.waitFor(() -> main.findViewById(R.id.handle1) != null && main.findViewById(R.id.handle1).getVisibility() == View.VISIBLE);
        View handle = main.findViewById(R.id.handle1).findViewById(R.id.btn_handle);
        // heightPerMinute is a private field of the handle, read by reflection. Multiplying it by
        // 30.5 gives the pixel distance for just over thirty minutes, and the first Sunday entry
        // is then expected to start at 7:30.
        float perMinute = ReflectionHelpers.getField(main.findViewById(R.id.handle1), "heightPerMinute");
        drag(handle, 0, 30.5f * perMinute);
        main.findViewById(R.id.action_done).performClick();
        Demo.waitFor(() -> simulatedDay(0).get(0).startsWith("7:30"));
        assertEquals(5, simulatedDay(0).size());
    }

    /**
     * Sends down, move and up straight to the view with one timestamp. The x stays at 0 and y goes
     * from from to to, in the view's own coordinates.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, to, 0));
    }
}
