/*
 * Runs the main screen: a toolbar whose material menu icon is driven by ToonNavigationDrawer, and
 * a SlidingTabsFragment created on the first device-config event. Intent extras and the
 * application's pending push notification or notification id decide whether a stored dialog, the
 * smoke detectors fragment or an overlay opens on create or resume. onResume sends users with no
 * stored username to StartActivity. It also shows a blocking progress dialog when the cached toon
 * state is older than 30 seconds; onCodeReset later dismisses it. Bus event handlers refresh the
 * drawer menu, and back presses close the drawer before unwinding the fragment back stack.
 */
package nl.seldavan.toon.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;
import com.squareup.otto.Subscribe;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.FlavorUtils;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.drawer.ToonNavigationDrawer;
import nl.seldavan.toon.android.events.BenchmarkInfoHolder;
import nl.seldavan.toon.android.events.NetworkErrorEvent;
import nl.seldavan.toon.android.events.ToonStateHolder;
import nl.seldavan.toon.android.fragments.SmokeDetectorsFragment;
import nl.seldavan.toon.android.fragments.SlidingTabsFragment;
import nl.seldavan.toon.android.helpers.FontCache;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.BoilerChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfigStatesChangedEvent;
import nl.seldavan.toon.android.newservice.pojos.SmokeDetectorsChangedEvent;
import nl.seldavan.toon.android.pojos.net.PushNotification;
import nl.seldavan.toon.android.utils.AppLogger;
import nl.seldavan.toon.android.utils.ProgressDialogFactory;
import nl.seldavan.toon.android.utils.ToonFeatures;

public class MainActivity extends ActivityBase  {

    /**
     * 30 seconds in milliseconds. onResume compares it against the cached state's timestamp, which
     * is in seconds.
     */
    private long refreshIntervalMs = 30 * 1000L;
    private ProgressDialog progressDialog;
    /**
     * Stays null until the first DeviceConfigStatesChangedEvent; the null is what marks an event
     * as the first one.
     */
    private SlidingTabsFragment tooncoachFragment = null;
    private ToonNavigationDrawer drawer;
    /**
     * The device flag last given to tooncoachFragment, kept so unchanged flags cause no update.
     */
    private boolean hasDevices = false;

    private Toolbar toolbar;

    private MaterialMenuIconToolbar materialMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitle("");

        toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);

        materialMenu = new MainMenuDrawable(this, this, -1, MaterialMenuDrawable.Stroke.THIN, FontCache.getInstance().getTypeface("fonts/OpenSans-Semibold.ttf"));
        drawer = (ToonNavigationDrawer) findViewById(R.id.toon_navigation);

        // The drawer drives the menu icon from here on. onSaveInstanceState saves the icon's state
        // and onPostCreate restores it.
        drawer.setUpToolbar(toolbar, materialMenu);

        ToonApplication.getInstance().handleToonlyUpgrade();

        if (getIntent().getStringExtra("showDialog") != null) {
            Log.d("MainActivity", "ACTIVITY_SHOW_DIALOG ");
            // The extra is removed before the dialog opens, so onActivityResult, which checks the
            // same extra, does not show the dialog again.
            getIntent().removeExtra("showDialog");
            showDialogMessage(getStoredDialogMessage());
        }

        // Set by a smoke detector push.
        if (getIntent().getStringExtra("showBoiler") != null) {
            Log.d("MainActivity", "ACTIVITY_SHOW_BOILER ");
            getIntent().removeExtra("showBoiler");
            drawer.showFragment(SmokeDetectorsFragment.class, getString(R.string.more_item_smokedetectors), null,false);
        }

        initOverlayViews();
        findNoConnectionViews();

        if (this.getIntent().getStringExtra("messageKey") != null) {
            String messageKey = this.getIntent().getStringExtra("messageKey");
            Log.d("MainActivity", "showWebViewOverlay ");
            showOverlay(messageKey);
            // The notification id is cleared after the overlay opens, so onResume's own
            // notification-id branch does not show it a second time.
            ToonApplication.getInstance().setNotificationId(null);
        }

        // Drops any pending push notification once creation has handled the intent extras.
        ToonApplication.getInstance().setPushNotification((PushNotification) null);
    }

    /**
     * Returns the drawer instance set in onCreate.
     */
    public ToonNavigationDrawer onChanged() {
        return drawer;
    }

    @Override
    protected void onPostCreate(Bundle savedinstanceState) {
        super.onPostCreate(savedinstanceState);
        // Runs after onCreate and after any state restore, so the menu icon matches the restored
        // state.
        materialMenu.syncState(savedinstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The material menu state is written into the bundle before super saves the rest.
        materialMenu.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        return true;
    }

    @Override
    public void onResume() {
        try {
            // Registration happens before super.onResume. Registering twice throws
            // IllegalArgumentException, which is logged and ignored so the resume goes on.
            ToonApplication.getInstance().getAppLifecycleListener().register(this);
        } catch (IllegalArgumentException e) {
            Log.e(this.getClass().getSimpleName(), "Otto bus already registered");
        }

        super.onResume();

        // Are we logged in?
        if (ToonSettings.getUsername() == null || ToonSettings.getUsername().isEmpty()) {
            // A null or empty stored username means nobody is logged in, so StartActivity opens
            // and this activity finishes.
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
            finish();
        }
        else { // show a spinner if the stored toon state is older than the refresh interval
            // Example: timestamp 1,700 s becomes 1,700,000 ms, plus 30,000 gives 1,730,000. At a
            // current time of 1,735,000 ms the state is stale and the dialog appears. With no
            // cached state, no dialog appears. The dialog cannot be canceled by back or by an
            // outside touch, so it stays until onCodeReset dismisses it.
            if (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().timestamp * 1000L + refreshIntervalMs < System.currentTimeMillis()) {

                progressDialog = ProgressDialogFactory.createProgressDialog(this, null);
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        if (ToonApplication.getInstance().getNotificationId() != null) {
            Log.d("MainActivity", "showWebViewOverlay from itself");
            // Before the overlay opens, the back stack is popped and the toolbar is reset to its
            // default look.
            drawer.popBackStack();
            drawer.setToolbarState(0, 0, ""); // clear old titles
            showOverlay(ToonApplication.getInstance().getNotificationId());
            ToonApplication.getInstance().setNotificationId(null);
        }

        if (ToonApplication.getInstance().getPushNotification() != null) {
            Log.d("MainActivity", "showWebViewOverlay from notification");
            // "tooncoach" shows the stored dialog, and "smokedetector" opens the smoke detectors.
            if (ToonApplication.getInstance().getPushNotification().notification_target.equals("tooncoach")) {
                Log.d("MainActivity", "ACTIVITY_SHOW_DIALOG ");
                getIntent().removeExtra("showDialog");
                showDialogMessage(getStoredDialogMessage());
            }
            if (ToonApplication.getInstance().getPushNotification().notification_target.equals("smokedetector")) {
                Log.d("MainActivity", "ACTIVITY_SHOW_BOILER ");
                getIntent().removeExtra("showBoiler");
                drawer.showFragment(SmokeDetectorsFragment.class, getString(R.string.more_item_smokedetectors), null,false);
            }
            ToonApplication.getInstance().setPushNotification((PushNotification) null);
        }

        // The drawer menu is refreshed on every resume.
        onDialogDismissed();// update the menu
    }

    @Override
    public void onPause() {
        try {
            ToonApplication.getInstance().getAppLifecycleListener().unregister(this);
        } catch (IllegalArgumentException e) {
            AppLogger.logErrorWithThrowable(this.getClass().getSimpleName(), "Tried to unregister unregistered class", e);
        }
        // The spinner is dismissed on pause; if the state is still stale, onResume shows a new
        // one.
        onCodeReset();
        super.onPause();
    }

    @Subscribe
    public void onDeviceConfigStatesChangedEvent(DeviceConfigStatesChangedEvent event) {
        // A null event, null config info, or a null or empty device list all count as "no
        // devices".
        boolean deviceBooleanValue = false;
        if (event != null) {
            if (event.mDeviceConfigInfo != null) {
                if (event.mDeviceConfigInfo.device != null && event.mDeviceConfigInfo.device.size() > 0) {
                    deviceBooleanValue = true;
                }
            }
        }

        // Example: a first event with 2 devices sets hasDevices to true and adds the fragment. A
        // later event with an empty list calls setHasControlPanel(false). A further empty event
        // changes nothing.
        if (tooncoachFragment == null) {
            hasDevices = deviceBooleanValue;
            tooncoachFragment = SlidingTabsFragment.newInstance(deviceBooleanValue);

            if (tooncoachFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.activity_main_focus_frame, tooncoachFragment);
                transaction.commit();
            }

        } else if (hasDevices != deviceBooleanValue) {
            hasDevices = deviceBooleanValue;
            tooncoachFragment.setHasControlPanel(deviceBooleanValue);
        }

    }

    @Subscribe
    public void onBenchmarkInfoChangeEvent(BenchmarkInfoHolder event) {
        if (event != null && ToonFeatures.isInviteFriendsEnabled()) {
        }
    }

    @Subscribe
    public void onSmokeDetectorsChangedEvent(SmokeDetectorsChangedEvent event) {
        // The menu is refreshed only when the smoke detectors feature is enabled; the boiler
        // handler below follows the same pattern.
        if (event != null && ToonFeatures.isSmokeDetectorsEnabled()) {
            onDialogDismissed(); // triggered menu.refresh
        }
    }

    @Subscribe
    public void onBoilerChangedEvent(BoilerChangedEvent event) {
        if (event != null && ToonFeatures.isBoilerManagementEnabled()) {
            onDialogDismissed(); // triggered menu.refresh
        }
    }

    @Subscribe
    public void onNetworkErrorEvent(NetworkErrorEvent event) {
        // Dismissing the spinner on a network error matters because showNoConnection does nothing
        // while the spinner is showing.
        onCodeReset();
    }


    @Override
    public void onBackPressed() {
        // Back-stack handling runs only when closeDrawer returns false.
        if (!drawer.closeDrawer()) {

            FragmentManager supportFragmentManager = getSupportFragmentManager();

            switch (supportFragmentManager.getBackStackEntryCount()) {
                case 0: // Back press should be passed to activity
                    super.onBackPressed();
                    break;
                case 1: // Back press should be used to pop up the backstack
                    try {
                        // With one entry, popping everything inclusively empties the stack. An
                        // IllegalStateException is printed and ignored, and the toolbar is reset
                        // either way.
                        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    drawer.setToolbarState(0, 0, ""); // make the topbar look default
                    break;
                default: // > 1 pop the fragment backstack
                    {

                        // With more than one entry, one entry is popped. The toolbar is then
                        // titled with the name of the entry at index count-1, and View.GONE is
                        // passed as the second state value.
                        supportFragmentManager.popBackStack();
                        final String entryName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

                        drawer.setToolbarState(0, View.GONE, entryName);

                        break;
                    }
            }
        }
    }

    /**
     * Rebuilds the drawer menu and brings the menu icon back in sync. onResume and the feature
     * events call it.
     */
    public void onDialogDismissed() {
        drawer.refreshMenu();
        drawer.syncMaterialMenu();
    }

    @Subscribe
    public void onToonStateChangedEvent(ToonStateHolder holder) {
        // A fresh state hides the offline view and ends any waiting spinner.
        hideNoConnection();
        onCodeReset();
    }

    @Override
    public void showNoConnection() {
        // The offline view is shown only when no progress dialog is showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            Log.d(this.getClass().getSimpleName(), "Offline since");
            FlavorUtils.logMessage("Offline since");
            super.showNoConnection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After another activity returns, a showDialog extra still on the intent shows the stored
        // dialog once and is then removed.
        if (getIntent().getStringExtra("showDialog") != null) {
            Log.d("MainActivity", "ACTIVITY_SHOW_DIALOG ");
            getIntent().removeExtra("showDialog");
            showDialogMessage(getStoredDialogMessage());
        }
    }


    /**
     * Handles a null or already hidden dialog, so callers need no checks of their own.
     */
    private void onCodeReset(){
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
