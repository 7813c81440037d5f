/*
 * Hosts the main screen: a three-page pager of reports, dashboard and map fragments under a custom
 * toolbar, a navigation drawer menu, and an overlay view that shows full-screen signal fragments
 * for incoming alerts. onCreate sets up the tabs, toolbar and test icon, and on a fresh launch
 * shows the cold-start dialogs. onResume rebuilds the drawer, starts the base service if needed,
 * subscribes to the notification, route, country, information-popup and drive-state buses, and
 * starts the queue manager that onPause resets. Bus events reach the handler methods below, which
 * switch tabs, swap signal fragments or open dialogs. Views are fetched through a per-activity id
 * cache, and tab positions are converted to fragments through tabsOrder.
 */
package nl.talririx.controllers.activities.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import nl.talririx.TalririxApplication;
import nl.talririx.controllers.activities.about.AboutActivity;
import nl.talririx.controllers.activities.account.AccountActivity;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.parking.onboarding.ParkingOnboardingActivity;
import nl.talririx.controllers.activities.roadassist.AnwbActivity;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.controllers.activities.statistics.StatisticsActivity;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.pager.FragmentListPagerAdapter;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.dialogs.flitspaal.EuropeModeDialog;
import nl.talririx.controllers.dialogs.exit.ExitDialog;
import nl.talririx.controllers.dialogs.parking.ParkingDestinationReachedDialog;
import nl.talririx.controllers.dialogs.parking.ParkingSummaryDialog;
import nl.talririx.controllers.dialogs.privacy.PrivacyPolicyDialog;
import nl.talririx.controllers.dialogs.privacy.terms.WalkthroughDialog;
import nl.talririx.controllers.dialogs.arrived.RouteArrivedDialog;
import nl.talririx.controllers.dialogs.routedialogs.TestManagerPopup;
import nl.talririx.controllers.dialogs.whatsnew.ChristmasDialog;
import nl.talririx.controllers.dialogs.whatsnew.WhatsNewCalendarDialog;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.controllers.fragments.dashboard.BaseDashboardFragment;
import nl.talririx.controllers.fragments.dashboard.DashboardFragment;
import nl.talririx.controllers.fragments.map.MainMapFragment;
import nl.talririx.controllers.fragments.overview.ReportsFragment;
import nl.talririx.controllers.fragments.signal.AvgSpeedCheckFragment;
import nl.talririx.controllers.fragments.signal.FlisterFragment;
import nl.talririx.controllers.fragments.signal.IncidentFragment;
import nl.talririx.controllers.fragments.signal.PoliceHotspotFragment;
import nl.talririx.controllers.fragments.signal.SpeedCamFragment;
import nl.talririx.controllers.fragments.signal.SpeedTrapFragment;
import nl.talririx.controllers.fragments.signal.TrafficJamFragment;
import nl.talririx.controllers.fragments.cits.BridgeClosedFragment;
import nl.talririx.controllers.fragments.cits.SpeedAdviceFragment;
import nl.talririx.controllers.fragments.cits.WeatherFragment;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.extensions.ViewVisibility;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.bus.GlobalEventBus;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.connection.ConnectionBuses;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.touch.ViewPressHighlighter;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.location.GpsSettingsChecker;
import nl.talririx.managers.purchase.ProPurchaseManager;
import nl.talririx.managers.queue.QueueManager;
import nl.talririx.managers.queue.DestroyedListener;
import nl.talririx.managers.queue.QueueManagerHolder;
import nl.talririx.models.bus.AppLaunchBusProvider;
import nl.talririx.models.bus.AppLaunchState;
import nl.talririx.models.bus.InformationStateBusProvider;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteHint;
import nl.talririx.models.list.menu.DividerListItem;
import nl.talririx.models.list.menu.FeedbackListItem;
import nl.talririx.models.list.menu.IconTextListItem;
import nl.talririx.models.list.menu.LogoListItem;
import nl.talririx.models.list.menu.SpacerListItem;
import nl.talririx.models.list.menu.UpgradeListItem;
import nl.talririx.models.list.parking.ParkingMenuListItem;
import nl.talririx.models.list.resource.ResourceListItem;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.base.TalririxBaseService_;
import nl.talririx.services.parking.Parking4411BusKt;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.tripregistration.TripRegistrationActivity;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.RegistrationManager;
import nl.talririx.util.ScreenUtils;
import nl.talririx.licenseplate.ParkingIntents;
import nl.talririx.views.CustomTabLayout;
import nl.talririx.views.DrivingModeView;
import nl.talririx.views.FullScreenSignalView;
import nl.talririx.views.ImageViewWithHoverModeAlpha;
import nl.talririx.views.NonSwipeableViewPager;
import nl.talririx.views.RouteSuggestionView;
import nl.talririx.views.AutoCloseCallback;
import nl.talririx.views.ConnectivityCallback;
import nl.talririx.views.SubscribeAction;
import nl.talririx.views.SwipeListener;
import nl.talririx.views.WeatherWarningView;
import nl.talririx.views.nightmode.NightmodeRecyclerView;

import org.jetbrains.anko.Sdk15PropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Listener and bus callbacks are instances of MainDrawerActivity$... classes built with this
 * activity. The package-private methods, such as onNotificationEvent and highlightCurrentTab, can
 * be reached from them within the package.
 */
public final class MainDrawerActivity extends BaseActivity {

    /**
     * Intent extra checked in onCreate. When it is true, the settings screen opens with
     * auto_start_key set. onCreate reads the literal "AUTOSTART_KEY", which must stay equal to
     * this constant.
     */
    public static final String AUTOSTART_KEY = "AUTOSTART_KEY";
    /**
     * Every cold start stores this under AppPreferences.WHATS_NEW_VERSION. A stored value that
     * differs from it shows the what's-new dialog once. PREVIOUS_VERSION is only the fallback
     * passed to getStringWithDefault, and that check reads the value only after hasPreference
     * confirms one exists.
     */
    public static final String WHATS_NEW_VERSION = "7.15";
    public static final String PREVIOUS_VERSION = "7.14";

    /**
     * onActivityResult dispatches on this value, so it must differ from
     * GpsSettingsChecker.resolutionRequestCode.
     */
    public static final int PARKING_ONBOARDING_REQUEST_CODE = 1001;
    public static final String TOURING_TRAVEL_PACKAGE = "be.touring.travel";
    public static final String TOURING_ASSIST_PACKAGE = "be.landeto.touringassist";

    /**
     * Intent extra key for a Parcelable Parking4411Session. onResume checks the same literal and
     * shows the summary dialog when it is present.
     */
    public static final String PARKING_4411_TRANSACTION_SUMMARY = "Parking4411TransactionSummary";

    public static final MainDrawerActivity$Companion Companion = new MainDrawerActivity$Companion(null);

