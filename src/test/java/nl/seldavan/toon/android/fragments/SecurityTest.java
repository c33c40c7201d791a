/*
 * Tests the access code and logout: setting a code, asking for it at start, refusing a wrong one,
 * changing it only with the old one, resetting it from the start screen, asking again after a
 * return from the background, and logging out of a demo session. Before each test a fresh
 * lifecycle tracker is made and a user is stored. Codes are typed by clicking the numbered pad
 * buttons, either on a code screen built from the intent the previous screen started or on the pin
 * dialog the start screen shows. After each step the result is read from the settings store.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import org.robolectric.util.ReflectionHelpers;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.AccessCodeActivity;
import nl.seldavan.toon.android.activities.CheckAccessCodeActivity;
import nl.seldavan.toon.android.activities.LoginActivity;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.lifecycle.ActivityLifecycleTracker;
import nl.seldavan.toon.android.newservice.BaseApiService;

/**
 * The access code and logout, for a user logged in against the simulator on the configured
 * server (endpoint 3, this machine), since the demo blocks the security screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecurityTest {
    private final Demo demo = new Demo();

    @Before
    public void setUp() {
        // The tracker keeps the first application of the test run; this test's one counts.
        ReflectionHelpers.setStaticField(ActivityLifecycleTracker.class, "instance", null);
        ActivityLifecycleTracker.getInstance(ToonApplication.getInstance());
        // The stored user is what loginStoredUser logs in with; the logout test stops the demo
        // first.
        demo.storeUser();
    }

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * Each character picks the pad button at index c - '0', so "1234" clicks one, two, three and
     * four. Only digits fit the ten entries; any other character indexes outside the array.
     */
    private static void type(Activity screen, String code) {
        int[] digits = {R.id.pin_button_zero, R.id.pin_button_one, R.id.pin_button_two, R.id.pin_button_three, R.id.pin_button_four,
                R.id.pin_button_five, R.id.pin_button_six, R.id.pin_button_seven, R.id.pin_button_eight, R.id.pin_button_nine};
        for (char c : code.toCharArray()) {
            screen.findViewById(digits[c - '0']).performClick();
        }
    }

    private static void typeInDialog(Dialog dialog, String code) {
        int[] digits = {R.id.pin_button_zero, R.id.pin_button_one, R.id.pin_button_two, R.id.pin_button_three, R.id.pin_button_four,
                R.id.pin_button_five, R.id.pin_button_six, R.id.pin_button_seven, R.id.pin_button_eight, R.id.pin_button_nine};
        for (char c : code.toCharArray()) {
            dialog.findViewById(digits[c - '0']).performClick();
        }
        // After the digits, the main looper runs 300 ms ahead, so delayed handling of the last
        // digit is done before the test checks anything.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static AccessCodeActivity codeScreen(Intent intent) {
        return Robolectric.buildActivity(AccessCodeActivity.class, intent).setup().get();
    }

    /**
     * Presses the Next menu item, which makes the code screen act on what was typed for its
     * current step.
     */
    private static void next(AccessCodeActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_access_code_next);
    }

    private static SecurityFragment security(MainActivity main) {
        main.onChanged().showFragment(SecurityFragment.class, main.getString(R.string.more_item_security), null, true);
        Demo.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame) instanceof SecurityFragment);
        return (SecurityFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame);
    }

    @Test
    public void codeIsSetAskedAtStartRefusedWhenWrongAndChangedOnlyWithTheOldOne() {
        MainActivity main = Demo.loginStoredUser();
        security(main);
        main.findViewById(R.id.security_accesscode_switch).performClick();
        Intent toCode = shadowOf(main).getNextStartedActivity();
        // Switching the code on starts the code screen at step 2, where the same code is typed
        // twice; once both match, the screen finishes and the code is active.
        assertEquals(2, toCode.getIntExtra("access_code_step", 0));
        AccessCodeActivity set = codeScreen(toCode);
        type(set, "1234");
        next(set);
        type(set, "1234");
        next(set);
        assertTrue(set.isFinishing());
        assertTrue(ToonSettings.getSecurityCodeActive());

        // A fresh start screen shows the pin dialog, found as the dialog holding the one button. A
        // wrong code starts nothing, and the right one starts main.
        ActivityController<StartActivity> restart = Robolectric.buildActivity(StartActivity.class).setup();
        Dialog pin = Demo.dialogHolding(R.id.pin_button_one);
        typeInDialog(pin, "1111");
        assertNull(shadowOf(restart.get()).peekNextStartedActivity());
        typeInDialog(pin, "1234");
        assertEquals(MainActivity.class.getName(), Demo.nextStarted(restart.get()).getComponent().getClassName());

        main.findViewById(R.id.security_accesscode_change_button).performClick();
        Intent toChange = shadowOf(main).getNextStartedActivity();
        // Changing starts at step 1, which first wants the old code. Three rounds of 5678 leave
        // the screen open and the code at 1234, while 1234 followed by 5678 twice finishes and
        // stores 5678.
        assertEquals(1, toChange.getIntExtra("access_code_step", 0));
        AccessCodeActivity change = codeScreen(toChange);
        type(change, "5678");
        next(change);
        type(change, "5678");
        next(change);
        type(change, "5678");
        next(change);
        assertFalse(change.isFinishing());
        assertEquals("1234", ToonSettings.getSecurityCode());
        type(change, "1234");
        next(change);
        type(change, "5678");
        next(change);
        type(change, "5678");
        next(change);
        assertTrue(change.isFinishing());
        assertEquals("5678", ToonSettings.getSecurityCode());
    }

    /**
     * Native graphics mode makes Robolectric lay out real text, so the colour and the Delete
     * button's line count come from actual measurement.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resetAtStartLogsOutToTheLoginScreen() {
        ToonSettings.setSecurityCode("1234");
        ToonSettings.setSecurityCodeActive(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog pin = Demo.dialogHolding(R.id.pin_button_one);
        // Readable on the dialog's white: dark texts, and Delete on one line.
        assertNotEquals(Color.WHITE, ((TextView) pin.findViewById(R.id.accesscode_retrieve)).getCurrentTextColor());
        assertEquals(1, ((Button) pin.findViewById(R.id.pin_button_delete)).getLineCount());
        // The retrieve link asks for confirmation. Confirming must start the login screen, switch
        // the code off and clear the stored username.
        pin.findViewById(R.id.accesscode_retrieve).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Demo.nextStarted(start).getComponent().getClassName());
        assertFalse(ToonSettings.getSecurityCodeActive());
        assertNull(ToonSettings.getUsername());
    }

    @Test
    public void comingBackFromTheBackgroundAsksForTheCode() {
        ToonSettings.setSecurityCode("1234");
        ToonSettings.setSecurityCodeActive(true);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The right code in the start screen's dialog starts main. That intent is kept to build
        // main after the start screen has been torn down.
        typeInDialog(Demo.dialogHolding(R.id.pin_button_one), "1234");
        Intent toMain = Demo.nextStarted(start.get());
        start.pause().stop().destroy();
        Demo.servePolling();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // A dialog over the screen pauses it without a stop; that is no return from the background.
        main.pause().resume();
        // Anything started by the pause and resume is cleared, so the only intent left is the one
        // from the real stop and start.
        shadowOf(main.get()).clearNextStartedActivities();
        main.pause().stop();
        main.start().resume();
        Intent check = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CheckAccessCodeActivity.class.getName(), check.getComponent().getClassName());
    }

    @Test
    public void logoutFromADemoSessionEndsAtTheStartScreenOutOfDemoMode() {
        // Stops the session this test's setup created and switches to endpoint 2 before logging in
        // with the demo button again.
        demo.stop();
        ToonApplication.getInstance().setEndPoint(2);
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        main.onChanged().showFragment(LogoutFragment.class, main.getString(R.string.error_display_title_logout), null, true);
        Demo.waitFor(() -> main.findViewById(R.id.activity_error_display_button) != null);
        // The logout button must start the start screen, leave demo mode, clear the username and
        // stop a service.
        main.findViewById(R.id.activity_error_display_button).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseApiService.isDemoMode());
        assertNull(ToonSettings.getUsername());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
    }
}
