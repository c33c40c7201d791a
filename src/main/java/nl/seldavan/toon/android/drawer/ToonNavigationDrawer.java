/*
 * Builds and runs the app's side navigation: setUpToolbar takes the toolbar and menu icon,
 * inflates the drawer layout into this view and calls initViews, which wires the list, adapter and
 * listeners. buildMenuItems fills menuItems from feature flags and the current ToonState, and
 * refreshMenu rebuilds it later. A list click reaches onMenuItemSelected after a delay, which logs
 * a KPI sample and then starts GraphActivity, clears the back stack for home, or replaces the main
 * frame through showFragment. The toolbar can also swap in a custom action bar and later get back
 * its saved title, icon and demo banner.
 */
package nl.seldavan.toon.android.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;

import java.util.ArrayList;
import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.smokedetectors.DrawerMenuAdapter;
import nl.seldavan.toon.android.activities.ActivityBase;
import nl.seldavan.toon.android.activities.GraphActivity;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.enums.PermissionType;
import nl.seldavan.toon.android.fragments.AboutAppFragment;
import nl.seldavan.toon.android.fragments.AboutToonFragment;
import nl.seldavan.toon.android.fragments.ActualFragment;
import nl.seldavan.toon.android.fragments.BoilerStatusFragment;
import nl.seldavan.toon.android.fragments.ContactFragment;
import nl.seldavan.toon.android.fragments.HolidayFragment;
import nl.seldavan.toon.android.fragments.InviteFriendsFragment;
import nl.seldavan.toon.android.fragments.SecurityFragment;
import nl.seldavan.toon.android.fragments.SetupTourFragment;
import nl.seldavan.toon.android.fragments.SlidingTabsFragment;
import nl.seldavan.toon.android.fragments.SmokeDetectorTourFragment;
import nl.seldavan.toon.android.fragments.SmokeDetectorsFragment;
import nl.seldavan.toon.android.fragments.TemperatureSettingsFragment;
import nl.seldavan.toon.android.fragments.TipsFragment;
import nl.seldavan.toon.android.fragments.WeekProgramFragment;
import nl.seldavan.toon.android.newservice.BaseApiService;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.ToonState;
import nl.seldavan.toon.android.pojos.DrawerMenuListItem;
import nl.seldavan.toon.android.utils.ToonFeatures;
import nl.seldavan.toon.android.views.DemoLayout;

/**
 * The context must be an activity that can be cast to FragmentActivity and ActivityBase, and to
 * MainActivity for the custom action bar. setUpToolbar must run before the other methods, since
 * toolbar, logo, drawerLayout, adapter and drawerState are first set from it.
 */
public class ToonNavigationDrawer extends LinearLayout {

    /**
     * Package-private so NavigationItemClickListener can close the drawers.
     */
    DrawerLayout drawerLayout;
    private LinearLayout leftDrawer;
    private ListView drawerList;

    private Toolbar toolbar;
    private ImageView logo;
    private LinearLayout demoLayout;

    private DrawerMenuAdapter adapter;

    private int menuSelection = 0;
    private long timestamp = 0;

    /**
     * Written by DrawerStateListener on open and close, and read while sliding to pick the
     * direction of the icon animation.
     */
    boolean drawerOpen = false;

    /**
     * Chooses the home item's fragment in buildMenuItems; it is null until setUpToolbar, so
     * building the menu earlier would throw NullPointerException.
     */
    private DrawerState drawerState;

    /**
     * One list instance, filled in place by buildMenuItems and handed to the adapter in initViews.
     */
    private List<DrawerMenuListItem> menuItems = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * navigationIcon and savedTitle hold what setCustomViewToolbar takes off the toolbar, for
     * restoreToolbar to put back.
     */
    private Drawable navigationIcon;
    private String savedTitle;

    private Context context;
    /**
     * Non-null exactly while the custom action bar is shown; hasCustomActionBar tests it.
     */
    private View customView = null;
    /**
     * Package-private for DrawerStateListener, which sets its animation offset while the drawer
     * slides.
     */
    MaterialMenuIconToolbar materialMenu;