    /**
     * setUpMainTabs fills this once with the fragments of tabsOrder and an empty title for each.
     * Its page index is therefore the index into tabsOrder.
     */
    private final FragmentListPagerAdapter viewPagerAdapter;
    final MainMapFragment mapFragment;
    final ReportsFragment reportsOverviewFragment;
    final BaseDashboardFragment dashboardFragment;
    /**
     * Page order of the pager, fixed at construction by flavor. isTouring() gives map, dashboard,
     * reports, and any other flavor gives reports, dashboard, map. Tab switches convert a fragment
     * to its index in this list, so it must hold the same instances as the three fragment fields.
     */
    final List<BaseFragment> tabsOrder;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    final Handler hamburgerHandler;

    /**
     * True until the first showParking4411TransactionSummary call. Only the dialog shown by that
     * first call gets the custom window animation.
     */
    boolean showTransactionDialogAnimation;
    /**
     * The lazy delegate creates the GpsSettingsChecker on the first getValidateGPSManager() call.
     * No checker exists until a cold start reaches the GPS branch or an activity result arrives
     * for its request code.
     */
    private final Lazy validateGPSManager$delegate = LazyKt.lazy(new MainDrawerActivity$validateGPSManager$2(this));
    /**
     * Holds the last summary dialog built. A later call with a null session shows it again, and
     * onPause cancels it.
     */
    private ParkingSummaryDialog parkingTransactionSummaryDialog;
    TestManagerPopup popup;
    private final ItemListAdapter menuAdapter;
    /**
     * These flags record that an alert, not the user, moved away from the reports tab, or from the
     * dashboard for LbaCoordinateExt alerts. Only that automatic switch is undone when the alert
     * is removed.
     */
    private boolean goBackToReportsAfterNotification;
    private boolean goBackToDashboardAfterLBANotification;
    /**
     * Id-to-view cache for _$_findCachedViewById. It is created on first use and emptied only by
     * _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;

    /**
     * Fragments, the pager adapter and the menu adapter are built here, before onCreate. tabsOrder
     * and the adapters therefore already hold fixed instances when the layout is inflated.
     */
    public MainDrawerActivity() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.viewPagerAdapter = new FragmentListPagerAdapter(supportFragmentManager);
        this.reportsOverviewFragment = new ReportsFragment();
        this.dashboardFragment = DashboardFragment.builder().build();
        this.mapFragment = new MainMapFragment();
        Looper mainLooper = Looper.getMainLooper();
        this.hamburgerHandler = new Handler(mainLooper);
        this.showTransactionDialogAnimation = true;
        tabsOrder = BuildFlavor.isTouring() ? CollectionsKt.listOf(new BaseFragment[]{mapFragment, dashboardFragment, reportsOverviewFragment}) : CollectionsKt.listOf(new BaseFragment[]{reportsOverviewFragment, dashboardFragment, mapFragment});
        ItemListAdapter adapter = new ItemListAdapter();
        adapter.setDecorated(false);
        adapter.setHighlight(true);
        adapter.setBinder(new MainDrawerActivity$sam$i$nl_talririx_interfaces_listeners_click_BaseListItemClickedListener$0(new MainDrawerActivity$menuAdapter$1$1(this)));
        this.menuAdapter = adapter;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_drawer);
        setSupportActionBar((Toolbar)_$_findCachedViewById(nl.talririx.ViewIds.toolbar));

        Intent intent = getIntent();
        // getExtras() is null for an intent with no extras, so this check guards the getBoolean
        // call. The flag defaults to false when the key is absent.
        if (intent.getExtras() != null) {
            Intent intent1 = getIntent();
            if (intent1.getExtras().getBoolean("AUTOSTART_KEY", false)) {
                // Settings is started on top, but this activity is still created underneath and
                // completes the rest of its setup below.
                startActivity(SettingsActivity_.createBuilder(this).get().putExtra("auto_start_key", true));
            }
        }
        // setUpMainTabs selects the stored default page and fires the page listener for it right
        // away, so the tabs are in a known state before the signal view and dialogs are set up.
        setUpMainTabs();
        setUpActionBar();
        setUpTestManager();
        FullScreenSignalView fullScreenSignalView = (FullScreenSignalView)_$_findCachedViewById(nl.talririx.ViewIds.fullScreenSignalView);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The signal view commits its fragments through this activity's support FragmentManager,
        // which onNotificationEvent reads back from signalView.fragmentManager. A SwipeListener
        // interprets swipes on it.
        fullScreenSignalView.fragmentManager = supportFragmentManager;
        fullScreenSignalView.gestureDetector = new GestureDetectorCompat(fullScreenSignalView.getContext(), new SwipeListener(false));
        // A null bundle means a fresh creation, not a recreation after rotation or process
        // restore. The cold-start dialogs and the parking onboarding check therefore run once per
        // launch, not on every configuration change.
        if (bundle == null) {
            showColdStartNotificationsIfNeeded();
            showParkingWhatsNewIfNeeded();
        }
        String citsUrl;
        Context context = this;
        // TextUtils.isEmpty is true for both null and an empty string, so either one counts as no
        // stored override.
        citsUrl = AppPreferences.getString(context, AppPreferences.citsBaseUrl);
        if (!TextUtils.isEmpty(citsUrl)) {
            String startedWithInfo = getString(R.string.cits_url) + ": " + RegistrationManager.getEnvironmentLabel(citsUrl);
            // The toast is shown only when a CITS URL override is stored.
            Toast.makeText(context, startedWithInfo, Toast.LENGTH_LONG).show();
        }
        // Announces the launch on the app-launch bus. onBackPressed posts CLOSED on the same bus.
        AppLaunchBusProvider.getAppLaunchStateBus().post(AppLaunchState.LAUNCHED);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one getIntent() returns. The next onResume therefore
        // sees a transaction summary extra delivered to an already-running activity.
        setIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The drawer is rebuilt on each resume, so its entries follow the current account and
        // flavor state. For example, the profile entry appears once an account exists.
        setupDrawerMenu();
        startBaseServiceIfNeeded();
        setUpSubscriptions();
        enableTestManager();
        dashboardFragment.resetSmiley();
        QueueManagerHolder factory = QueueManager.FACTORY;
        Context context = this;
        QueueManager instance = factory.getInstance(context);
        // The queue manager for this context is marked running and subscribes to the
        // information-state bus through a DestroyedListener tracked by its bearingTracker. It then
        // processes its next item. onPause calls reset() on the instance the factory returns.
        instance.running = true;
        instance.bearingTracker.track(InformationStateBusProvider.getInformationStateBus().subscribe(new DestroyedListener(instance)));
        instance.processNext();
        Intent intent = getIntent();
        // The extra stays on the intent, so each resume that finds it shows the summary dialog
        // again. Only the first showing animates.
        if (intent.getExtras() != null && getIntent().hasExtra("Parking4411TransactionSummary")) {
            showParking4411TransactionSummary((Parking4411Session) getIntent().getParcelableExtra("Parking4411TransactionSummary"));
        }
        // In static mode the reports tab is forced on every resume, overriding the default tab
        // selected in setUpMainTabs.
        Boolean staticMode = AppPreferences.getBoolean(context, AppPreferences.staticMode);
        if (staticMode.booleanValue()) {
            setCurrentTab(reportsOverviewFragment);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ParkingSummaryDialog dialog = parkingTransactionSummaryDialog;
        // The dialog is cancelled when the activity pauses, but the field still holds it, so a
        // resume with the extra can show it again.
        if (dialog != null) {
            dialog.cancel();
        }
        QueueManager.FACTORY.getInstance(this).reset();
    }

    /**
     * Only wires the click. enableTestManager decides on each resume whether the icon is visible.
     */
    private final void setUpTestManager() {
        ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.testManagerIcon)).setOnClickListener(new MainDrawerActivity$setUpTestManager$1(this));
    }

    /**
     * The icon is visible only when the preference is on and the device is a test device.
     * Otherwise it is GONE. This is re-evaluated on each resume.
     */
    private final void enableTestManager() {
        Context context = this;
        Boolean testManager = AppPreferences.getBoolean(context, AppPreferences.testManager);
        if (testManager.booleanValue() && BuildFlavor.isTester(context)) {
            ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.testManagerIcon)).setVisibility(View.VISIBLE);
            return;
        }
        ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.testManagerIcon)).setVisibility(View.GONE);
    }

    /**
     * Fills the pager from tabsOrder, wires the three tab buttons and the tab layout, then selects
     * the stored default tab. The stored value is a page index, so its meaning depends on
     * tabsOrder. For example, index 0 is reports in most flavors but the map under isTouring().
     */
    private final void setUpMainTabs() {
        for (BaseFragment it : tabsOrder) {
            Fragment fragment = it;
            viewPagerAdapter.fragments.add(fragment);
            viewPagerAdapter.titles.add("");
        }
        NonSwipeableViewPager viewPager = (NonSwipeableViewPager)_$_findCachedViewById(nl.talririx.ViewIds.viewPager);
        // A limit of 3 covers the other two pages, so all three fragments stay created while
        // switching tabs instead of being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(3);
        ((NonSwipeableViewPager)_$_findCachedViewById(nl.talririx.ViewIds.viewPager)).setAdapter(viewPagerAdapter);
        final MainDrawerActivity$setUpMainTabs$pageChangedListener$1 pageChangedListener = new MainDrawerActivity$setUpMainTabs$pageChangedListener$1(this);
        ((NonSwipeableViewPager)_$_findCachedViewById(nl.talririx.ViewIds.viewPager)).addOnPageChangeListener(pageChangedListener);
        ((LinearLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabList)).setOnClickListener(new MainDrawerActivity$setUpMainTabs$2(this));
        ((LinearLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabDirections)).setOnClickListener(new MainDrawerActivity$setUpMainTabs$3(this));
        ((LinearLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabMap)).setOnClickListener(new MainDrawerActivity$setUpMainTabs$4(this));
        Integer defaultTab = AppPreferences.getInt(this, AppPreferences.defaultMainTab);
        NonSwipeableViewPager viewPager3 = (NonSwipeableViewPager)_$_findCachedViewById(nl.talririx.ViewIds.viewPager);
        // -1 means no tab was chosen yet, so fall back to the resource default
        if (defaultTab != null && defaultTab.intValue() == -1) {
            // Example: in a non-touring flavor, use_map_as_default_tab true gives index 2, the
            // map, and false gives index 1, the dashboard.
            if (getResources().getBoolean(R.bool.use_map_as_default_tab)) {
                defaultTab = tabsOrder.indexOf(mapFragment);
            } else {
                defaultTab = tabsOrder.indexOf(dashboardFragment);
            }
        }
        // smoothScroll false jumps to the page without the swipe animation.
        viewPager3.setCurrentItem(defaultTab.intValue(), false);
        NonSwipeableViewPager viewPager4 = (NonSwipeableViewPager)_$_findCachedViewById(nl.talririx.ViewIds.viewPager);
        // The listener is invoked directly for the page now shown, so its work runs even if
        // selecting that page raised no page-change event.
        pageChangedListener.onPageSelected(viewPager4.getCurrentItem());
        ((CustomTabLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabLayout)).setOnTabChangeListener(new MainDrawerActivity$setUpMainTabs$5(this));
    }

    /**
     * Exactly one of the three tab icons gets its active drawable, chosen by comparing
     * getCurrentTab() with each fragment. The active tab's label takes the nighttime text colour
     * and the others the daytime one. The labels may be absent from the layout, hence the null
     * checks on the text views only.
     */
    final void highlightCurrentTab() {
        Sdk15PropertiesKt.setImageResource((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.tabListIcon), Intrinsics.areEqual(getCurrentTab(), reportsOverviewFragment) ? R.drawable.road_tabbar_icon_active : R.drawable.road_tabbar_icon_inactive);
        TextView textView = (TextView)_$_findCachedViewById(nl.talririx.ViewIds.tabListText);
        if (textView != null) {
            Sdk15PropertiesKt.setTextColor(textView, ContextCompat.getColor(getApplicationContext(), Intrinsics.areEqual(getCurrentTab(), reportsOverviewFragment) ? R.color.tab_textcolor_nighttime : R.color.tab_textcolor_daytime));
        }
        Sdk15PropertiesKt.setImageResource((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.tabDirectionsIcon), Intrinsics.areEqual(getCurrentTab(), dashboardFragment) ? R.drawable.car_tabbar_icon_active : R.drawable.car_tabbar_icon_inactive);
        TextView textView2 = (TextView)_$_findCachedViewById(nl.talririx.ViewIds.tabDirectionsText);
        if (textView2 != null) {
            Sdk15PropertiesKt.setTextColor(textView2, ContextCompat.getColor(getApplicationContext(), Intrinsics.areEqual(getCurrentTab(), dashboardFragment) ? R.color.tab_textcolor_nighttime : R.color.tab_textcolor_daytime));
        }
        Sdk15PropertiesKt.setImageResource((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.tabMapIcon), Intrinsics.areEqual(getCurrentTab(), mapFragment) ? R.drawable.map_tabbar_icon_active : R.drawable.map_tabbar_icon_inactive);
        TextView textView3 = (TextView)_$_findCachedViewById(nl.talririx.ViewIds.tabMapText);
        if (textView3 != null) {
            Sdk15PropertiesKt.setTextColor(textView3, ContextCompat.getColor(getApplicationContext(), Intrinsics.areEqual(getCurrentTab(), mapFragment) ? R.color.tab_textcolor_nighttime : R.color.tab_textcolor_daytime));
        }
    }

    /**
     * Turns off the home-as-up arrow and wires the custom toolbar controls: the hamburger, the
     * report button and the hover icon, plus a call icon made visible only under isTouring(). The
     * hamburger gets both a click listener and a touch listener, which shares a
     * ViewPressHighlighter for press feedback.
     */
    private final void setUpActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.hamburgerIcon)).setOnClickListener(new MainDrawerActivity$setUpActionBar$1(this));
        ((Button)_$_findCachedViewById(nl.talririx.ViewIds.reportButton)).setOnClickListener(new MainDrawerActivity$setUpActionBar$2(this));
        ((ImageViewWithHoverModeAlpha)_$_findCachedViewById(nl.talririx.ViewIds.toolbarHoverIcon)).setOnClickListener(new MainDrawerActivity$setUpActionBar$3(this));
        if (BuildFlavor.isTouring()) {
            ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.touringCall)).setVisibility(View.VISIBLE);
            ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.touringCall)).setOnClickListener(new MainDrawerActivity$setUpActionBar$4(this));
        }
        final ViewPressHighlighter viewPressHighlighter = new ViewPressHighlighter((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.hamburgerIcon));
        ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.hamburgerIcon)).setOnTouchListener(new MainDrawerActivity$setUpActionBar$5(this, viewPressHighlighter));
        ((DrawerLayout)_$_findCachedViewById(nl.talririx.ViewIds.drawerLayout)).addDrawerListener(new MainDrawerActivity$setUpActionBar$6(this));
    }

    /**
     * Shows at most one cold-start dialog, in this order of precedence: the privacy policy or
     * walkthrough until the new policy is accepted, then the what's-new dialog, then the Christmas
     * dialog. If none of them applies, it starts the GPS settings check instead. The permission
     * request and the version stamp at the end run in every case.
     */
    private final void showColdStartNotificationsIfNeeded() {
        Context context = this;
        if (!AppPreferences.getBoolean(context, AppPreferences.newPolicyAccepted)) {
            // isTalririx() or isLandeTo() gets PrivacyPolicyDialog, and isTouring() gets the
            // touring variant. Any other flavor gets no dialog here.
            if (!BuildFlavor.isTalririx() && !BuildFlavor.isLandeTo()) {
                if (BuildFlavor.isTouring()) {
                    new WalkthroughDialog(context).show();
                }
            } else {
                new PrivacyPolicyDialog(context).show();
            }
        } else if (AppPreferences.hasPreference(context, AppPreferences.WHATS_NEW_VERSION) && !Intrinsics.areEqual(AppPreferences.getStringWithDefault(context, AppPreferences.WHATS_NEW_VERSION, PREVIOUS_VERSION), WHATS_NEW_VERSION)) {
            BuildFlavor.trackWhatsNewShown();
            new WhatsNewCalendarDialog(this).show();
        } else if (BuildFlavor.isChristmasPeriod()) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            KeyedValue<Integer> shownYearKey = new KeyedValue<>("pref_xmas_whats_new_shown_year", 2016);
            Integer shownYear = AppPreferences.getInt(context, shownYearKey);
            // A missing year or one different from the current year shows the dialog and stores
            // the year, so it appears at most once per calendar year.
            if (shownYear == null || shownYear.intValue() != currentYear) {
                AppPreferences.set(context, shownYearKey, Integer.valueOf(currentYear));
                new ChristmasDialog(context).show();
            }
        } else {
            // The GPS check starts only when no dialog was shown. onActivityResult disconnects it
            // when its resolution request returns.
            getValidateGPSManager().connect();
        }
        // Fine location is requested on every cold start, whichever branch ran above.
        PermissionRequester.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, MainDrawerActivity$showColdStartNotificationsIfNeeded$1.INSTANCE);
        AppPreferences.set(context, AppPreferences.WHATS_NEW_VERSION, WHATS_NEW_VERSION);
    }

    /**
     * Runs only for isTalririx() with parking available and enabled. The subscription is stored in
     * a Ref so the callback has a handle to its own subscription, and the Ref stays null until
     * subscribe returns. onActivityResult runs this check again when
     * PARKING_ONBOARDING_REQUEST_CODE comes back.
     */
    private final void showParkingWhatsNewIfNeeded() {
        if (BuildFlavor.isTalririx() && BuildFlavor.isParkingAvailable()) {
            Context context = this;
            Boolean parkingEnabled = AppPreferences.getBoolean(context, AppPreferences.parkingEnabled);
            if (parkingEnabled.booleanValue()) {
                final Intent intent = new Intent(context, ParkingOnboardingActivity.class);
                final Ref.ObjectRef subscriptionRef = new Ref.ObjectRef();
                subscriptionRef.element = null;
                Subscription subscription = Parking4411BusKt.getBus4411Update().subscribe(new MainDrawerActivity$showParkingWhatsNewIfNeeded$1(this, subscriptionRef, intent));
                subscriptionRef.element = addSubscription(subscription);
            }
        }
    }

    /**
     * Handles one alert event in two stages: first an automatic tab switch, then the full-screen
     * signal overlay. An LbaCoordinateExt alert moves the dashboard to the map and moves back when
     * it is removed. Other alerts move the reports tab to the dashboard. Each move back needs its
     * matching flag, so a tab the user picked by hand is left alone.
     */
    final void onNotificationEvent(NotificationEvent notificationEvent) {
        if (notificationEvent.report instanceof LbaCoordinateExt) {
            switch (notificationEvent.notificationType) {
                case ALERTED:
                    if (Intrinsics.areEqual(getCurrentTab(), dashboardFragment)) {
                        setCurrentTab(mapFragment);
                        this.goBackToDashboardAfterLBANotification = true;
                    }
                    break;
                case REMOVED:
                    if (this.goBackToDashboardAfterLBANotification && Intrinsics.areEqual(getCurrentTab(), mapFragment)) {
                        setCurrentTab(dashboardFragment);
                        this.goBackToDashboardAfterLBANotification = false;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (notificationEvent.notificationType) {
                case ALERTED:
                    if (Intrinsics.areEqual(getCurrentTab(), reportsOverviewFragment)) {
                        setCurrentTab(dashboardFragment);
                        this.goBackToReportsAfterNotification = true;
                    }
                    break;
                case REMOVED:
                    // Example: an alert arrives on the reports tab and switches to the dashboard.
                    // A removal event with totalEvents 1 keeps the dashboard, and only a removal
                    // with totalEvents 0 returns to reports.
                    if (Intrinsics.areEqual(getCurrentTab(), dashboardFragment) && notificationEvent.totalEvents == 0 && this.goBackToReportsAfterNotification) {
                        setCurrentTab(reportsOverviewFragment);
                        this.goBackToReportsAfterNotification = false;
                    }
                    break;
                default:
                    break;
            }
        }
        FullScreenSignalView signalView = (FullScreenSignalView)_$_findCachedViewById(nl.talririx.ViewIds.fullScreenSignalView);
        BaseReport report = notificationEvent.report;
        // Fragments are chosen by priority. A SpeedTrap always gets a fragment, a SpeedCam only if
        // no speed trap is on screen, and every other type only if neither a trap nor a camera is
        // on screen. TrafficJam and AvgSpeedCheck also need their seconds preference above 0. A
        // type that matches nothing yields no fragment.
        if (NotificationType.ALERTED == notificationEvent.notificationType) {
            SpeedFragment fragment;
            if (report instanceof SpeedTrap) {
                fragment = new SpeedTrapFragment().setReport(report.asSpeedTrap());
            } else if (signalView.report == null || !(signalView.report instanceof SpeedTrap)) {
                // a shown speed trap is not replaced by other reports
                if (report instanceof SpeedCam) {
                    fragment = new SpeedCamFragment().setReport(report.asSpeedCam());
                } else if (signalView.report == null || !(signalView.report instanceof SpeedCam)) {
                    if (report instanceof Incident) {
                        fragment = new IncidentFragment().setReport(report.asIncident());
                    } else if (report instanceof TrafficJam && AppPreferences.getInt(signalView.getContext(), AppPreferences.signalTrafficJamSeconds).intValue() > 0) {
                        fragment = new TrafficJamFragment().setReport(report.asTrafficJam());
                    } else if (report instanceof AvgSpeedCheck && AppPreferences.getInt(signalView.getContext(), AppPreferences.signalSectionControlSeconds).intValue() > 0) {
                        fragment = new AvgSpeedCheckFragment().setReport(report.asAvgSpeedCheck());
                    } else if (report instanceof PoliceHotspot) {
                        fragment = new PoliceHotspotFragment().setReport(report.asPoliceHotspot());
                    } else if (CitsExtensionsKt.isSpeedAdvice(report)) {
                        fragment = new SpeedAdviceFragment().setReport(CitsExtensionsKt.asSpeedAdvice(report));
                    } else if (CitsExtensionsKt.isBridgeClosed(report)) {
                        fragment = new BridgeClosedFragment().setReport(CitsExtensionsKt.asBridgeClosed(report));
                    } else if (CitsExtensionsKt.isWeather(report)) {
                        fragment = new WeatherFragment().setReport(CitsExtensionsKt.asWeather(report));
                    } else if (report instanceof FlisterReport) {
                        fragment = new FlisterFragment().setReport((FlisterReport) report);
                    } else {
                        fragment = null;
                    }
                } else {
                    fragment = null;
                }
            } else {
                fragment = null;
            }
            // shouldSuppressSignals blocks display even when a fragment was chosen. The
            // transaction is null when the view has no FragmentManager, and then only the view's
            // fields and visibility change.
            if (fragment != null && !ScreenUtils.shouldSuppressSignals()) {
                FragmentManager fragmentManager = signalView.fragmentManager;
                FragmentTransaction fragmentTransaction = fragmentManager != null ? fragmentManager.beginTransaction() : null;
                if (fragmentTransaction != null) {
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
                // The outgoing fragment's listener is cleared, and the fragment is removed in the
                // same transaction that adds the new one.
                if (signalView.fragment != null) {
                    SpeedFragment fragment2 = signalView.fragment;
                    if (fragment2 != null) {
                        fragment2.setListener(null);
                    }
                    SpeedFragment fragment3 = signalView.fragment;
                    if (fragment3 != null && !fragment3.isVisible()) {
                        SpeedFragment fragment4 = signalView.fragment;
                        if (fragment4 != null) {
                            fragment4.notifyListener();
                        }
                    }
                    if (fragmentTransaction != null) {
                        fragmentTransaction.remove((Fragment)signalView.fragment);
                    }
                }
                fragment.setListener(signalView);
                if (fragmentTransaction != null) {
                    // replace targets the signal view's own id, so the view is the fragment
                    // container. The stored report is what later REMOVED events and the priority
                    // checks above compare against.
                    fragmentTransaction.replace(signalView.getId(), fragment);
                }
                if (fragmentTransaction != null) {
                    fragmentTransaction.commit();
                }
                signalView.fragment = fragment;
                signalView.report = report;
                signalView.setVisibility(View.VISIBLE);
                return;
            }
            // When nothing was chosen, the view is dismissed only if it holds no fragment, so a
            // signal already on screen stays up.
            if (signalView.fragment == null) {
                signalView.dismiss();
            }
            return;
        }
        // A removal dismisses the overlay only when it concerns the report currently shown,
        // compared with equals through Intrinsics.areEqual. Removals of other reports leave the
        // overlay in place.
        if (NotificationType.REMOVED == notificationEvent.notificationType && Intrinsics.areEqual(report, signalView.report)) {
            signalView.dismiss();
        }
    }

    /**
     * Reacts only to routeState 7. The route's currentIndex is used as a destination id, with -1
     * when there is no route. Example: parking is available, the user is in a parking zone,
     * parking is enabled, there is no active session and the destination is not HOME, so the
     * parking dialog shows instead of the arrival dialog. With a HOME destination, the arrival
     * dialog shows.
     */
    final void onRouteEvent(RouteEvent routeEvent) {
        int currentIndex;
        if (routeEvent.routeState == 7) {
            TalririxRoute route = routeEvent.talririxRoute;
            if (route != null) {
                currentIndex = route.currentIndex;
            } else {
                currentIndex = -1;
            }
            Context context = this;
            DestinationItem item = DestinationStoreInstance.create(context).getDestinationById(currentIndex);
            if (BuildFlavor.isParkingAvailable() && Parking4411Service.Companion.getInstance(context).isUserInParkingZone()) {
                Boolean parkingEnabled = AppPreferences.getBoolean(context, AppPreferences.parkingEnabled);
                // A null destination counts as not home, so an unknown destination still gets the
                // parking prompt.
                if (parkingEnabled.booleanValue() && Parking4411Service.Companion.getInstance(context).getActiveParkingSession() == null && (item == null || item.getType() != DestinationType.HOME)) {
                    new ParkingDestinationReachedDialog(context).show();
                    return;
                }
            }
            new RouteArrivedDialog(context).show();
        }
    }

    /**
     * The application-wide shown flag is set before the ignore list is checked. A country on the
     * ignore list therefore also uses up the single dialog for as long as that flag stays set.
     * Countries.getCode turns the numeric id into the code compared with ignoreCountriesPopup.
     */
    final void onCountryChanged(int countryId) {
        if (!TalririxApplication.isCountryDialogShown()) {
            TalririxApplication.setCountryDialogShown(true);
            Context context = this;
            if (AppPreferences.getStringSet(context, AppPreferences.ignoreCountriesPopup).contains(Countries.getCode(Integer.valueOf(countryId)))) {
                return;
            }
            new EuropeModeDialog(context, countryId).show();
        }
    }

    /**
     * Shows or hides overlay views by hint type. For COLD_WEATHER and ROUTE_SUGGESTION, the
     * driving-mode view is shown if the overlay is not visible afterwards and the list tab is not
     * selected. NONE hides both overlays, and other hints do nothing.
     */
    final void onInformationPopupReceived(RouteHint informationType) {
        AppLogger.logInfo("onInformationPopupReceived with informationType: " + informationType.name());
        switch (informationType) {
            case COLD_WEATHER:
                BuildFlavor.trackColdWeatherWarning();
                WeatherWarningView weatherWarningView = (WeatherWarningView)_$_findCachedViewById(nl.talririx.ViewIds.weatherWarningView);
                RouteHint informationType2 = RouteHint.COLD_WEATHER;
                switch (informationType2) {
                    case COLD_WEATHER:
                        weatherWarningView.setTitle(weatherWarningView.getContext().getString(R.string.weather_slipperiness_warning));
                        weatherWarningView.setSubText(weatherWarningView.getContext().getString(R.string.weather_powered_by));
                        weatherWarningView.setIconResources(R.drawable.ic_snow_warning, R.drawable.ic_snow_warning_night);
                        weatherWarningView.bindCloseButton();
                        break;
                    default:
                        weatherWarningView.setTitle(weatherWarningView.getContext().getString(R.string.weather_slipperiness_warning));
                        weatherWarningView.setSubText(weatherWarningView.getContext().getString(R.string.weather_powered_by));
                        weatherWarningView.setIconResources(R.drawable.ic_default_alert, R.drawable.ic_default_alert_night);
                        weatherWarningView.bindCloseButton();
                        break;
                }
                ((WeatherWarningView)_$_findCachedViewById(nl.talririx.ViewIds.weatherWarningView)).slideUp();
                WeatherWarningView weatherWarningView2 = (WeatherWarningView)_$_findCachedViewById(nl.talririx.ViewIds.weatherWarningView);
                if (weatherWarningView2.getVisibility() != View.VISIBLE) {
                    if (!((LinearLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabList)).isSelected()) {
                        ((DrivingModeView)_$_findCachedViewById(nl.talririx.ViewIds.drivingModeView)).setVisibility(View.VISIBLE);
                    }
                }
                AppLogger.logInfo("weatherWarningView show");
                return;
            case ROUTE_SUGGESTION:
                BuildFlavor.trackRouteSuggestion();
                RouteSuggestionView routeSuggestionView = (RouteSuggestionView)_$_findCachedViewById(nl.talririx.ViewIds.routeSuggestionView);
                // appAutoClosed is static, so only the first suggestion across all instances
                // subscribes. It waits until the view is visible and follows connectivity.
                if (RouteSuggestionView.appAutoClosed && !routeSuggestionView.routeReady) {
                    RouteSuggestionView.appAutoClosed = false;
                    ViewVisibility.runWhenVisible(routeSuggestionView, new SubscribeAction(routeSuggestionView));
                    routeSuggestionView.subscriptions.track(ConnectionBuses.getInternetConnectionBus().subscribe(new ConnectivityCallback(routeSuggestionView)));
                } else if (!routeSuggestionView.hidden && routeSuggestionView.routeReady) {
                    routeSuggestionView.setVisibility(View.VISIBLE);
                }
                // AutoCloseCallback is subscribed to the global event bus on every suggestion and
                // tracked in the view's own subscriptions.
                routeSuggestionView.subscriptions.track(GlobalEventBus.getGlobalEvent().subscribe(AutoCloseCallback.instance));
                if (((RouteSuggestionView)_$_findCachedViewById(nl.talririx.ViewIds.routeSuggestionView)).getVisibility() != View.VISIBLE) {
                    if (!((LinearLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabList)).isSelected()) {
                        ((DrivingModeView)_$_findCachedViewById(nl.talririx.ViewIds.drivingModeView)).setVisibility(View.VISIBLE);
                    }
                }
                AppLogger.logInfo("routeSuggestionView init");
                return;
            case NONE:
                ((WeatherWarningView)_$_findCachedViewById(nl.talririx.ViewIds.weatherWarningView)).setVisibility(View.GONE);
                ((RouteSuggestionView)_$_findCachedViewById(nl.talririx.ViewIds.routeSuggestionView)).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    final void onDriveStateChanged(DrivingState drivingState) {
        // UNKNOWN counts as idle. INVISIBLE keeps the layout space, so the logo and report
        // button swap without the toolbar shifting.
        boolean isIdleState = drivingState == DrivingState.UNKNOWN || drivingState == DrivingState.IDLE;
        ((ImageView)_$_findCachedViewById(nl.talririx.ViewIds.toolbarLogo)).setVisibility(isIdleState ? View.VISIBLE : View.INVISIBLE);
        ((Button)_$_findCachedViewById(nl.talririx.ViewIds.reportButton)).setVisibility(isIdleState ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Maps the pager's current index through tabsOrder. Example: item 2 is the map in most flavors
     * but the reports tab under isTouring().
     */
    private final BaseFragment getCurrentTab() {
        List<BaseFragment> list = tabsOrder;
        NonSwipeableViewPager viewPager = (NonSwipeableViewPager)_$_findCachedViewById(nl.talririx.ViewIds.viewPager);
        return list.get(viewPager.getCurrentItem());
    }

    /**
     * Jumps without smooth scroll, then calls highlightCurrentTab so the tab icons and labels
     * match the new page.
     */
    final void setCurrentTab(BaseFragment baseFragment) {
        ((NonSwipeableViewPager) _$_findCachedViewById(nl.talririx.ViewIds.viewPager)).setCurrentItem(tabsOrder.indexOf(baseFragment), false);
        highlightCurrentTab();
    }

    /**
     * The static initialized flag skips the start once the service is up. From API 26, a service
     * started this way must use startForegroundService, and the service then has to call
     * startForeground soon after.
     */
    private final void startBaseServiceIfNeeded() {
        if (!TalririxBaseService.initialized) {
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(new Intent(this, TalririxBaseService_.class));
            } else {
                startService(new Intent(this, TalririxBaseService_.class));
            }
        }
    }

    /**
     * Each resume registers every subscription through addSubscription. The drive-state
     * subscription is added only when the action-bar icon drawable resolves. An exception during
     * that lookup is swallowed, and drive state then does not change the toolbar logo and report
     * button.
     */
    private final void setUpSubscriptions() {
        Subscription notificationSubscription = NotificationBuses.getBusNotificationEvent().subscribe(new MainDrawerActivity$sam$rx_functions_Action1$0(new MainDrawerActivity$setUpSubscriptions$1(this)));
        addSubscription(notificationSubscription);
        Subscription routeSubscription = RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(new MainDrawerActivity$sam$rx_functions_Action1$0(new MainDrawerActivity$setUpSubscriptions$2(this)));
        addSubscription(routeSubscription);
        Subscription countrySubscription = CountryEvents.getCountryChanged().subscribe(new MainDrawerActivity$sam$rx_functions_Action1$0(new MainDrawerActivity$setUpSubscriptions$3(this)));
        addSubscription(countrySubscription);
        Subscription popupSubscription = InformationStateBusProvider.getShowInformationPopupBus().subscribe(new MainDrawerActivity$sam$rx_functions_Action1$0(new MainDrawerActivity$setUpSubscriptions$4(this)));
        addSubscription(popupSubscription);
        try {
            if (ContextCompat.getDrawable(this, R.drawable.app_icon_action_bar) != null) {
                Subscription driveStateSubscription = DriveStateBuses.getBusDriveStateChanged().subscribe(new MainDrawerActivity$sam$i$rx_functions_Action1$0(new MainDrawerActivity$setUpSubscriptions$5$1(this)));
                addSubscription(driveStateSubscription);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch handles its own request code. ProPurchaseManager receives every result,
        // including these two.
        if (requestCode == GpsSettingsChecker.resolutionRequestCode) {
            getValidateGPSManager().disconnect();
        } else if (requestCode == PARKING_ONBOARDING_REQUEST_CODE) {
            showParkingWhatsNewIfNeeded();
        }
        ProPurchaseManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void openMapTab() {
        setCurrentTab(mapFragment);
    }

    /**
     * Takes effect only in portrait. In landscape the call leaves the tab layout as it is.
     */
    public final void showTabs(boolean visible) {
        if (OrientationUtils.isPortrait(this)) {
            ((CustomTabLayout)_$_findCachedViewById(nl.talririx.ViewIds.tabLayout)).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * populateMenuItems refills the adapter before the list is looked up, so a layout without
     * drawerMenuList still gets fresh items but binds nothing.
     */
    private final void setupDrawerMenu() {
        populateMenuItems();
        NightmodeRecyclerView nightmodeRecyclerView = (NightmodeRecyclerView)_$_findCachedViewById(nl.talririx.ViewIds.drawerMenuList);
        if (nightmodeRecyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(nightmodeRecyclerView.getContext());
            linearLayoutManager.setItemPrefetchEnabled(false);
            nightmodeRecyclerView.setLayoutManager(linearLayoutManager);
            nightmodeRecyclerView.setRecycledViewPool(nightmodeRecyclerView.getRecycledViewPool());
            nightmodeRecyclerView.setAdapter(menuAdapter);
            // Over-scroll mode 2 is View.OVER_SCROLL_NEVER, which removes the edge glow at the
            // list ends.
            nightmodeRecyclerView.setOverScrollMode(2);
            nightmodeRecyclerView.setHasFixedSize(true);
            return;
        }
    }

    /**
     * The order of additions is the drawer order. The profile entry appears with an account. The
     * upgrade entry appears without one, and only for isTalririx().
     */
    private final void populateMenuItems() {
        // Example: a signed-out user in isTalririx(), with parking available and the assist prompt
        // on, gets spacer, upgrade, statistics, parking, road assistance, two spacers around a
        // divider, three feedback entries and a 40 dp spacer.
        List list = new ArrayList();
        list.add(new SpacerListItem());
        Context context = this;
        if (AccountManagerBase.getCurrentAccount(context) != null) {
            // The two account checks are exclusive, so the profile and upgrade entries never
            // appear together.
            list.add(new UpgradeListItem(R.string.menu_my_profile, R.drawable.ic_menu_profile, Integer.valueOf(R.drawable.ic_menu_profile_nightmode)));
        }
        if (AccountManagerBase.getCurrentAccount(context) == null && BuildFlavor.isTalririx()) {
            list.add(new UpgradeListItem());
        }
        list.add(new UpgradeListItem(R.string.menu_statistics, R.drawable.ic_menu_combined_shape, Integer.valueOf(R.drawable.ic_menu_combined_shape_nightmode)));
        // Parking has its own item type, which onMenuListItemClicked matches on menu_parking.
        if (BuildFlavor.isParkingAvailable()) {
            list.add(new ParkingMenuListItem(Integer.valueOf(R.drawable.ic_menu_parking_nightmode)));
        }
        BuildFlavor.isTripRegistrationEnabled();
        if (BuildFlavor.showAssistPrompt()) {
            if (!BuildFlavor.isTouring()) {
                list.add(new UpgradeListItem(R.string.menu_road_assistance, R.drawable.ic_menu_pechhulp, Integer.valueOf(R.drawable.ic_menu_pechhulp_nightmode)));
            } else {
                list.add(new IconTextListItem(R.string.touring_assist, R.drawable.ic_touring_assist, Integer.valueOf(R.drawable.ic_touring_assist)));
            }
        }
        if (BuildFlavor.isTouring()) {
            list.add(new IconTextListItem(R.string.touring_travel, R.drawable.ic_touring_travel, Integer.valueOf(R.drawable.ic_touring_travel)));
        }
        // Spacer heights are converted from dp to pixels: 14 dp before the divider and 2 dp after
        // it.
        list.add(new ResourceListItem(DimensionUtils.dpToPx(14), Integer.valueOf(R.color.nightmodeWhite), Integer.valueOf(R.color.nightmodeBlack)));
        list.add(new DividerListItem());
        list.add(new ResourceListItem(DimensionUtils.dpToPx(2), Integer.valueOf(R.color.nightmodeWhite), Integer.valueOf(R.color.nightmodeBlack)));
        list.add(new FeedbackListItem());
        // onMenuListItemClicked matches these two titled entries by the hashCode of the same
        // formatted strings, so the resources used here and there must stay the same.
        list.add(new FeedbackListItem(getString(R.string.nav_rating, getString(R.string.app_name))));
        list.add(new FeedbackListItem(getString(R.string.nav_about, getString(R.string.app_name))));
        // The list ends with a 40 dp spacer, or with a logo under isTouring().
        if (!BuildFlavor.isTouring()) {
            list.add(new ResourceListItem(DimensionUtils.dpToPx(40), Integer.valueOf(R.color.nightmodeWhite), Integer.valueOf(R.color.nightmodeBlack)));
        } else {
            list.add(new LogoListItem());
        }
        // The whole list is built again on each call and handed to replaceItems.
        menuAdapter.replaceItems(list);
        menuAdapter.setHighlight(true);
    }

    /**
     * Dispatches by item class and then by getMax(). The value is compared with string resource
     * ids, or with a formatted string's hashCode for the titled feedback entries. A matched entry
     * logs a hamburger tap with its type and starts a screen or opens a URI. The drawer closes
     * afterwards, whatever was tapped.
     */
    final void onMenuListItemClicked(Countable countable) {
        UpgradeListItem upgradeListItem = (UpgradeListItem) (!(countable instanceof UpgradeListItem) ? null : countable);
        if (upgradeListItem != null) {
            int title = upgradeListItem.getMax();
            if (title == R.string.menu_my_profile) {
                AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "myProfile"));
                Context applicationContext = getApplicationContext();
                Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                // from the application context. The same holds for the other launches here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent);
            } else if (title == R.string.my_trips) {
                AnkoInternals.internalStartActivity(this, TripRegistrationActivity.class, new Pair[0]);
            } else {
                switch (title) {
                    case R.string.menu_road_assistance:
                        AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "pechhulp"));
                        // The assist screen opens only if showAssistPrompt() is still true at
                        // click time. The tap is logged either way.
                        if (BuildFlavor.showAssistPrompt()) {
                            AnalyticsKt.logEvent("ANWB - click - summon roadside assistance");
                            Context applicationContext2 = getApplicationContext();
                            Intent intent2 = new Intent(getApplicationContext(), AnwbActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            applicationContext2.startActivity(intent2);
                        }
                        break;
                    case R.string.menu_statistics:
                        AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "statistics"));
                        Context applicationContext3 = getApplicationContext();
                        Intent intent3 = new Intent(getApplicationContext(), StatisticsActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        applicationContext3.startActivity(intent3);
                        break;
                    case R.string.menu_upgrade_to_pro:
                        AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "proUpgrade"));
                        // Without an account, the user is first offered account creation. With
                        // one, the purchase flow starts at once.
                        Context context = this;
                        if (AccountManagerBase.getCurrentAccount(context) == null) {
                            TextInputDialogBuilder dialogBuilder = new TextInputDialogBuilder(context);
                            String titleFormat = getString(R.string.popup_pro_title);
                            // The title format receives app_name as its single argument.
                            // Arrays.copyOf only builds the one-element varargs array.
                            String dialogTitle = String.format(titleFormat, Arrays.copyOf(new Object[]{getString(R.string.app_name)}, 1));
                            dialogBuilder.setTitle(dialogTitle)
                                    .setMessage(getString(R.string.popup_pro_login_description))
                                    .setPositiveButton(getString(R.string.common_create_account), new MainDrawerActivity$onMenuListItemClicked$$inlined$let$lambda$1(this))
                                    .setNegativeButton(getString(R.string.action_cancel), MainDrawerActivity$onMenuListItemClicked$1$3.INSTANCE)
                                    .show();
                            break;
                        }
                        ProPurchaseManager.launchPurchase((Activity)this, new MainDrawerActivity$onMenuListItemClicked$$inlined$let$lambda$2(this));
                        break;
                    default:
                        break;
                }
            }
        }
        IconTextListItem iconTextListItem = (IconTextListItem) (!(countable instanceof IconTextListItem) ? null : countable);
        if (iconTextListItem != null) {
            int itemTitle = iconTextListItem.getMax();
            if (itemTitle == R.string.touring_assist) {
                AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "pechhulp"));
                if (BuildFlavor.showAssistPrompt()) {
                    BuildFlavor.openTouringAssist(getApplicationContext());
                }
            } else if (itemTitle == R.string.touring_travel) {
                AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "travel"));
                // A market: URI needs a store app to handle it. When none does,
                // ActivityNotFoundException falls back to the web listing.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=be.touring.travel")));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=be.touring.travel")));
                }
            }
        }
        ParkingMenuListItem parkingMenuListItem = (ParkingMenuListItem) (!(countable instanceof ParkingMenuListItem) ? null : countable);
        if (parkingMenuListItem != null && parkingMenuListItem.getMax() == R.string.menu_parking) {
            AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "parking"));
            // The parking screen is started through the application context, with
            // ParkingIntentAction set to OpenParkingHomeFragment.
            getApplicationContext().startActivity(ParkingIntents.createIntent(this).putExtra("ParkingIntentAction", "OpenParkingHomeFragment"));
        }
        FeedbackListItem feedbackListItem = (FeedbackListItem) (!(countable instanceof FeedbackListItem) ? null : countable);
        if (feedbackListItem != null) {
            int max = feedbackListItem.getMax();
            if (max == R.string.nav_feedback) {
                AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "feedbackSupport"));
                String string = getString(R.string.url_customer_support);
                String format = String.format(string, Arrays.copyOf(new Object[0], 0));
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(format));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else if (max == getString(R.string.nav_rating, getString(R.string.app_name)).hashCode()) {
                AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "5Stars"));
                // Any Throwable from opening the store app URL falls back to the website URL.
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_play_store_app)));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (Throwable unused) {
                    Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.url_play_store_website)));
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent3);
                }
                AnalyticsKt.logEvent("settings - 5 star review - screen");
            } else if (max == getString(R.string.nav_about, getString(R.string.app_name)).hashCode()) {
                AnalyticsKt.logEventWithParams("hamburger - item - tapped", new AnalyticsParam("type", "about"));
                Intent intent4 = new Intent(getApplicationContext(), AboutActivity.class);
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent4);
            }
        }
        ((DrawerLayout) _$_findCachedViewById(nl.talririx.ViewIds.drawerLayout)).closeDrawers();
    }

    /**
     * A non-null session builds a new dialog. A null session shows the previous dialog again, and
     * if none was built yet nothing appears. The animation flag is cleared after every call, so
     * only the first showing in this activity instance uses ParkingDialogAnimation.
     */
    public final void showParking4411TransactionSummary(Parking4411Session parking4411Session) {
        if (parking4411Session != null) {
            parkingTransactionSummaryDialog = new ParkingSummaryDialog(this, parking4411Session, new MainDrawerActivity$showParking4411TransactionSummary$$inlined$apply$lambda$1(this));
        }
        ParkingSummaryDialog dialog = parkingTransactionSummaryDialog;
        if (dialog != null) {
            if (this.showTransactionDialogAnimation) {
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations = R.style.ParkingDialogAnimation;
            }
            dialog.show();
        }
        this.showTransactionDialogAnimation = false;
    }

    @Override
    public final void onBackPressed() {
        // 8388611 is Gravity.START, so this asks whether the start-side drawer is open. An open
        // drawer is closed instead of leaving the screen.
        if (((DrawerLayout)_$_findCachedViewById(nl.talririx.ViewIds.drawerLayout)).isDrawerOpen(8388611)) {
            ((DrawerLayout)_$_findCachedViewById(nl.talririx.ViewIds.drawerLayout)).closeDrawers();
        } else {
            Context context = this;
            Boolean confirmExit = AppPreferences.getBoolean(context, AppPreferences.confirmExit);
            if (confirmExit.booleanValue()) {
                new ExitDialog(context).show();
            } else {
                // Without exit confirmation, closing is a broadcast whose action is the
                // intent_close_app string.
                sendBroadcast(new Intent(getString(R.string.intent_close_app)));
            }
        }
        // CLOSED is posted after either branch, including a back press that only closed the
        // drawer.
        AppLaunchBusProvider.getAppLaunchStateBus().post(AppLaunchState.CLOSED);
    }

    @Override
    public final void onDestroy() {
        // Detaching the adapter before super.onDestroy unbinds the drawer list from menuAdapter,
        // whose binder was built with this activity.
        NightmodeRecyclerView nightmodeRecyclerView = (NightmodeRecyclerView)_$_findCachedViewById(nl.talririx.ViewIds.drawerMenuList);
        if (nightmodeRecyclerView != null) {
            nightmodeRecyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    public final void _$_clearFindViewByIdCache() {
        // After clearing, the next _$_findCachedViewById call for each id looks the view up again.
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Returns the view for an id, calling findViewById only when the cache has no non-null entry
     * for it. Example: the first call for viewPager looks it up and stores it, and later calls
     * return the stored view. An id with no view is stored as null, and since get then returns
     * null, the lookup repeats on each call.
     */
    public final View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * The first call creates the checker through the lazy delegate, and later calls return that
     * same instance.
     */
    public final GpsSettingsChecker getValidateGPSManager() {
        return (GpsSettingsChecker) validateGPSManager$delegate.getValue();
    }

}
