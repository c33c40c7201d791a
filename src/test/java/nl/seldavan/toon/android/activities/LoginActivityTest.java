/*
 * Drives the login flow the way the app runs it: a StartActivity is built, the first intent it
 * starts feeds a LoginActivity, and the form is filled and submitted. The login's result is then
 * handed back to the StartActivity, so the next intent it starts can be checked. The backend is
 * either the Demo simulator, started by each test that needs it, or a RecordingServer that answers
 * fixed JSON per path and keeps each request's path and parameters for later checks. tearDown
 * stops both, and the server field stays null in tests that use only the simulator.
 */
package nl.seldavan.toon.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.RecordingServer;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

/**
 * The login form against the app's simulator, or a server of the test's own, both on this machine
 * (demo mode points the app there).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * JUnit creates a new instance for each test method, so no simulator state carries over
     * through this field.
     */
    private final Demo demo = new Demo();
    private RecordingServer server;

    @Before
    public void setUp() {
        // With the tour marked done, the first intent StartActivity starts is the login screen
        // rather than the tour, which every test here expects from Demo.nextStarted.
        ToonSettings.setTourDone(true);
    }

    @After
    public void tearDown() {
        demo.stop();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns right after the log-in button is clicked, without waiting for the reply; callers
     * wait themselves, either for the activity to finish or for a dialog.
     */
    private static LoginActivity typeAndLogIn(Intent toLogin, boolean stayLoggedIn) {
        // Demo mode is switched on before the activity is built, so the login request goes to this
        // machine.
        BaseApiService.setDemoMode(true);
        // setup() takes the activity through create, start and resume, so the form views exist for
        // findViewById.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText("demo");
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("demo");
        if (stayLoggedIn) {
            login.findViewById(R.id.login_checkbox_stay_logged_in).performClick();
        }
        login.findViewById(R.id.login_button_log_in).performClick();
        return login;
    }

    /**
     * Waits until LoginActivity is finishing, delivers its result code and intent to StartActivity
     * as the reply to toLogin, then returns the next intent StartActivity starts in response.
     */
    private static Intent finishLogin(ActivityController<StartActivity> start, Intent toLogin, LoginActivity login) {
        Demo.waitFor(login::isFinishing);
        // Robolectric does not pass results between activities on its own, so the result is handed
        // back with the original request intent.
        shadowOf(start.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return Demo.nextStarted(start.get());
    }

    @Test
    public void formLoginWithStayLoggedInReachesTheMainScreen() {
        demo.start();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent toLogin = Demo.nextStarted(start.get());
        LoginActivity login = typeAndLogIn(toLogin, true);
        Intent main = finishLogin(start, toLogin, login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(ToonSettings.remember());
        assertEquals("demo", ToonSettings.getUsername());
    }

    @Test
    public void failedLoginShowsTheErrorDialogWhoseRetryLogsIn() {
        // No demo.start() here, so the first attempt has no backend to reach and ends in the
        // no-internet error dialog.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent toLogin = Demo.nextStarted(start.get());
        LoginActivity login = typeAndLogIn(toLogin, false);
        // A progress dialog may come first: wait for the error dialog.
        Demo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && login.getString(R.string.error_large_no_internet_title)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();

        // Starting the simulator before pressing retry lets the second attempt succeed with the
        // same typed credentials.
        demo.start();
        error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent main = finishLogin(start, toLogin, login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void severalAgreementsAskWhichOneAndStartThePickedOne() throws Exception {
        // The four arguments fill agreementId, the checksum prefix, the street and the display
        // name suffix; "home" gives id home, checksum home.sum, street Home Street and name
        // toon-home.
        String agreement = "{\"agreementId\":\"%s\",\"agreementIdChecksum\":\"%s.sum\",\"street\":\"%s\",\"houseNumber\":\"1\",\"city\":\"Town\",\"postalCode\":\"1000 AA\",\"displaySoftwareVersion\":\"3.2.17\",\"displayCommonName\":\"toon-%s\",\"heatingType\":\"GAS\"}";
        // The login reply lists two agreements, home then cabin, so the app must ask which one to
        // use.
        server = new RecordingServer()
                .answer("client/login", "{\"success\":true,\"clientId\":\"c1\",\"clientIdChecksum\":\"c1.sum\",\"agreements\":["
                        + String.format(agreement, "home", "home", "Home Street", "home") + ","
                        + String.format(agreement, "cabin", "cabin", "Cabin Road", "cabin") + "]}")
                .answer("", "{\"success\":true}");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent toLogin = Demo.nextStarted(start.get());
        LoginActivity login = typeAndLogIn(toLogin, false);
        // Same steps as finishLogin but without reading the next started intent, because
        // StartActivity first shows the agreement dialog.
        Demo.waitFor(login::isFinishing);
        shadowOf(start.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Dialog dialog = Demo.dialogHolding(R.id.dialog_select_agreement_listview);
        ListView list = (ListView) dialog.findViewById(R.id.dialog_select_agreement_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter already counts two rows, but rows are clicked as child views, so the test
        // waits until both are laid out.
        Demo.waitFor(() -> list.getChildCount() == 2);
        // Child 1 is the second agreement, cabin, which must reach the server in client/auth/start
        // and become the session's agreement.
        list.getChildAt(1).performClick();

        Intent main = Demo.nextStarted(start.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("cabin", server.last("client/auth/start").get("agreementId"));
        assertEquals("cabin", SessionService.requireAgreement().agreementId);
    }

    @Test
    public void forgotPasswordAndRegisterOpenTheirPagesOnTheSite() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button_forgot_password).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // register page.
        assertEquals("https://www.example.com/en/forgot-password", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.id.login_button_no_account_yet).performClick();
        assertEquals("https://www.example.com/en/register", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void loginReportsRecordedFailuresThenSuccessAsUsageKpis() throws Exception {
        server = new RecordingServer()
                .answer("client/login", "{\"success\":true,\"clientId\":\"c1\",\"clientIdChecksum\":\"c1.sum\",\"agreements\":[{\"agreementId\":\"home\",\"displaySoftwareVersion\":\"3.2.17\"}]}")
                .answer("", "{\"success\":true}");
        // Two failures with the same reason are recorded before the login, and the failure KPI
        // must count them as {"timeout":2}.
        LoginKpiService.recordFailure("timeout");
        LoginKpiService.recordFailure("timeout");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent toLogin = Demo.nextStarted(start.get());
        finishLogin(start, toLogin, typeAndLogIn(toLogin, false));
        Demo.waitFor(() -> kpi(server, "login.success") != null && kpi(server, "login.failure") != null);
        assertTrue(kpi(server, "login.failure").contains("{\"timeout\":2}"));
        // The success report must not carry the recorded failure reasons.
        assertTrue(!kpi(server, "login.success").contains("timeout"));
    }

    /**
     * Returns the value parameter of the first recorded kpi/log request whose key parameter equals
     * key, or null when there is none yet.
     */
    private static synchronized String kpi(RecordingServer server, String key) {
        // Holds the server's lock while reading, and reads paths and params at the same index,
        // because the i-th params belong to the i-th path.
        synchronized (server) {
            for (int i = 0; i < server.paths.size(); i++) {
                if (server.paths.get(i).contains("kpi/log") && key.equals(server.params.get(i).get("key"))) {
                    return server.params.get(i).get("value");
                }
            }
        }
        return null;
    }
}
