/*
 * Route selection screen. populateUI shows a loading state and calls loadRoutes, which either asks
 * RouteService for routes from the current location or waits for a location with
 * RouteCountdownTimer. onRouteLoaded fills the pager with one RouteItemFragment per route, draws
 * route lines and labels, places user and destination pins and arms the start button. The
 * fragments, routes, selectedRoute and the three marker lists are shared with the package's
 * listener classes, which read and rewrite them. In the Cits flavor, handleLocation waits for the
 * Cits service and a session, then requests parking near the destination.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

import nl.talririx.ViewIds;
import nl.talririx.map.CameraState;
import nl.talririx.controllers.activities.route.RouteActivity;
import nl.talririx.controllers.bottomsheets.route.RouteSelectSheet;
import nl.talririx.controllers.bottomsheets.route.RouteSelectSheetBuilder;
import nl.talririx.controllers.bottomsheets.route.RouteSelectSheetFragment;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.dialogs.route.RouteSelectionDialog;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.views.ProgressButton;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.managers.routereports.RouteReportManager;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.models.bus.OffStreetParkingBusProvider;
import nl.talririx.models.bus.RouteLinesBusProvider;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.marker.ReportMarker;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.PolylineResult;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteAction;
import nl.talririx.models.types.RouteResult;
import nl.talririx.destinations.DestinationStore;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.services.cits.CitsService;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.navigation.NavigationServiceSingleton;
import nl.talririx.services.route.RouteService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.RegistrationManager;
import nl.talririx.views.NightmodeToolbar;
import nl.talririx.views.ShadowBarLayout;
import nl.talririx.views.nightmode.NightmodeLinearLayout;
import nl.talririx.views.nightmode.NightmodeRelativeLayout;
import nl.talririx.widget.data.DataListener;

/**
 * Shows the routes calculated to destinationItem as pager pages plus map lines and markers, and
 * starts navigation on the selected one. RouteService reports results back through
 * DataListener.
 */
public final class RouteSelectFragment extends BaseFragment implements DataListener {

    /**
     * Request code for the parking activity started by ParkingReportClickListener, which passes
     * the same value 100. onActivityResult takes a returned destination only for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_SELECT_ROUTE = 100;

    /**
     * Destination that routes are calculated to. It is restored in onCreateView and replaced
     * through setDestination; null, or an item without a location, makes populateUI show the
     * generic error.
     */
    public DestinationItem destinationItem;

    /**
     * Picks the toolbar's left menu in setupToolbar: back when true, close when false.
     */
    boolean hasBackMenu;

    /**
     * When true, onRouteLoaded does not start the start button's progress.
     */
    public boolean buttonAnimated;

    /**
     * Routes of the last successful result, in result order; pager pages, routeMarkers and
     * selectedRoute all index or point into this list.
     */
    List<TalririxRoute> routes = new ArrayList<>();
    TalririxRoute selectedRoute;

    /**
     * User and destination pins. onRouteLoaded removes the old pin before adding a new one, so at
     * most one of each stays on the map.
     */
    private Marker userMarker;
    private Marker destinationMarker;

    /**
     * Timer waiting for a first location. A new one replaces the old only after cancelling it, and
     * onStop cancels it.
     */
    private CountDownTimer routeTimer;
    /**
     * Set when onViewCreated started the Cits service with a fresh session id; onDestroy then
     * clears the override and stops the service.
     */
    private boolean routeStarted;
    /**
     * Set by startCurrentSelectedRoute. While it is false, onStop cancels the pending route
     * calculation; once set, the started route is left running when the activity finishes.
     */
    private boolean navigationStarted;

    /**
     * Current location retry timer; handleLocation cancels it before scheduling a new one, so only
     * the latest location is retried.
     */
    private Timer locationTimer;

    /**
     * Created in onViewCreated; setFragments and onSaveInstanceState call it directly, so both
     * need the view to have been created.
     */
    private FragmentStatePagerAdapter routeAdapter;
    /**
     * Pages backing the pager, read by RoutePagerAdapter. It starts with one loader page so the
     * pager has content before any result. The field is final, so the adapter always reads this
     * same list, and its contents are replaced with clear and addAll.
     */
    final List<Fragment> fragments = CollectionsKt.<Fragment>mutableListOf(new RouteLoaderFragment());