    /**
     * Each constructor only stores the context; no child views exist until setUpToolbar.
     */
    public ToonNavigationDrawer(Context context) {
        super(context);
        this.context = context;

    }

    public ToonNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ToonNavigationDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Called through DelayedItemSelect once the drawer has closed. An item with no activityClass
     * does nothing; every other item first logs its tracking id as a KPI sample. Other pages go
     * through showFragment with popBackStack true, so a menu page replaces whatever stack was
     * there instead of piling up.
     */
    void onMenuItemSelected(DrawerMenuAdapter adapter, int position) {

        Class<?> activityClass = adapter.getItem(position).mActivityClass;
        String trackingId = adapter.getItem(position).mTrackingId;
        String headerTitle = context.getResources().getString(adapter.getItem(position).mTextResId);

        if (activityClass != null) {

            LoginKpiService.logSampleKpi(context, SessionService.getUser(), trackingId);

            //smoke detectors
            if (activityClass.equals(SmokeDetectorsFragment.class)) {
                // Until the smoke detector tour is done, and outside demo mode, the tour fragment
                // opens instead, with an empty header.
                if (!ToonSettings.isSmokeDetectorTourDone()) {
                    if (!BaseApiService.isDemoMode()) {
                        activityClass = SmokeDetectorTourFragment.class;
                        headerTitle = "";
                    }
                }
            }

            //graphs
            if (activityClass.equals(GraphActivity.class)) {
                // Graphs open as a separate activity, so the toolbar, logo and back stack are left
                // as they are.
                Intent i = new Intent(context, GraphActivity.class);
                ((ActivityBase) context).startActivityWithTransition(i);

            } else {

                // handle the special cases with different fragments
                if (activityClass.equals(SetupTourFragment.class) || activityClass.equals(SmokeDetectorTourFragment.class)) {
                    // Both tours run without a toolbar; any other fragment shows it again.
                    setVisibilityToolbar(GONE);
                } else {
                    setVisibilityToolbar(VISIBLE);
                }

                if (activityClass.equals(ActualFragment.class) || activityClass.equals(SlidingTabsFragment.class)) {
                    // The logo shows only on the two home fragments.
                    setVisibilitySeldavanLogo(VISIBLE);
                } else {
                    setVisibilitySeldavanLogo(GONE);
                }

                // handle the home tab depending on drawer state
                if (activityClass.equals(SlidingTabsFragment.class) || activityClass.equals(ActualFragment.class)) {
                    // go back to home
                    popBackStack();
                    // Home is reached by emptying the back stack rather than adding an entry; the
                    // blank title matches what showFragment sets for the two home classes.
                    toolbar.setTitle("");

                } else {
                    // go forward to a new page
                    showFragment(activityClass, headerTitle, null, true);

                }

            }
        }
    }

