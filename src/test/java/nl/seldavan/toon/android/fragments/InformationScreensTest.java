package nl.seldavan.toon.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.Demo;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.EmptyActivity;
import nl.seldavan.toon.android.activities.LoginActivity;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.activities.SelectAgreementActivity;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.pojos.net.Agreement;

/**
 * About, Copyright, Terms, Support, Your Toon, Invite friends, the tour and the Toonly notice, as a
 * user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InformationScreensTest {
    private final Demo demo = new Demo();

    @After
    public void tearDown() {
        demo.stop();
    }

    /**
     * The raw cast lets any class be passed to showFragment. Once the focus frame holds an
     * instance of that class, the same lookup is cast to T and returned.
     */
    private static <T> T show(MainActivity main, Class<T> fragment, int title) {
        main.onChanged().showFragment((Class) fragment, main.getString(title), null, true);
        Demo.waitFor(() -> fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame)));
        return fragment.cast(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_focus_frame));
    }

    /**
     * Each call removes and returns the next started intent, so two calls in a row give two
     * different intents.
     */
    private static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A down and an up at the same instant and spot, so each pair counts as a quick tap and not as
     * a long press or a drag.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void tenQuickTapsOnAboutShowTheDeviceId() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        show(main, AboutAppFragment.class, R.string.more_item_about);
        TextView id = main.findViewById(R.id.about_app_pushwoosh_id_textview);
        // Nine taps leave the id hidden and the tenth shows it, so exactly ten taps sent back to
        // back are needed.
        for (int i = 0; i < 9; i++) {
            tap(main.findViewById(R.id.about_app_layout));
        }
        assertEquals(View.GONE, id.getVisibility());
        tap(main.findViewById(R.id.about_app_layout));
        assertEquals(View.VISIBLE, id.getVisibility());
        assertEquals("UID: " + ToonApplication.getInstance().getDeviceUuid(), id.getText().toString());
    }

    @Test
    public void copyrightAndTermsOpenTheirPages() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        show(main, AboutAppFragment.class, R.string.more_item_about);
        main.findViewById(R.id.about_app_copyright_button).performClick();
        Demo.waitFor(() -> main.findViewById(R.id.about_copyright_url_textview) != null);
        main.findViewById(R.id.about_copyright_url_textview).performClick();
        Intent licence = started(main);
        assertEquals(Intent.ACTION_VIEW, licence.getAction());
        assertEquals(main.getString(R.string.url_copyright), licence.getDataString());

        // Back returns to the about screen, whose conditions button opens the terms in a web view.
        main.onBackPressed();
        Demo.waitFor(() -> main.findViewById(R.id.about_app_conditions_button) != null);
        main.findViewById(R.id.about_app_conditions_button).performClick();
        Demo.waitFor(() -> main.findViewById(R.id.activity_about_conditions_webview) != null);
        WebView terms = main.findViewById(R.id.activity_about_conditions_webview);
        // The terms load from a bundled HTML asset. A link followed from that page must be taken
        // over, with shouldOverrideUrlLoading returning true, and started as an intent carrying
        // the same URL.
        assertEquals("file:///android_asset/html/terms_mobile.html", shadowOf(terms).getLastLoadedUrl());
        assertTrue(shadowOf(terms).getWebViewClient().shouldOverrideUrlLoading(terms, "https://www.example.com/privacy"));
        assertEquals("https://www.example.com/privacy", started(main).getDataString());
    }

    @Test
    public void supportBeforeLoginOffersForumAndCall() {
        // No login here: the support button on the login screen starts an activity, which is then
        // built from that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button_support).performClick();
        EmptyActivity support = Robolectric.buildActivity(EmptyActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Before login the send-message view is hidden, leaving the customers and call buttons.
        assertEquals(View.GONE, support.findViewById(R.id.contact_contact_send_message_view).getVisibility());
        support.findViewById(R.id.contact_contact_customers_button).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(support).getNextStartedActivity().getAction());
        support.findViewById(R.id.contact_button_call).performClick();
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent builds its data from a string resource with the tel: prefix.
        assertEquals("tel:" + support.getString(R.string.contact_support_telephone_number), call.getDataString());
    }

    @Test
    public void supportMailCarriesTheClientNumber() {
        // A stored user is needed because the mail subject must end with that user's client
        // number, in parentheses with a space inside each.
        demo.storeUser();
        MainActivity main = Demo.loginStoredUser();
        show(main, ContactFragment.class, R.string.more_item_support);
        main.findViewById(R.id.contact_contact_send_message_button).performClick();
        Intent mail = started(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.contact_mail_receiver), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("( " + SessionService.getUser().seldavanClientNumber + " )"));
    }

    @Test
    public void inviteFriendsSharesTheMessage() {
        demo.storeUser();
        MainActivity main = Demo.loginStoredUser();
        show(main, InviteFriendsFragment.class, R.string.more_item_invite_friends);
        main.findViewById(R.id.invite_step1_button).performClick();
        Demo.waitFor(() -> main.findViewById(R.id.invite_step2_button) != null);
        // The agreement is looked up by the selected id so the test can check that its short
        // display name and postal code appear in the shared text.
        Agreement agreement = SessionService.getUser().getAgreementByID(ToonSettings.getSelectedAgreementId());
        main.findViewById(R.id.invite_step2_button).performClick();
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(agreement.shortDisplayName()));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(agreement.postalCode));
    }

    @Test
    public void chooseAgreementSwitchesToThePickedOne() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        // Adding a second agreement to the logged-in user gives two choices; with two, the
        // choose-agreement button must be visible.
        Agreement second = new Agreement();
        second.agreementId = "second.agreement";
        second.street = "Second street";
        SessionService.getUser().agreements.add(second);
        show(main, AboutToonFragment.class, R.string.more_item_toon);
        assertEquals(View.VISIBLE, main.findViewById(R.id.about_choose_agreement_button).getVisibility());
        main.findViewById(R.id.about_choose_agreement_button).performClick();
        SelectAgreementActivity select = Robolectric.buildActivity(SelectAgreementActivity.class, started(main)).setup().get();
        ListView list = select.findViewById(R.id.activity_select_agreement_listview);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems makes the list build its child views, so the second row exists to be
        // clicked.
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        // Picking a row must finish the select screen and store the picked id as the selected
        // agreement.
        Demo.waitFor(select::isFinishing);
        assertEquals("second.agreement", ToonSettings.getSelectedAgreementId());

        // Once the session is gone the list is empty.
        ReflectionHelpers.setStaticField(SessionService.class, "currentUser", null);
        // With the static user cleared by reflection, a fresh select screen must still build and
        // show zero rows.
        SelectAgreementActivity signedOut = Robolectric.buildActivity(SelectAgreementActivity.class).setup().get();
        assertEquals(0, ((ListView) signedOut.findViewById(R.id.activity_select_agreement_listview)).getAdapter().getCount());
    }

    @Test
    public void tourFromTheDrawerGoesToItsEnd() {
        MainActivity main = Demo.openMain(demo.loginWithDemoButton());
        show(main, SetupTourFragment.class, R.string.more_item_tour);
        ViewPager pager = main.findViewById(R.id.activity_tour_view_pager);
        Demo.waitFor(() -> pager.getAdapter() != null);
        // Jumps to the last page with no animation. The pager can hold several pages as children,
        // so the loop keeps the last start button among them that is visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Demo.waitFor(() -> pager.getChildCount() > 0);
        View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.activity_tour_button_start_toon);
            if (candidate.getVisibility() == View.VISIBLE) {
                button = candidate;
            }
        }
        // The flag is reset first, so the assertion shows the button click is what set it.
        ToonSettings.setTourDone(false);
        button.performClick();
        // Finishing the tour must remove its pager from the activity's views.
        Demo.waitFor(() -> main.findViewById(R.id.activity_tour_view_pager) == null);
        assertTrue(ToonSettings.isTourDone());
    }

    @Test
    public void changedToonlyFlagShowsTheNoticeOnce() {
        // Saves the flag for the demo agreement so that the first open of main starts the notice
        // activity from the application context.
        ToonSettings.setSavedIsToonly("demo.agreement", true);
        Intent toMain = demo.loginWithDemoButton();
        Demo.openMain(toMain);
        Intent notice = shadowOf(ToonApplication.getInstance()).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), notice.getComponent().getClassName());
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, notice).setup().get();
        Demo.waitFor(() -> ((ViewPager) empty.findViewById(R.id.activity_tour_view_pager)).getAdapter() != null);
        assertTrue(empty.findViewById(R.id.activity_tour_view_pager).findViewById(R.id.view_tour_page_first_line) != null);
        assertEquals(empty.getString(R.string.toonly_popup_title_down),
                ((TextView) empty.findViewById(R.id.view_tour_page_first_line)).getText().toString());

        // Opening main again with the same intent must start nothing, so the notice appears only
        // once.
        Demo.openMain(toMain);
        assertNull(shadowOf(ToonApplication.getInstance()).getNextStartedActivity());
    }
}
