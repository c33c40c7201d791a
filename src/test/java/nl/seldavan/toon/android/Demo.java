package nl.seldavan.toon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import nl.seldavan.toon.android.activities.LoginActivity;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.services.BackendSimulatorService;
import nl.seldavan.toon.android.services.ToonStatePollingService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app's demo backend simulator and waits for the app's asynchronous replies.
 */
public class Demo {
    private ServiceController<BackendSimulatorService> simulator;

    /** Starts the simulator as Android would on startService. */
    public Demo start() {
        simulator = Robolectric.buildService(BackendSimulatorService.class).create();
        return this;
    }

    /**
     * Keeps a user as an earlier remembered login would, and starts the simulator on endpoint 3,
     * this machine, outside demo mode.
     */
    public Demo storeUser() {
        ToonSettings.setTourDone(true);
        ToonSettings.setRemember(true);
        ToonSettings.setUsername("demo");
        ToonSettings.setHashedPassword("hash");
        ToonSettings.setSelectedAgreementId("demo.agreement", true);
        ToonApplication.getInstance().setEndPoint(3);
        return start();
    }

    /** The start screen logs the stored user in and opens the main screen. */
    public static MainActivity loginStoredUser() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return openMain(nextStarted(start));
    }

    /** Stops the simulator only. */
    public void stopSimulator() {
        simulator.destroy();
        simulator = null;
    }

    /** Stops the simulator and forgets the session that the static services keep. */
    public void stop() {
        if (simulator != null) {
            simulator.destroy();
            simulator = null;
        }
        ToonStateManager.stop();
        BaseApiService.setDemoMode(false);
        BaseApiService.setEnvironmentIndex(2);
        ReflectionHelpers.setStaticField(SessionService.class, "currentUser", null);
        ReflectionHelpers.setStaticField(SessionService.class, "selectedAgreementId", null);
    }

    /**
     * Binds activities' polling to a polling service that the test runs, as Android would on
     * bindService.
     */
    public static void servePolling() {
        ServiceController<ToonStatePollingService> polling = Robolectric.buildService(ToonStatePollingService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ToonStatePollingService.class),
                polling.get().onBind(new Intent()));
    }

    /** Opens the main screen that the intent asks for, with polling served, once it shows the home tabs. */
    public static MainActivity openMain(Intent intent) {
        servePolling();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.findViewById(nl.seldavan.apps.toonopafstand.R.id.sliding_tabs) != null
                && ToonStateManager.isStateAvailable());
        return main;
    }

    /** Writes what the activity shows to target/NAME.png. */
    public static void shot(Activity activity, String name) {
        android.view.View view = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The latest dialog, once it is the one that holds the given view (a progress dialog may come first). */
    public static Dialog dialogHolding(int viewId) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity the given one started, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * From a done tour: the start screen opens the login screen, whose Demo button logs in as
     * demo/demo; the start screen then picks the one agreement and opens the main screen.
     */
    public Intent loginWithDemoButton() {
        ToonSettings.setTourDone(true);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent toLogin = nextStarted(start.get());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(nl.seldavan.apps.toonopafstand.R.id.login_button_demo).performClick();
        start();
        waitFor(login::isFinishing);
        shadowOf(start.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent main = nextStarted(start.get());
        assertTrue(main.getComponent().getClassName().equals(MainActivity.class.getName()));
        return main;
    }
}
