/*
 * Exercises the coach in demo mode through real activities. It covers the tips list and one tip's
 * detail, the coach web dialog and its intro, the links the dialog intercepts, the remind-me alarm
 * and notification, and coach push messages. Each step reads the intent an activity started and
 * builds the next activity from it; dialog() first checks that the intent targets
 * WebViewDialogActivity. Links are followed by handing them to the page's WebViewClient rather
 * than loading them. Results are passed back between activities with receiveResult.
 */
package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.ServerConfig;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.CoachIntroActivity;
import nl.seldavan.toon.android.activities.GraphActivity;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.activities.WebViewDialogActivity;
import nl.seldavan.toon.android.newservice.graph.TimePeriod;
import nl.seldavan.toon.android.pojos.TipsItem;
import nl.seldavan.toon.android.services.NotificationService;
import nl.seldavan.toon.android.services.PushWooshCustomService;

/**
 * The coach in demo mode: tips, the coach dialog with its intro, remind me later and push
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoachTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * Returns and removes the next intent the activity started, or null when there is none.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static WebViewDialogActivity dialog(Intent intent) {
        assertEquals(WebViewDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewDialogActivity.class, intent).setup().get();
    }

    /**
     * Requires the page's WebViewClient to intercept the URL; what the link triggers then shows up
     * as started intents or as the dialog finishing.
     */
    private static void follow(WebViewDialogActivity dialog, String url) {
        WebView page = dialog.findViewById(R.id.activity_webviewdialog_webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    @Test
    public void tipsListShowsTheSeenTipsAndOpensOne() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        // Opens the tips fragment in the focus frame, as the drawer does.
        main.onChanged().showFragment(TipsFragment.class, main.getString(R.string.activity_coach), null, true);
        Demo.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame) instanceof TipsFragment);
        ListView tips = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame).getView().findViewById(R.id.activity_tips_listview);
        Demo.waitFor(() -> tips.getAdapter() != null);
        // Makes the ListView create its rows so they can be read and clicked.
        shadowOf(tips).populateItems();
        // A heading bar only above a tip that has a heading.
        int headed = 0;
        // Child i is paired with adapter item i, so this assumes the list shows its first rows.
        for (int i = 0; i < tips.getChildCount(); i++) {
            View header = tips.getChildAt(i).findViewById(R.id.listitem_tip_header);
            if (header != null) {
                boolean hasHeading = ((TipsItem) tips.getAdapter().getItem(i)).hasHeading;
                assertEquals(hasHeading, header.getVisibility() == View.VISIBLE);
                headed += hasHeading ? 1 : 0;
            }
        }
        // At least one heading must have been seen, otherwise the loop checks nothing.
        assertTrue(headed > 0);
        int tip = shadowOf(tips).findIndexOfItemContainingText(main.getString(R.string.demo_tip_screen2_title));
        assertTrue(tip >= 0);
        // A tip without a picture.
        ((TipsItem) tips.getAdapter().getItem(tip)).dialogScreenTipsImageUrl = null;
        tips.getChildAt(tip).performClick();
        Demo.waitFor(() -> main.findViewById(R.id.activity_coach_tip_listview) != null);
        ListView detail = main.findViewById(R.id.activity_coach_tip_listview);
        shadowOf(detail).populateItems();
        assertTrue(shadowOf(detail).findIndexOfItemContainingText(main.getString(R.string.demo_tip_screen2_tiptext1)) >= 0);
    }

    @Test
    public void coachDialogOpensAfterTheIntroAndRedirectsToTheGraphOrTheMainScreen() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        // With the intro not yet viewed, showing dialog 14 starts CoachIntroActivity instead of
        // the dialog.
        ToonSettings.setCoachIntroViewed(false);
        main.showDialogMessage("14");
        Intent toIntro = started(main);
        CoachIntroActivity intro = Robolectric.buildActivity(CoachIntroActivity.class, toIntro).setup().get();
        ViewPager pages = intro.findViewById(R.id.activity_coach_intro_view_pager);
        Demo.waitFor(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getCount());
        // Accepting the intro ends it with a result; once main receives it, main starts the
        // dialog.
        intro.onYes();
        shadowOf(main).receiveResult(toIntro, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        WebViewDialogActivity coach = dialog(started(main));
        String url = shadowOf((WebView) coach.findViewById(R.id.activity_webviewdialog_webview)).getLastLoadedUrl();
        // The page URL must start with the server base, the dialog path and the demo agreement,
        // and must carry dialogid=14 between other parameters.
        assertTrue(url, url.startsWith(ServerConfig.sslKey + "dialog/?agreementId=demo.agreement&"));
        assertTrue(url, url.contains("&dialogid=14&"));

        // A detailed_graph redirect must close the dialog and open GraphActivity, with period=4 in
        // the link expected to arrive as TimePeriod.DAYS.
        follow(coach, "tooncoach://redirect?view=detailed_graph&message=m&data=3&period=4");
        assertTrue(coach.isFinishing());
        Intent graph = started(coach);
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals(TimePeriod.DAYS.toString(), graph.getStringExtra("param_graph_period"));

        // The intro was accepted above, so this time the dialog opens directly.
        main.showDialogMessage("14");
        WebViewDialogActivity second = dialog(started(main));
        // A main_screen redirect starts MainActivity, which must load dialog/small.html with
        // message k1 in its overlay web view.
        follow(second, "tooncoach://redirect?view=main_screen&message=k1");
        MainActivity overlaid = Robolectric.buildActivity(MainActivity.class, started(second)).setup().get();
        WebView overlay = overlaid.findViewById(R.id.overlay_layout).findViewById(R.id.activity_webviewdialog_webview);
        Demo.waitFor(() -> shadowOf(overlay).getLastLoadedUrl() != null);
        assertEquals(ServerConfig.sslKey + "dialog/small.html?message=k1", shadowOf(overlay).getLastLoadedUrl());
    }

    @Test
    public void remindMeLaterPostsANotificationThatReopensTheDialog() {
        // Starts from a stored user instead of the login form, so MainActivity is built with a
        // controller that can later pause and stop it.
        demo.storeUser();
        Demo.servePolling();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, Demo.nextStarted(first)).setup();
        MainActivity main = app.get();
        ToonSettings.setCoachIntroViewed(true);
        main.showDialogMessage("14");
        WebViewDialogActivity coach = dialog(started(main));
        follow(coach, "tooncoach://remind-me?hours=2&message=Later");
        assertTrue(coach.isFinishing());
        // MainActivity is sent to the background before the alarm and the notification are
        // checked.
        app.pause().stop();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Two hours are 7200 seconds; the alarm must be set later than now plus 7100 seconds,
        // which leaves 100 seconds for time spent before this check.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 7100 * 1000L);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

        // Runs the service as the alarm would, with the saved intent and start id 1.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the hash of the dialog id: "14".hashCode() is 49 * 31 + 52 =
        // 1571.
        Notification notification = shadowOf(notifications).getNotification("14".hashCode());
        assertEquals("Later", shadowOf(notification).getContentText().toString());
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), reopen.getComponent().getClassName());

        // Opening the notification goes through StartActivity, which passes showDialog=yes to
        // MainActivity, and MainActivity then reopens dialog 14.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, reopen).setup().get();
        Intent toMain = Demo.nextStarted(start);
        assertEquals("yes", toMain.getStringExtra("showDialog"));
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("14", dialog(started(reopened)).getIntent().getStringExtra("dialogMessage"));
    }

    @Test
    public void coachPushOpensTheMainScreenOnTheDialog() {
        // A push on screen without a target opens nothing.
        Demo.openMain(demo.loginWithDemoButton()).doOnMessageReceive("{\"title\":\"t\",\"userdata\":{}}");
        // With the intro already viewed, the push leads straight to the dialog.
        ToonSettings.setCoachIntroViewed(true);
        // The push data names the coach as its target and dialog 15.
        Intent push = new Intent().putExtra("userdata", "{\"notification_target\":\"tooncoach\",\"dialog_id\":\"15\"}");
        new PushWooshCustomService().onReceive(ToonApplication.getInstance(), push);
        // The receiver starts MainActivity from the application context, so the intent is read
        // from the application.
        Intent toMain = shadowOf(ToonApplication.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("15", dialog(started(main)).getIntent().getStringExtra("dialogMessage"));
    }
}
