/*
 * Checks the device screens in demo mode against the simulator. It covers the smoke detector tour
 * and list, a smoke detector push, the boiler status screen, and switching smart plugs one at a
 * time and all at once. Screens open in the main activity's focus frame and are read back with
 * shown. The plug test compares three views of a plug: its row in the control list, its polled
 * state in ToonStateManager, and the simulator's own status list in
 * SmartPlugHandler.deviceStatuses.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.handlers.SmartPlugHandler;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.newservice.pojos.DeviceInfo;
import nl.seldavan.toon.android.pojos.net.PushNotification;

/**
 * Smoke detectors, boiler status and device control in demo mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DevicesTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * Waits until the focus frame holds a fragment of the given class, then returns it cast to
     * that class.
     */
    private static <T> T shown(MainActivity main, Class<T> type) {
        Demo.waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame)));
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame));
    }

    @Test
    public void smokeDetectorTourLeadsToTheListOfTheSimulatorsDetectors() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        main.onChanged().showFragment(SmokeDetectorTourFragment.class, "", null, true);
        shown(main, SmokeDetectorTourFragment.class);
        // The start button must end the tour, set its done flag and replace the tour with the
        // detector list.
        main.findViewById(R.id.activity_tour_button_start_toon).performClick();
        assertTrue(ToonSettings.isSmokeDetectorTourDone());
        shown(main, SmokeDetectorsFragment.class);

        ListView list = (ListView) main.findViewById(R.id.smokedetectors_listview);
        // The simulator has three detectors: the first reports low battery, the second is offline,
        // and the third has no problem, so its problem text is hidden.
        Demo.waitFor(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals(main.getString(R.string.demo_smokedetector1_name), ((TextView) first.findViewById(R.id.smokedetector_name)).getText().toString());
        assertEquals(main.getString(R.string.smokedetector_problem_low_battery), ((TextView) first.findViewById(R.id.smokedetector_problem)).getText().toString());
        assertEquals(main.getString(R.string.smokedetector_problem_offline),
                ((TextView) list.getChildAt(1).findViewById(R.id.smokedetector_problem)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.smokedetector_problem).getVisibility());
    }

    @Test
    public void smokeDetectorPushOpensTheDetectorList() {
        Intent toMain = demo.loginWithDemoButton();
        Demo.servePolling();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // Waits for the tabs and a first polled state before the push is set, so the resume below
        // runs on a ready screen.
        Demo.waitFor(() -> app.get().findViewById(R.id.sliding_tabs) != null && ToonStateManager.isStateAvailable());
        ToonApplication.getInstance().setPushNotification(new Gson().fromJson("{\"notification_target\":\"smokedetector\"}", PushNotification.class));
        // The push is stored on the application, and pausing and resuming must make the activity
        // open the detector list.
        app.pause().resume();
        shown(app.get(), SmokeDetectorsFragment.class);
    }

    @Test
    public void boilerScreenShowsTheSimulatorsBoilerState() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        main.onChanged().showFragment(BoilerStatusFragment.class, main.getString(R.string.more_item_boiler), null, true);
        shown(main, BoilerStatusFragment.class);
        // The simulated thermostat reports a boiler without OpenTherm.
        assertEquals(0, ToonStateManager.getToonState().thermostatInfo.haveOTBoiler);
        Demo.waitFor(() -> main.getString(R.string.boiler_opentherm_off_error_title).equals(
                ((TextView) main.findViewById(R.id.textViewErrorTitle)).getText().toString()));
    }

    /**
     * Returns the simulator's currentState for the plug with that devUUID, or -1 when no status
     * carries that id.
     */
    private static int simulatedState(String devUuid) throws Exception {
        for (int i = 0; i < SmartPlugHandler.deviceStatuses.length(); i++) {
            JSONObject status = SmartPlugHandler.deviceStatuses.getJSONObject(i);
            if (devUuid.equals(status.getString("devUUID"))) {
                return status.getInt("currentState");
            }
        }
        return -1;
    }

    /**
     * True only when the plug has status info whose currentState is 1; a plug without status info
     * counts as off.
     */
    private static boolean shownOn(DeviceConfig plug) {
        DeviceInfo info = plug.getDeviceInfo();
        return info != null && info.currentState == 1;
    }

    @Test
    public void plugsAreSwitchedOneByOneAndAllAtOnce() throws Exception {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        // Page 1 of the home pager holds the control list.
        pager.setCurrentItem(1);
        ListView list = (ListView) main.findViewById(R.id.fragment_control_listview);
        Demo.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);

        DeviceConfig plug = ToonStateManager.getToonState().deviceConfigInfo.getSmartPlugs().get(0);
        // Row 0 holds the switch-all control, then one row per Hue lamp, then the plugs; with two
        // lamps the first plug is row 3.
        int row = 1 + ToonStateManager.getToonState().deviceConfigInfo.getHueLamps().size();
        Demo.waitFor(() -> list.getChildCount() > row);
        View toggle = list.getChildAt(row).findViewById(R.id.device_status_checkabletextview);
        int before = simulatedState(plug.devUUID);
        toggle.performClick();
        Demo.waitFor(() -> {
            try {
                // 1 - before turns 0 into 1 and 1 into 0; an exception while reading the status
                // list counts as not yet switched.
                return simulatedState(plug.devUUID) == 1 - before;
            } catch (Exception e) {
                return false;
            }
        });
        // Forces a poll so the app's state picks up the simulator's change.
        ToonStateManager.firePollTick();
        // The shown state must be on exactly when the plug was off before the click.
        Demo.waitFor(() -> shownOn(ToonStateManager.getToonState().deviceConfigInfo.getSmartPlugs().get(0)) == (before == 0));

        Checkable all = (Checkable) list.getChildAt(0).findViewById(R.id.fragment_thermostat_programs_checkabletextview);
        // Switch-all is turned on first when needed, so the click below always switches off.
        if (!all.isChecked()) {
            ((View) all).performClick();
            Demo.waitFor(() -> SmartPlugHandler.allSwitchState == 1);
        }
        // A switch-all plug whose status has not arrived yet.
        for (DeviceConfig config : ToonStateManager.getToonState().deviceConfigInfo.getSmartPlugs()) {
            if (config.inSwitchAll == 1) {
                // These plugs are left with no device info, which shownOn treats as off.
                ToonStateManager.getToonState().deviceStatusInfo.device.remove(config.getDeviceInfo());
            }
        }
        ((View) all).performClick();
        Demo.waitFor(() -> SmartPlugHandler.allSwitchState == 0);
        // Once switch-all reports 0, one more second of real time passes so the changes can reach
        // the simulator before the checks.
        long replied = System.currentTimeMillis() + 1000;
        Demo.waitFor(() -> System.currentTimeMillis() > replied);
        for (DeviceConfig config : ToonStateManager.getToonState().deviceConfigInfo.getSmartPlugs()) {
            if (config.inSwitchAll == 1) {
                // Every plug in switch-all, including those whose status was removed, must be off
                // in the simulator.
                assertEquals(0, simulatedState(config.devUUID));
            }
        }
    }
}
