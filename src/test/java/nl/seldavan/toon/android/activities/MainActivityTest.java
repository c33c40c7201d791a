/*
 * Runs MainActivity after a demo login and checks the home tabs, the no-connection banner and its
 * retry, logging in again when the session is lost, and that each drawer item opens its screen.
 * Each test gets its MainActivity from Demo.openMain, fed with the intent from
 * demo.loginWithDemoButton. tearDown stops the simulator after every test.
 */
package nl.seldavan.toon.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.util.ReflectionHelpers;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.ToonSettings;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import nl.seldavan.toon.android.newservice.ToonStateManager;

import nl.seldavan.toon.android.fragments.ActualFragment;
import nl.seldavan.toon.android.fragments.SlidingTabsFragment;
import nl.seldavan.toon.android.pojos.DrawerMenuListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;

/**
 * The qualifiers fix a 360dp by 640dp xhdpi screen, so layouts do not depend on the default
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    @Test
    public void mainScreenShowsTheHomeTabsWithPolledState() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.activity_main_gridview).isShown());
    }

    @Test
    public void lostBackendShowsTheBannerWithTheLastStateTimeAndATapRetries() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        View banner = main.findViewById(R.id.noconnection_overlay_view);
        assertFalse(banner.isShown());
        // The last state's timestamp from before the simulator stops; the banner must show it as
        // formatted by main.formatTimestamp.
        long stateTime = ToonStateManager.getToonState().timestamp;

        demo.stopSimulator();
        // Moves the main looper clock 15 seconds ahead and runs every task due in that time, so
        // polling notices the lost backend without real waiting.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        Demo.waitFor(banner::isShown);
        assertEquals(main.formatTimestamp(stateTime),
                ((TextView) main.findViewById(R.id.noconnection_overlay_timestamp_textview)).getText().toString());

        demo.start();
        // With the state erased first, the last wait can pass only once a new state arrives after
        // the tap.
        ToonStateManager.eraseToonState();
        // The tap must hide the banner at once, before any reply comes in.
        banner.performClick();
        assertFalse(banner.isShown());
        Demo.waitFor(ToonStateManager::isStateAvailable);
    }

    @Test
    public void resumingWithALostSessionLogsInAgainWithTheStoredUser() {
        Intent intent = demo.loginWithDemoButton();
        // Clearing the private static user field empties the session; with a hashed password
        // stored, opening the main screen must log in again and restore demo.agreement.
        ReflectionHelpers.setStaticField(SessionService.class, "currentUser", null);
        ToonSettings.setHashedPassword("hash");
        Demo.openMain(intent);
        assertEquals("demo.agreement", SessionService.getUser().getAgreementByID("demo.agreement").agreementId);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        ListView list = (ListView) main.findViewById(R.id.activity_main_left_drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Class<?> target = ((DrawerMenuListItem) list.getAdapter().getItem(i)).mActivityClass;
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // GraphActivity opens as its own activity. ActualFragment and SlidingTabsFragment are
            // the home content, so picking them must leave the back stack empty. Every other item
            // must put an instance of its class into the focus frame.
            if (target == GraphActivity.class) {
                assertEquals(GraphActivity.class.getName(), Demo.nextStarted(main).getComponent().getClassName());
            } else if (target == ActualFragment.class || target == SlidingTabsFragment.class) {
                Demo.waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
            } else {
                Demo.waitFor(() -> target.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame)));
                Demo.shot(main, "drawer-" + target.getSimpleName());
            }
        }
    }
}