    /**
     * Map without buttons and without forced my-location. onViewCreated adds it as a child
     * fragment; all markers, lines, padding and camera moves go through its map holder.
     */
    final MapFragment baseMapFragment = GeneratedMapFragment.builder().hideButtons().forceShowMyLocation(false).build();

    /**
     * Created in onViewCreated only when a context exists; selectRoute uses it for every non-null
     * route.
     */
    private RouteReportManager reportsOnRouteManager;

    /**
     * Route label markers, one per route and in route order, so RouteMarkerClickListener can use a
     * marker's index as its page index.
     */
    ArrayList<Marker> routeMarkers = new ArrayList<>();
    /**
     * Destination markers drawn by RouteMarkersUpdater; RouteInfoWindowClickListener only reacts
     * to markers in this list.
     */
    ArrayList<Marker> reportMarkers = new ArrayList<>();
    /**
     * Parking markers drawn by ParkingSubscriber, replaced as a whole on each bus event.
     */
    ArrayList<ReportMarker> parkingMarkers = new ArrayList<>();

    /**
     * Store that setDestination saves each new destination to and that the add-destination dialog
     * works with.
     */
    private DestinationStore destinationListRepository;

    // Views looked up by id, cached until the view is destroyed
    private HashMap<Integer, View> viewCache;