    /**
     * Swaps the toolbar content for customView: the current title (empty when null) and navigation
     * icon are saved for restoreToolbar, the title and demo banner are hidden, and the content
     * insets are zeroed so the view can span the full width.
     */
    public void setCustomViewToolbar(View customView) {
        savedTitle = toolbar.getTitle() != null ? toolbar.getTitle().toString() : "";
        ((MainActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(false);

        DemoLayout demoLayout = (DemoLayout) this.toolbar.findViewById(R.id.layout_demo);
        demoLayout.setVisibility(View.GONE);

        navigationIcon = toolbar.getNavigationIcon();
        toolbar.setNavigationIcon(null);
        this.toolbar.setContentInsetsAbsolute(0, 0);
        this.toolbar.addView(customView);


    }

    /**
     * Undoes setCustomViewToolbar: the demo banner again follows demo mode, the saved icon and
     * title return, and customView is taken off the toolbar.
     */
    public void restoreToolbar(View customView) {
        ((MainActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(false);
        DemoLayout demoLayout = (DemoLayout) this.toolbar.findViewById(R.id.layout_demo);
        demoLayout.setVisibility(BaseApiService.isDemoMode() ? View.VISIBLE : View.GONE);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setTitle(savedTitle);
        this.toolbar.removeView(customView);
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name every back-stack entry
     * is popped, going back to the state before the first entry was added. An
     * IllegalStateException from the manager is printed and otherwise ignored.
     */
    public void popBackStack() {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        try {
            fragmentManager.popBackStack(null, 1);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Entry point, to be called once before anything else. The navigation click toggles the
     * drawer; the drawer layout is inflated with attachToRoot false and then added as a child, so
     * initViews can find its views through findViewById on this view.
     */
    public void setUpToolbar(Toolbar toolBar, MaterialMenuIconToolbar materialMenu) {

        // Reset here so the home item maps to ActualFragment until setDrawerState and refreshMenu
        // change it.
        drawerState = DrawerState.NOT_INITIALIZED;
        this.toolbar = toolBar;
        this.materialMenu = materialMenu;
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        inflater = LayoutInflater.from(context);
        LinearLayout mylinearlay = (LinearLayout) inflater.inflate(R.layout.navigation_drawer, this, false);
        addView(mylinearlay);

        // reference the enecologo imageview in the actionbar
        logo = (ImageView) this.toolbar.findViewById(R.id.icon_seldavan_white);

        // Must come last: initViews reads the toolbar, materialMenu and the layout inflated above.
        initViews();
    }

    /**
     * Reached from NavigationClickListener. Before opening, the adapter is notified so badge
     * counts redraw, and the icon is put in the X state.
     */
    final void toggleDrawer() {

        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            materialMenu.getDrawable().a(true);
            drawerLayout.closeDrawer(leftDrawer);

        } else {
            adapter.notifyDataSetChanged();
            materialMenu.getDrawable().a(false);
            materialMenu.setState(MaterialMenuDrawable.IconState.X);
            drawerLayout.openDrawer(leftDrawer);
        }
    }


    /**
     * Rebuilds menuItems from scratch, and the order of adds is the order on screen. Home, graphs,
     * tour, security and your-Toon entries are always present; the others depend on ToonFeatures
     * flags and the state. The last three arguments carry a badge count, text color and
     * background, all 0 where an item has none.
     */
    private void buildMenuItems() {
        // May be null before any state arrives; each use below checks it.
        ToonState toonState = ToonStateManager.getToonState();
        this.menuItems.clear();
        // The home target follows drawerState: SlidingTabsFragment only for WITH_SLIDING_TAB,
        // otherwise ActualFragment, NOT_INITIALIZED included.
        this.menuItems.add(new DrawerMenuListItem(R.string.menu_label_home, R.drawable.menu_home, drawerState.equals(DrawerState.WITH_SLIDING_TAB) ? SlidingTabsFragment.class : ActualFragment.class, "home", 0, 0, 0));


        // holiday -----------------------------------------------------------------------------
        if (ToonFeatures.isHolidayModeEnabled()) {
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_holiday, R.drawable.menu_holiday, HolidayFragment.class, "more.holiday", 0, 0, 0));
        }

        // weekprogram -----------------------------------------------------------------------------
        if (ToonFeatures.isWeekProgramEnabled()) {
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_week_program, R.drawable.menu_weekprogram, WeekProgramFragment.class, "more.weekprogram", 0, 0, 0));
        }


        // Temperatuur regeling -----------------------------------------------------------------------------
        if (ToonFeatures.isTemperatureSettingsEnabled()) {
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_temperature, R.drawable.menu_temperature, TemperatureSettingsFragment.class, "more.temperaturesettings", 0, 0, 0));
        }

        // grafieken -----------------------------------------------------------------------------
        this.menuItems.add(new DrawerMenuListItem(R.string.more_item_graph, R.drawable.menu_graphs, GraphActivity.class, "more.graph", 0, 0, 0));

        // ToonCoach -----------------------------------------------------------------------------
        if (ToonFeatures.isToonCoachEnabled()) {
            // The coach badge is 1 while the application says a dialog should show, else 0.
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_coach, R.drawable.menu_mijn_tips, TipsFragment.class, "more.coach", ToonApplication.getInstance().shouldShowDialog() ? 1 : 0, R.color.white, R.drawable.promotion_notifier_background));
        }

        // Smokedetectors -----------------------------------------------------------------------------
        if (ToonFeatures.isSmokeDetectorsEnabled()) {
            // Listed only when the state holds at least one smoke detector device; the badge count
            // comes from the detectors.
            if (toonState != null && (toonState.smokeDetectors != null && toonState.smokeDetectors.device.size() > 0)) {
                this.menuItems.add(new DrawerMenuListItem(R.string.more_item_smokedetectors, R.drawable.menu_smokedetectors, SmokeDetectorsFragment.class, "more.sd", toonState.smokeDetectors.getBadgeCount(), R.color.white, R.drawable.promotion_notifier_background));
            }
        }

        // Mijn ketel -----------------------------------------------------------------------------
        if (ToonFeatures.isBoilerManagementEnabled()) {
            if (SessionService.isBoilerManagement()) {
                // The OK icon needs a state whose error info reports no error; a missing state or
                // missing error info gives the error icon.
                int iconResource = ((toonState != null) && toonState.boilerErrorInfo != null && !toonState.boilerErrorInfo.hasError()) ? R.drawable.menu_ketelcomfort_ok : R.drawable.icon_boiler_error;
                // Without a state the badge count is 0.
                this.menuItems.add(new DrawerMenuListItem(R.string.more_item_boiler, iconResource, BoilerStatusFragment.class, "more.kc", toonState != null ? toonState.getBoilerBadgeCount() : 0, R.color.white, R.drawable.promotion_notifier_background));
            }
        }

        // nodig vrienden -----------------------------------------------------------------------------
        if (ToonFeatures.isInviteFriendsEnabled() && toonState != null && toonState.benchmarkInfo != null && PermissionType.fromValue(toonState.benchmarkInfo.permission).equals(PermissionType.ALLOWED_FRIEND)) {
            // Shown only when the benchmark permission value maps to ALLOWED_FRIEND.
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_invite_friends, R.drawable.menu_invite_friends, InviteFriendsFragment.class, "more.friends", 0, 0, 0));
        }
        // maak een rondje -----------------------------------------------------------------------------
        this.menuItems.add(new DrawerMenuListItem(R.string.more_item_tour, R.drawable.menu_more_tour, SetupTourFragment.class, "more.tour", 0, 0, 0));
        // ondersteuning -----------------------------------------------------------------------------
        if (ToonFeatures.isSupportEnabled()) {
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_support, R.drawable.menu_support, ContactFragment.class, "more.support", 0, 0, 0));
        }
        // beveiliging -----------------------------------------------------------------------------
        this.menuItems.add(new DrawerMenuListItem(R.string.more_item_security, R.drawable.menu_security, SecurityFragment.class, "more.security", 0, 0, 0));
        // jouw toon -----------------------------------------------------------------------------
        this.menuItems.add(new DrawerMenuListItem(R.string.more_item_toon, R.drawable.menu_toon, AboutToonFragment.class, "more.yourtoon", 0, 0, 0));
        // more about the app -----------------------------------------------------------------------------
        if (ToonFeatures.isAboutEnabled()) {
            this.menuItems.add(new DrawerMenuListItem(R.string.more_item_about, R.drawable.menu_info, AboutAppFragment.class, "more.about", 0, 0, 0));
        }

    }

    /**
     * Sets toolbar visibility, logo visibility and title in one call; both ints are View
     * visibility constants such as VISIBLE or GONE.
     */
    public void setToolbarState(int visible, int seldavan, String title) {
        toolbar.setVisibility(visible);
        logo.setVisibility(seldavan);
        toolbar.setTitle(title);

    }

    private void setVisibilitySeldavanLogo(int visibility) {
        logo.setVisibility(visibility);
    }

    public void setVisibilityToolbar(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void setDrawerState(DrawerState drawerState) {
        this.drawerState = drawerState;
    }

    public DrawerState getDrawerState() {
        return drawerState;
    }

    /**
     * Returns true when the drawer was open and a close was started, false when it was already
     * closed.
     */
    public boolean closeDrawer() {
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Call after the state or feature flags change: rebuilds the same list, hands it to the
     * adapter again and redraws.
     */
    public void refreshMenu() {

        buildMenuItems();
        adapter.setItems(menuItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the application-wide badge count, passes it to the menu drawable and invalidates it so
     * the toolbar icon redraws with the new count.
     */
    public void syncMaterialMenu() {
        int count = ToonApplication.getInstance().getBadgeCount();
        materialMenu.getDrawable().a(materialMenu.getDrawable().a());
        materialMenu.getDrawable().a(count);
        materialMenu.getDrawable().invalidateSelf();
    }

    /**
     * Replaces the content of activity_main_focus_frame with a new cls instance made through its
     * no-argument constructor, which must be public. With popBackStack true the stack is cleared
     * first, so the new page sits alone above the base state. The transaction joins the back stack
     * under title, and the toolbar shows title except for the two home classes.
     */
    public void showFragment(Class<?> cls, String title, Bundle arguments, boolean popBackStack) {

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        if (popBackStack) {
            popBackStack();
        }

        Fragment fragment = null;
        try {
            fragment = (Fragment) cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Arguments go on before the transaction, so the fragment has them when it is created.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.activity_main_focus_frame, fragment)

                .addToBackStack(title)

                .commit();
        toolbar.setTitle((cls.equals(ActualFragment.class) || cls.equals(SlidingTabsFragment.class)) ? "" : title);


    }

    /**
     * Called by setUpToolbar. The demo banner shows only in demo mode. The adapter is built on the
     * menuItems list itself, and refreshMenu later rebuilds that list and sets it again.
     */
    public void initViews() {
        demoLayout = (LinearLayout) this.toolbar.findViewById(R.id.layout_demo);
        demoLayout.setVisibility(BaseApiService.isDemoMode() ? View.VISIBLE : View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        leftDrawer = (LinearLayout) findViewById(R.id.activity_main_left_drawer);
        drawerList = (ListView) findViewById(R.id.activity_main_left_drawer_list);
        // Uses materialMenu, so setUpToolbar must have stored it first.
        syncMaterialMenu();


        drawerList.setOnItemClickListener(new NavigationItemClickListener(this));

        buildMenuItems();
        adapter = new DrawerMenuAdapter(context, menuItems);
        drawerList.setAdapter(adapter);

        // DrawerStateListener keeps drawerOpen and the menu icon in step with the drawer.
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }


    /**
     * Shows a custom bar with cancel and done buttons; while one is already shown the call does
     * nothing. Both buttons share listener, which must tell them apart by view id.
     */
    public void showActionBarWithButtons(OnClickListener listener) {
        if (this.customView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Create the view to be used
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // A throwaway LinearLayout parent lets inflate resolve layout params without attaching
            // the view.
            View customView = li.inflate(R.layout.holiday_actionbar, new LinearLayout(context), false);

            customView.setLayoutParams(params);

            customView.findViewById(R.id.action_cancel).setOnClickListener(listener);
            customView.findViewById(R.id.action_done).setOnClickListener(listener);
            setCustomViewToolbar(customView);

            // Stored last, after setCustomViewToolbar has saved the toolbar's title and icon.
            this.customView = customView;
        }

    }

    /**
     * Does nothing when no custom bar is shown; otherwise restores the toolbar and clears the
     * field so a new bar can be shown.
     */
    public void hideCustomActionBar() {
        if (hasCustomActionBar()) {
            restoreToolbar(this.customView);
            this.customView = null;
        }
    }

    public boolean hasCustomActionBar() {
        return this.customView != null;
    }

}
