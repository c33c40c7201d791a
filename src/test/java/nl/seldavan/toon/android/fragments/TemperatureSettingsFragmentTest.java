/*
 * Robolectric tests that log into demo mode, open the temperature settings screen and change the
 * comfort preset. They check the result in three places: the simulator's setpoint table, the
 * preset view and the thermostat panel. Every test opens the screen through comfort(), then clicks
 * the arrow buttons or the done or cancel action. simulatedComfort reads the simulator's static
 * table directly, so each assertion can compare what the screen shows with what the backend holds.
 * The Demo is stopped after every test.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.enums.ThermostatStateType;
import nl.seldavan.toon.android.handlers.ThermostatSimulator;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.temperaturesettings.TemperaturePreset;
import nl.seldavan.toon.android.utils.ValueFormatter;

/**
 * Editing the preset temperatures in demo mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemperatureSettingsFragmentTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own Demo, which
     * tearDown stops.
     */
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * Scans the simulator's setpoint table for the entry whose id equals the COMFORT state's value
     * and returns its tempValue. It returns -1 when no such entry exists, a value no real preset
     * in these tests is expected to have.
     */
    private static int simulatedComfort() {
        JSONArray setpoints = ThermostatSimulator.setpointTable;
        for (int i = 0; i < setpoints.length(); i++) {
            JSONObject setpoint = setpoints.optJSONObject(i);
            if (setpoint.optInt("id") == ThermostatStateType.COMFORT.getValue()) {
                return setpoint.optInt("tempValue");
            }
        }
        return -1;
    }


    /**
     * Shows the fragment under its menu title. It then polls until presetComfort is in the view
     * hierarchy, because the cast and the test's clicks need the view to exist.
     */
    private TemperaturePreset comfort(MainActivity main) {
        main.onChanged().showFragment(TemperatureSettingsFragment.class, main.getString(R.string.more_item_temperature), null, true);
        Demo.waitFor(() -> main.findViewById(R.id.presetComfort) != null);
        return (TemperaturePreset) main.findViewById(R.id.presetComfort);
    }

    @Test
    public void raisedComfortIsSavedAndShownOnTheThermostatPanel() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        int before = simulatedComfort();
        TemperaturePreset comfort = comfort(main);
        // The preset starts at the simulator's value, so the screen loaded its presets from the
        // simulator.
        assertEquals(before, comfort.getTemp());
        // Two up clicks must add 100 and one down click subtracts 50 (see
        // cancelKeepsTheOldTemperatures), so each arrow step is 50 in the table's units.
        comfort.findViewById(R.id.tempUp).performClick();
        comfort.findViewById(R.id.tempUp).performClick();
        main.findViewById(R.id.action_done).performClick();
        // The save reaches the simulator asynchronously, so the test waits for the table to show
        // the raised value instead of asserting at once.
        Demo.waitFor(() -> simulatedComfort() == before + 100);

        main.onBackPressed();
        // After going back, the test waits until the thermostat panel's comfort text equals the
        // formatted new value. That text appears only once the panel has the updated state.
        Demo.waitFor(() -> main.findViewById(R.id.fragment_thermostat_textview_preset_comfort) != null && ValueFormatter.formatTemperature(before + 100).equals(
                ((TextView) main.findViewById(R.id.fragment_thermostat_textview_preset_comfort).findViewById(R.id.temp)).getText().toString()));
        assertEquals(before + 100, ToonStateManager.getToonState().thermostatStates.getStateByType(ThermostatStateType.COMFORT).tempValue);
    }

    @Test
    public void cancelKeepsTheOldTemperatures() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        int before = simulatedComfort();
        TemperaturePreset comfort = comfort(main);
        comfort.findViewById(R.id.tempDown).performClick();
        // The down arrow changes the preset view at once, before anything is saved.
        assertEquals(before - 50, comfort.getTemp());
        main.findViewById(R.id.action_cancel).performClick();
        // Cancel must put the view back to its old value and leave the simulator's table
        // untouched.
        assertEquals(before, comfort.getTemp());
        assertEquals(before, simulatedComfort());
    }

    @Test
    public void anArrowHeldAndThenCancelledStopsRepeating() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        TemperaturePreset comfort = comfort(main);
        int before = comfort.getTemp();
        // For each arrow, a touch down is followed 50 ms later by a cancel, then the main looper
        // is idled for two seconds of virtual time. Any repeat scheduled while the arrow was held
        // would run in that window, so the value must still equal the start after both arrows.
        for (int arrow : new int[] {R.id.tempUp, R.id.tempDown}) {
            long time = SystemClock.uptimeMillis();
            // The event lands at x 5, y 5, inside the arrow view, with no meta keys.
            comfort.findViewById(arrow).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
            comfort.findViewById(arrow).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(before, comfort.getTemp());
        }
    }
}