    /**
     * Each start rebuilds the UI and recalculates routes, then subscribes to the night-mode and
     * parking buses. onStop calls unsubscribeAll, so these subscriptions live only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Fill UI elements
        populateUI();

        // Set title
        FragmentActivity activity = getActivity();
        if(activity instanceof RouteActivity) {
            RouteActivity routeActivity = (RouteActivity) activity;
            final NightmodeToolbar toolbar = routeActivity.getToolbar();
            toolbar.setTitle(routeActivity.getString(R.string.common_routes));
            setupToolbar();
            View toolbarShadow = routeActivity.getToolbarShadow();
            toolbarShadow.setVisibility(View.GONE);
        }

        // Night-mode values reach updateCirclePageIndicatorNightMode through
        // NightmodeIndicatorReference, and parking report lists reach ParkingSubscriber.
        addSubscription(NightmodeBusProvider.getNightmodeBus().subscribe(new InvokeAction(new NightmodeIndicatorReference(this))));
        addSubscription(OffStreetParkingBusProvider.getOffStreetParkingBus().subscribe(new ParkingSubscriber(this)));
    }

    /**
     * Undoes onStart: it cancels the location wait and shows the toolbar shadow that onStart hid
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();

        if(routeTimer != null) {
            routeTimer.cancel();
        }

        FragmentActivity activity = getActivity();
        if(activity instanceof RouteActivity) {
            final RouteActivity routeActivity = (RouteActivity) activity;
            View toolbarShadow = routeActivity.getToolbarShadow();
            if(toolbarShadow != null) {
                toolbarShadow.setVisibility(View.VISIBLE);
            }
        }

        // Drops any ShowLocationRunnable still inside its 500 ms delay, so no parking request is
        // sent after the fragment stops.
        mainHandler.removeCallbacksAndMessages(null);
        subscriptionManager.unsubscribeAll();

        // Leaving the screen without starting a route cancels the calculation in the navigation
        // service; after startCurrentSelectedRoute it is left alone.
        if(!navigationStarted) {
            Context context = getContext();
            if (context != null) {
                NavigationServiceSingleton navigationSingleton = NavigationService.Companion;
                navigationSingleton.getInstance(context).cancelRouteCalculation();
            }
        }
    }

    /**
     * Clears both icon sides before inflating, so calling it again after a destination change does
     * not stack menus. Favourite, home and work destinations get the dots menu, others get the add
     * menu, and there is no right menu without a destination.
     */
    private void setupToolbar() {
        final FragmentActivity activity = getActivity();
        if(activity instanceof RouteActivity) {
            RouteActivity routeActivity = (RouteActivity) activity;

            final NightmodeToolbar toolbar = routeActivity.getToolbar();
            toolbar.clearLeftIcons();
            toolbar.clearRightIcons();
            toolbar.setFragment(this);
            toolbar.inflateLeftMenu(hasBackMenu ? R.menu.a_menu_back : R.menu.menu_close);
            DestinationItem destinationItem = this.destinationItem;

            if(destinationItem != null) {
                if (destinationItem.isFavorite() ||
                        destinationItem.getType() == DestinationType.HOME || destinationItem.getType() == DestinationType.WORK) {
                    toolbar.inflateRightMenu(R.menu.a_menu_dots);
                } else {
                    toolbar.inflateRightMenu(R.menu.a_menu_add);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Undoes the Cits start from onViewCreated: it clears the session id override, stops Cits and
     * calls startTimer on the service.
     */
    @Override
    public void onDestroy() {
        if(routeStarted) {
            Context context = getContext();
            if (context != null) {
                RegistrationManager.setSessionIdOverride(null);
                CitsService instance = CitsService.instance.getInstance(context);
                instance.stopCits();
                instance.startTimer();
            }
        }
        super.onDestroy();
    }

    /**
     * Empties the pages and notifies the adapter before saving, so the pager holds no route pages
     * at this point. Only destinationItem is written; routes are calculated again by populateUI on
     * the next onStart.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        fragments.clear();
        routeAdapter.notifyDataSetChanged();
        outState.putParcelable("destinationItem", destinationItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A destination already set on the fragment is kept when the bundle is null or holds none.
        if(savedInstanceState != null) {
            final DestinationItem destinationItem = savedInstanceState.getParcelable("destinationItem");
            if(destinationItem != null) {
                this.destinationItem = destinationItem;
            }
        }
        return inflater.inflate(R.layout.fragment_select_route, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = this.getContext();
        if(context != null) {
            reportsOnRouteManager = new RouteReportManager(context.getApplicationContext());
            destinationListRepository = DestinationStoreInstance.create(context);
        }

        // The checkbox takes its saved value before the listener is attached, so setting the
        // starting state does not call toggleNavigationDirections or its warning.
        final AppCompatCheckBox navigationCheckbox = (AppCompatCheckBox) findView(ViewIds.navigationCheckbox);
        if(navigationCheckbox != null) {
            navigationCheckbox.setChecked(AppPreferences.getBoolean(view.getContext(), AppPreferences.enableNavigationDirections));
        }
        final AppCompatCheckBox navigationCheckbox2 = (AppCompatCheckBox) findView(ViewIds.navigationCheckbox);
        if(navigationCheckbox2 != null) {
            navigationCheckbox2.setOnCheckedChangeListener(new NavigationCheckedListener(this));
        }
        final LinearLayout navigationContainer = (LinearLayout) findView(ViewIds.navigationContainer);
        if(navigationContainer != null) {
            navigationContainer.setOnClickListener(new NavigationRowClickListener(this));
        }

        final ProgressButton startRouteButton = (ProgressButton) findView(ViewIds.startRouteButton);
        if(startRouteButton != null) {
            startRouteButton.setOnClickListener(new StartRouteClickListener(this));
        }

        // Setup viewpager
        FragmentManager fragmentManager = getChildFragmentManager();
        // The adapter reads this fragment's fragments list, so later setFragments calls show after
        // notifyDataSetChanged.
        routeAdapter = new RoutePagerAdapter(this, fragmentManager);
        final ViewPager routeViewPager = (ViewPager) findView(ViewIds.routeViewPager);
        routeViewPager.setAdapter(routeAdapter);
        routeViewPager.setCurrentItem(0);
        routeViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps up to 6 pages on each side of the current one alive, so route pages are not
        // rebuilt while swiping.
        routeViewPager.setOffscreenPageLimit(6);

        final CirclePageIndicator routePageIndicator = (CirclePageIndicator) findView(ViewIds.circlePageIndicator);
        if(routePageIndicator != null) {
            // The indicator stays invisible until onRouteLoaded knows whether there is more than
            // one route.
            routePageIndicator.setVisibility(View.INVISIBLE);
            routePageIndicator.setViewPager(routeViewPager);
        }
        routeViewPager.addOnPageChangeListener(new RoutePageChangeListener(this));

        // Configure baseMapFragment
        final CameraState mapListener = new CameraState();
        mapListener.enableTileOverlay();
        mapListener.disableCitsParking();
        baseMapFragment.setMapListener(mapListener);

        // Route label taps select pages, and info-window taps offer a destination change. Camera
        // gestures stop the start progress, parking report taps open the parking activity, and map
        // load triggers handleLocation.
        baseMapFragment.getMapHolder().addMarkerClickListener(new RouteMarkerClickListener(this));
        baseMapFragment.getMapHolder().addInfoWindowClickListener(new RouteInfoWindowClickListener(this));
        baseMapFragment.getMapHolder().addCameraMoveStartedListener(new CameraMoveListener(this));
        baseMapFragment.getMapHolder().addReportClickListener(new ParkingReportClickListener(this));
        baseMapFragment.getMapHolder().addMapLoadedCallback(new MapLoadedListener(this));

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.mapContainer, baseMapFragment)
                .commit();
        // The Cits setup below needs a context; without one the screen runs without starting a
        // Cits session.
        if(context == null) {
            return;
        }

        CitsManager citsManager = CitsManager.singleton.getInstance(context);
        // Cits is started only when the manager has an event manager and the service is not
        // already running. A fresh random session id is set first, and routeStarted records that
        // onDestroy must undo both.
        if(citsManager.eventManager != null && !CitsService.instance.getInstance(context).started) {
            // Start CITS service
            RegistrationManager.setSessionIdOverride(UUID.randomUUID().toString());
            CitsService.instance.getInstance(context).startCits();
            routeStarted = true;
        }
    }

    /**
     * Starting point of every recalculation, called from onStart, the refreshing setDestination,
     * the retry handlers and RouteCountdownTimer. It hides the footer and shows the loading state.
     * In portrait a single RouteLoaderFragment page replaces the route pages; in landscape the
     * loading container is shown.
     */
    void populateUI() {
        // Hide footer
        animateFooter(false);

        // Setup UI
        if(OrientationUtils.isPortrait(this.getContext())) {
            setFragment(new RouteLoaderFragment());
        } else {
            final NightmodeLinearLayout errorContainer = (NightmodeLinearLayout) this.findView(ViewIds.loadingContainer);
            if(errorContainer != null) {
                errorContainer.setVisibility(View.VISIBLE);
            }
        }

        RouteLinesBusProvider.getRouteLinesBus().post(null);

        // A missing destination or location is reported as ERROR_OTHER instead of starting a
        // request.
        if(destinationItem == null || destinationItem.getLocation() == null) {
            showError(RouteResult.ERROR_OTHER);
        } else {
            loadRoutes();
        }
    }

    /**
     * Expects destinationItem and its location to be non-null, as populateUI checks. Without a
     * current location it starts a 10-second RouteCountdownTimer, which calls populateUI again
     * once a location appears. Any older timer is cancelled first, so only one waits.
     */
    private void loadRoutes() {
        Location currentLocation = LocationState.getLocation();
        final Location destination = destinationItem.getLocation();
        if(currentLocation == null) {
            if(routeTimer != null) {
                routeTimer.cancel();
            }
            routeTimer = new RouteCountdownTimer(this).start();
        } else {
            final RouteService routeService = RouteService.getInstance(getContext());
            // The request takes the origin latitude and longitude first, then those of the
            // destination.
            CalculateTalririxRouteRequest request = new CalculateTalririxRouteRequest(currentLocation.getLatitude(), currentLocation.getLongitude(), destination.getLatitude(), destination.getLongitude());
            DestinationItem selectedType = this.destinationItem;
            if(selectedType != null) {
                request.language = selectedType.getAddress();
                request.routeType = selectedType.getId();
            }
            // This fragment is passed as the DataListener, so the outcome comes back through its
            // onRouteLoaded and onItemsLoaded methods.
            routeService.calculateRoute(request,this);
        }
    }

    @Override
    public void onRouteLoaded(RouteResult response, List<TalririxRoute> results) {
        // A null response is handled like ERROR_OTHER.
        if(response == null) {
            response = RouteResult.ERROR_OTHER;
        }

        if(response == RouteResult.SUCCESS) {
            // Success
            if(results == null || results.isEmpty()) {
                // A success with a null or empty route list is shown as ERROR_NO_ROUTES_FOUND; a
                // success after the fragment has been removed is dropped.
                showError(RouteResult.ERROR_NO_ROUTES_FOUND);
            } else if(isAdded()) {
                // Change view
                final NightmodeLinearLayout errorContainer = (NightmodeLinearLayout) this.findView(ViewIds.loadingContainer);
                if(errorContainer != null) {
                    errorContainer.setVisibility(View.GONE);
                }

                // Update view
                this.routes = results;
                // Each page gets its route, a start callback bound to this fragment and a
                // navigation toggle callback. The new list is copied into fragments by
                // setFragments.
                ArrayList<Fragment> fragments = new ArrayList<>();
                for (TalririxRoute route : routes) {
                    RouteItemFragment e = new RouteItemFragment();
                    e.route = route;
                    e.buttonCallback = new StartRouteReference(this);
                    e.toggleCallback = new RouteSelectedCallback(e, route, fragments, this);
                    fragments.add(e);
                }
                setFragments(fragments);
                // The first route is selected by default, matching page 0, which setFragments
                // shows.
                selectedRoute = results.get(0);

                selectRoute(this.selectedRoute);
                // RoutePageChangeListener resumes pages only on page changes, so the first page is
                // resumed here by hand.
                Fragment first = CollectionsKt.getOrNull(this.fragments, 0);
                if(first != null) {
                    first.onResume();
                }

                // Indicator, hide circle indicators when only one item is there
                final CirclePageIndicator routePageIndicator = (CirclePageIndicator) findView(ViewIds.circlePageIndicator);
                if(routePageIndicator != null) {
                    // For example, one route leaves the dots invisible, while three routes make
                    // them visible.
                    routePageIndicator.setVisibility(results.size() <= 1 ? View.INVISIBLE:View.VISIBLE);
                }

                // The indicator colours are set at once from HmpHistory.isPaused(), before any
                // night-mode bus event arrives.
                updateCirclePageIndicatorNightMode(HmpHistory.isPaused());

                animateFooter(true);

                // Add markers
                if(userMarker != null) {
                    userMarker.remove();
                }
                if(destinationMarker != null) {
                    destinationMarker.remove();
                }
                LatLng currentLocation = LocationState.getLatLng();
                if(currentLocation != null) {
                    userMarker = baseMapFragment.getMapHolder().addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_user))
                            .position(currentLocation));
                }
                updateMapPadding();
                if(destinationItem != null) {
                    Location location = destinationItem.getLocation();
                    if(location != null) {
                        destinationMarker = baseMapFragment.getMapHolder().addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_destination))
                                .position(LocationUtilsKt.toLatLng(location)));
                    }
                }
                // Unless buttonAnimated is set, the start button runs its progress with
                // StartRouteRunnable, which starts the selected route.
                if(!buttonAnimated) {
                    ProgressButton startRouteButton = (ProgressButton) findView(ViewIds.startRouteButton);
                    if(startRouteButton != null) {
                        startRouteButton.startProgress(new StartRouteRunnable(this));
                    }
                }

                updateRouteMarkers();
            }
        } else {
            // Error
            showError(response);
        }
    }

    @Override
    public void onItemsLoaded(List<MarkerItem> items) {
        // Marker items are ignored when the fragment is detached and in the Cits flavor.
        if(!isAdded() || BuildFlavor.isCitsFlavor()) {
            return;
        }

        // runOnUiThread runs the rebuild on the main thread, at once if the call is already there.
        getActivity().runOnUiThread(new RouteMarkersUpdater(this, items));
    }

    /**
     * Attaches the route's reports to the map and redraws lines and labels with the new route
     * highlighted. It then stops the start progress. A null route skips the attach but still
     * redraws.
     */
    void selectRoute(TalririxRoute route) {
        if(route != null) {
            reportsOnRouteManager.attach(baseMapFragment.getMapHolder(), route, NoOpRunnable.INSTANCE);
        }
        updateRouteMarkers();

        resetRouteButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMapPadding();
    }

    /**
     * Does nothing when the fragment is not added, and hides the loading container in both
     * orientations.
     */
    void showError(RouteResult reason) {
        if(!isAdded()) {
            return;
        }

        NightmodeLinearLayout errorContainer = (NightmodeLinearLayout) findView(ViewIds.loadingContainer);
        if(errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
        }

        // In portrait a single RouteErrorFragment page replaces the pages, and its retry reruns
        // populateUI. In landscape a dialog offers retry or close, and close finishes the
        // activity.
        if(OrientationUtils.isPortrait(this.getContext())) {
            RouteErrorFragment e = new RouteErrorFragment();
            e.setResponse(reason);
            e.retryCallback = new RetryRouteCallback(this, reason);
            setFragment(e);
        } else {
            Context context = getContext();
            if(context == null) {
                return;
            }

            new TextInputDialogBuilder(context)
                    .setTitle(R.string.oops)
                    .setMessage(reason.getMessageResId())
                    .setPositiveButton(R.string.common_try_again, new RetryClickListener(this, reason))
                    .setNegativeButton(R.string.action_close, new CloseActivityClickListener(this, reason))
                    .show();
        }
    }

    /**
     * Slides the footer in or out over 500 ms while an update listener keeps the shadow aligned.
     */
    private void animateFooter(boolean show) {
        if(show) {
            // Showing starts one footer height below rest and animates to 0. For example, a 200 px
            // footer starts at translationY 200 and slides up to 0.
            findView(ViewIds.footerContainer).setTranslationY(findView(ViewIds.footerContainer).getMeasuredHeight());
            final ShadowBarLayout footerShadow = (ShadowBarLayout) findView(ViewIds.footerShadow);
            if(footerShadow != null) {
                footerShadow.setTranslationY(findView(ViewIds.footerContainer).getTranslationY());
            }
            findView(ViewIds.footerContainer).setVisibility(View.VISIBLE);
            if(footerShadow != null) {
                footerShadow.setVisibility(View.VISIBLE);
            }
            final ViewPropertyAnimator animator = findView(ViewIds.footerContainer).animate()
                    .setUpdateListener(new FooterAnimationUpdater(this))
                    .translationY(0);
            animator.setDuration(500);
            animator.start();
        } else {
            final NightmodeRelativeLayout footerSpacing = (NightmodeRelativeLayout) findView(ViewIds.footerSpacing);
            final ViewPropertyAnimator animator = findView(ViewIds.footerContainer).animate()
                    .setUpdateListener(new FooterHideAnimationUpdater(this))
                    .translationY(footerSpacing != null ? footerSpacing.getMeasuredHeight():findView(ViewIds.footerContainer).getMeasuredHeight());
            animator.setDuration(500);
            animator.start();
        }
    }

    private void setFragment(Fragment newFragment) {
        setFragments(Collections.singletonList(newFragment));
    }

    /**
     * The list is filled in place because the adapter reads this same list. After the notify, the
     * pager jumps back to page 0. The view must exist, since the pager is used directly.
     */
    private void setFragments(List<? extends Fragment> newFragments) {
        fragments.clear();
        fragments.addAll(newFragments);
        routeAdapter.notifyDataSetChanged();
        ((ViewPager) findView(ViewIds.routeViewPager)).setCurrentItem(0);
    }

    /**
     * Removes the old route labels before drawing new ones.
     */
    private void updateRouteMarkers() {
        for (Marker marker : routeMarkers) {
            marker.remove();
        }
        routeMarkers.clear();
        Context context = getContext();
        // Without a context the old labels stay removed, and no lines or camera move follow.
        if(context == null) {
            return;
        }

        List<PolylineResult> list = new ArrayList<>();
        int i = 0;
        for (TalririxRoute routePart : routes) {
            i++;
            boolean isSelected = routePart.equals(selectedRoute);

            // Route i of n, counted from 1, gets its label at fraction i/(n+1) of its points,
            // which spreads the labels of overlapping routes. For example, 3 routes with 100
            // points each put labels at indices 25, 50 and 75. The fraction stays below 1, so the
            // index stays below the point count.
            final float routeIndex = (float)i / ((float)routes.size() + 1);
            final List<LatLng> path = routePart.route.points;
            int markerSelectionIndex = (int) (path.size() * routeIndex);

            // Each route's widened polylines are posted with its selected flag, so subscribers can
            // draw the selected one differently.
            list.add(new PolylineResult(routePart.getWidenedPolylines(), isSelected));
            routeMarkers.add(baseMapFragment.getMapHolder().addMarker(routePart.createMarkerOptions(context, path.get(markerSelectionIndex), isSelected)));
        }

        RouteLinesBusProvider.getRouteLinesBus().post(list);

        // Set camera bounds
        final MapController mapHolder = baseMapFragment.getMapHolder();
        // The camera bounds cover every point of every route, with 100 px of padding.
        final LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (TalririxRoute routePart : routes) {
            for(LatLng location : routePart.route.points) {
                boundsBuilder.include(location);
            }
        }
        mapHolder.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
        updateMapPadding();
    }

    /**
     * The padding is removed and then put back under the same key, so repeated calls keep a single
     * entry. Only the last value differs: 150 dp in portrait and 80 dp in landscape.
     * onConfigurationChanged calls this after a rotation.
     */
    private void updateMapPadding() {
        baseMapFragment.getMapHolder().removePadding("RouteSelectPadding");
        if(OrientationUtils.isPortrait(this.getContext())) {
            baseMapFragment.getMapHolder().putPadding("RouteSelectPadding", 0, DimensionUtils.dpToPx(50), DimensionUtils.dpToPx(150));
        } else {
            baseMapFragment.getMapHolder().putPadding("RouteSelectPadding", 0, DimensionUtils.dpToPx(50), DimensionUtils.dpToPx(80));
        }
    }

    /**
     * Sets the fill and page colours of the indicator dots from the night flag.
     */
    void updateCirclePageIndicatorNightMode(boolean night) {
        final CirclePageIndicator routePageIndicator = (CirclePageIndicator) findView(ViewIds.circlePageIndicator);
        if(routePageIndicator != null) {
            routePageIndicator.setFillColor(Color.parseColor(night ? "#ffffff" : "#4b171f2c"));
        }
        final CirclePageIndicator routePageIndicator2 = (CirclePageIndicator) findView(ViewIds.circlePageIndicator);
        if(routePageIndicator2 != null) {
            routePageIndicator2.setPageColor(Color.parseColor(night ? "#4bffffff" : "#4b171f2c"));
        }
    }

    /**
     * Shorthand that always recalculates routes for the new destination.
     */
    void setDestination(DestinationItem updatedDestinationItem) {
        setDestination(updatedDestinationItem, true);
    }

    /**
     * Stores the destination and requests parking near it in the Cits flavor. It then rebuilds the
     * toolbar, because add or dots depends on the destination, and saves it to the store. The item
     * must not be null, and onViewCreated must already have created the store.
     */
    void setDestination(DestinationItem updatedDestinationItem, boolean refresh) {
        this.destinationItem = updatedDestinationItem;
        handleLocation(updatedDestinationItem.getLocation());
        setupToolbar();
        destinationListRepository.saveDestination(updatedDestinationItem);
        if(refresh) {
            populateUI();
        }
    }

    /**
     * The start progress stops on any menu click. true is returned for every item, including
     * unknown ids, so the event counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        resetRouteButton();

        Integer id;
        if(item != null) {
            id = item.getItemId();
        } else {
            id = null;
        }
        if(id != null && id == R.id.back) {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                activity.onBackPressed();
            }
        } else if(id != null && id == R.id.close) {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                activity.finish();
            }
        } else if(id != null && id == R.id.dots) {
            final DestinationItem destinationItem = this.destinationItem;
            if(destinationItem != null) {
                final RouteSelectSheetBuilder builder = RouteSelectSheetFragment.builder();
                // Home and work destinations open the ROUTE_HOME_WORK sheet and others the ROUTE
                // sheet; an edited destination comes back without recalculation.
                if (destinationItem.getType() == DestinationType.HOME || destinationItem.getType() == DestinationType.WORK) {
                    builder.setSheetType(RouteAction.ROUTE_HOME_WORK);
                    builder.setDestination(destinationItem);
                } else {
                    builder.setSheetType(RouteAction.ROUTE);
                    builder.setDestination(destinationItem);
                }

                final RouteSelectSheet sheet = builder.build();
                sheet.setListener(new DestinationUpdatedListener(this));
                sheet.showIfNotShowing(getActivity());
            }
        } else if(id != null && id == R.id.add) {
            final Context context = getContext();
            final RouteSelectionDialog dialog = new RouteSelectionDialog(context, destinationListRepository);
            // A destination chosen in the dialog replaces the current one through
            // DestinationAddedListener, without recalculation.
            dialog.setOnSelected(new DestinationAddedListener(this));
            dialog.show();
            dialog.setDestination(destinationItem);
        }

        return true;
    }

    /**
     * Stops the progress of the start button and of every route page. It is called on user
     * interaction such as camera gestures, menu clicks, navigation toggles and route selection.
     */
    void resetRouteButton() {
        ProgressButton routeStartButton = (ProgressButton) findView(ViewIds.startRouteButton);
        if(routeStartButton != null) {
            routeStartButton.stopProgress();
        }
        for (Fragment fragment : fragments) {
            RouteItemFragment routeFragment = fragment instanceof RouteItemFragment ? (RouteItemFragment) fragment : null;
            if (routeFragment != null) {
                routeFragment.resetProgress();
            }
        }
    }

    /**
     * Only used in the Cits flavor. When Cits has started and a session is active, parking is
     * requested at once. Otherwise LocationRetryTask checks again every 1000 ms, starting after
     * 1000 ms.
     */
    void handleLocation(Location location) {
        if(!BuildFlavor.isCitsFlavor()) {
            return;
        }

        Context context = getContext();
        if(context == null) {
            return;
        }

        if(CitsService.instance.getInstance(context).started && RegistrationManager.isSessionActive()) {
            showLocation(location);
        } else {
            // Cancel any running task
            if(locationTimer != null) {
                locationTimer.cancel();
            }

            // Retry every second
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(new LocationRetryTask(this, context, location), 1000, 1000);
            locationTimer = timer;
        }
    }

    /**
     * Runs delayed parking requests on the main thread, even when showLocation is called from
     * LocationRetryTask's timer thread; onStop clears its queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Waits 500 ms before asking for parking near the location.
     */
    void showLocation(final Location location) {
        mainHandler.postDelayed(new ShowLocationRunnable(this, location), 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_SELECT_ROUTE whose mDestinationItem extra is a
        // DestinationItem changes the destination, and routes are then recalculated.
        if(requestCode == REQUEST_SELECT_ROUTE && resultCode == Activity.RESULT_OK) {
            Object item = null;
            if(data != null && data.getExtras() != null) {
                item = data.getExtras().get("mDestinationItem");
            }
            if(item instanceof DestinationItem) {
                final DestinationItem mDestinationItem = (DestinationItem) item;
                setDestination(mDestinationItem);
            }
        }
    }

    void toggleNavigationDirections(boolean enabled) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Warn once when the navigation instructions get switched off
        if(preferences.getBoolean("should_show_navigation_popup", true) && !enabled) {
            preferences.edit().putBoolean("should_show_navigation_popup", false).apply();
            Context context = getContext();
            if(context != null) {
                new TextInputDialogBuilder(context)
                        .setTitle(R.string.alert_watch_out_alt)
                        .setMessage(R.string.navigation_disable_instructions_popup)
                        .setPositiveButton(R.string.action_ok, CancelDialogClickListener.INSTANCE)
                        .show();
            }
            AnalyticsKt.logEvent("route - navigation - instruction - warning");
        }
        // Every toggle is logged and saved, and the start progress is stopped.
        AnalyticsKt.logEventWithParams("route - navigation - instructions - active - toggle", new AnalyticsParam("value", String.valueOf(enabled)));
        AppPreferences.setBoolean(getContext(), AppPreferences.enableNavigationDirections, Boolean.valueOf(enabled));
        resetRouteButton();
    }

    /**
     * Does nothing without a selected route. navigationStarted is set before the activity
     * finishes, so onStop does not cancel the route that has just started.
     */
    void startCurrentSelectedRoute() {
        TalririxRoute route = selectedRoute;
        if(route != null) {
            navigationStarted = true;
            RouteService.getInstance(getContext()).startRoute(route);
            AnalyticsKt.logEventWithParams("Route-VolgRoute", new AnalyticsParam("type", "valsaren"));
            FragmentActivity activity = getActivity();
            if(activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Looks up views lazily and caches them by id. A lookup that finds nothing stores null, so the
     * next call searches again. Without a root view it returns null and caches nothing.
     */
    @Override
    public View findView(int id) {
        if(viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if(view == null) {
            View root = getView();
            if(root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if(viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the view is destroyed, so a new view hierarchy never gets
        // views from the old one.
        super.onDestroyView();
        clearViewCache();
    }
}
