/*
 * Checks where StartActivity sends the user. On first start it opens the tour. Once the tour is
 * done and no user is stored, it opens the login screen. A stored user goes straight to
 * MainActivity. After a session without a contract, it reaches MainActivity once the stored
 * agreement is set on the server. Each test builds StartActivity and reads the intent it starts
 * with Demo.nextStarted; the last test calls StartSessionCallback directly against a
 * RecordingServer.
 */
package nl.seldavan.toon.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.RecordingServer;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.SessionState;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.ToonSettings;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    @Test
    public void firstStartShowsTheTourWhichEndsInTheStartScreen() {
        // No settings are made, so this counts as the first start.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent tour = Demo.nextStarted(start);
        assertEquals(EmptyActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("fragment_tour", tour.getStringExtra("fragment_name"));

        // EmptyActivity hosts the fragment named in the intent's fragment_name extra, here the
        // tour.
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, tour).setup().get();
        ViewPager pager = (ViewPager) empty.findViewById(R.id.activity_tour_view_pager);
        Demo.waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3);
        Demo.waitFor(() -> pager.getChildCount() > 0);
        TextView button = null;
        // The pager also keeps neighbouring pages as children, so the start button is picked by
        // its text rather than by child position; the last match wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView candidate = (TextView) pager.getChildAt(i).findViewById(R.id.activity_tour_button_start_toon);
            if (candidate.getText().toString().equals(empty.getString(R.string.tour_button_start_toon))) {
                button = candidate;
            }
        }
        button.performClick();
        assertTrue(ToonSettings.isTourDone());
        assertEquals(StartActivity.class.getName(), Demo.nextStarted(empty).getComponent().getClassName());
    }

    @Test
    public void afterTheTourWithoutStoredUserTheLoginScreenOpens() {
        ToonSettings.setTourDone(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent login = Demo.nextStarted(start);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(activity.findViewById(R.id.login_edittext_username).isShown());
        assertTrue(activity.findViewById(R.id.login_button_log_in).isShown());
    }

    @Test
    public void storedUserIsLoggedInAgainWithoutTheLoginScreen() {
        // Every stored-login value is set (tour done, remember, username, hashed password and
        // selected agreement), and demo mode and the simulator are on, so StartActivity can log in
        // without the form.
        ToonSettings.setTourDone(true);
        ToonSettings.setRemember(true);
        ToonSettings.setUsername("demo");
        ToonSettings.setHashedPassword("hash");
        ToonSettings.setSelectedAgreementId("demo.agreement", true);
        BaseApiService.setDemoMode(true);
        demo.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Demo.nextStarted(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sessionWithoutContractSetsTheStoredAgreementOnTheServerBeforeTheMainScreen() throws Exception {
        // Only client/auth/start is answered; the test checks the agreementId that request
        // carried.
        RecordingServer server = new RecordingServer().answer("client/auth/start", "{\"success\":true}");
        try {
            BaseApiService.setEnvironmentIndex(3);
            ToonSettings.setTourDone(true);
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Drops the intent StartActivity started on create, so the next intent read is the one
            // the callback starts.
            shadowOf(start).clearNextStartedActivities();
            // A user with one agreement, id a1 and checksum c1, is set as the session user through
            // the private static field, and a1 is stored as the selected agreement.
            UserModel user = new UserModel();
            user.agreements.add(new Agreement());
            user.agreements.get(0).agreementId = "a1";
            user.agreements.get(0).agreementIdChecksum = "c1";
            ReflectionHelpers.setStaticField(SessionService.class, "currentUser", user);
            ToonSettings.setSelectedAgreementId("a1", true);

            // NoContractSet makes the callback send the stored agreement to client/auth/start and
            // then open MainActivity.
            new StartSessionCallback(start, start, "user", "").onSessionState(SessionState.NoContractSet);
            assertEquals(MainActivity.class.getName(), Demo.nextStarted(start).getComponent().getClassName());
            assertEquals("a1", server.last("client/auth/start").get("agreementId"));
            assertEquals("a1", SessionService.requireAgreement().agreementId);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
