/*
 * Runs the navigation SDK as a managed service. onStart either configures the route navigator at
 * once or starts SDK initialization, and onStop stops guidance, removes the navigator listeners
 * and tears the SDK down. calculateRoute asks the SDK for a car route between two coordinates with
 * fixed options, and startNavigation hands the resulting SDK route to the navigator and records
 * the route and start time. The listener objects held in final fields get at this shared state
 * through the static access$ methods. access$showDirectionNotification rebuilds the direction
 * notification when the direction changes, and access$updateDirectionDistance only refreshes its
 * distance text. A demo route replays the current route and swaps the app's location provider
 * until stopDemoRoute restores it.
 */
package nl.talririx.services.navigation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.RemoteViews;

import be.landeto.touringmobilis.R;

import com.crashlytics.android.Crashlytics;
import com.valsaren.sdk.Sdk;
import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.navigation.NavigationManager;
import com.valsaren.sdk.positioning.PositionManager;
import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routecalculation.RouteCalculationOptions;
import com.valsaren.sdk.routecalculation.RouteCalculationSession;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;
import com.valsaren.sdk.routecalculation.RoutingManager;
import com.valsaren.sdk.routecalculation.RoutingOptimization;
import com.valsaren.sdk.routecalculation.RoutingType;
import com.valsaren.sdk.routecalculation.VehicleType;
import com.valsaren.sdk.routenavigation.DestinationReachedListener;
import com.valsaren.sdk.routenavigation.DirectionType;
import com.valsaren.sdk.routenavigation.GuidanceDistanceUnits;
import com.valsaren.sdk.routenavigation.GuidanceListener;
import com.valsaren.sdk.routenavigation.GuidanceOutput;
import com.valsaren.sdk.routenavigation.GuidanceSettings;
import com.valsaren.sdk.routenavigation.NavigationInfoChangedListener;
import com.valsaren.sdk.routenavigation.ReroutingByTrafficListener;
import com.valsaren.sdk.routenavigation.RouteNavigator;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.map.ValsarenMapFragment;
import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.fmcore.models.data.navigation.DirectionInfo;
import nl.talririx.fmcore.models.data.navigation.RoadInfoFactory;
import nl.talririx.fmcore.models.navigation.GuidanceDirection;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.service.location.AppLocationService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.fmcore.util.TextUtil;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.base.BaseRoute;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.NavigationRoute;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.RouteResult;
import nl.talririx.logging.ReportLogger;
import nl.talririx.widget.data.DataListener;
import nl.talririx.services.route.RouteService;
import nl.talririx.session.RouteActiveState;

public final class NavigationService extends ManagedService implements Sdk.StateChangeListener {

    public static final NavigationServiceSingleton Companion = new NavigationServiceSingleton((byte) 0);
    /**
     * Set by startDemoRoute and cleared by stopDemoRoute; stopNavigation reads it to decide
     * whether a running demo has to be ended as well.
     */
    public boolean demoRunning;
    final Context context;
    /**
     * These three are created lazily on the first getValue, so the route service, location service
     * and notification manager are not built until a method actually needs them.
     */
    private final Lazy talririxRouteService;
    private final Lazy talririxLocationService;
    private final Lazy notificationManager;
    /**
     * SDK route currently being guided; only startNavigation sets it, startDemoRoute needs it to
     * replay, and stopNavigation clears it.
     */
    private Route currentRoute;
    /**
     * Pending calculation started by calculateRoute, kept so that a newer request or
     * cancelRouteCalculation can cancel it first.
     */
    private RouteCalculationSession routeCalculationSession;
    /**
     * Direction last shown in the notification. access$showDirectionNotification compares against
     * it to skip repeats, and access$updateDirectionDistance compares against it to decide whether
     * only the distance text needs refreshing.
     */
    private DirectionInfo lastDirection;
    private final Handler mainHandler;
    /**
     * Elapsed-realtime milliseconds at which startNavigation ran, or -1 before any route was
     * started; stopNavigation does not reset it.
     */
    private long routeStartTime;
    /**
     * Starts at -1 and is only changed through access$setLastPositionTime.
     */
    private long lastPositionTime;
    public TalririxRoute talririxRoute;
    private boolean stopped;
    /**
     * Stored through access$setPositionListener; onStop removes it from the position manager when
     * it is set.
     */
    private PositionManager.PositionListener positionListener;
    private boolean active;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Starts at -1 and is passed to every notify and cancel call in this class, so each direction
     * notification replaces the previous one and onStop or stopNavigation cancel it.
     */
    private int notificationId;
    /**
     * Written and read through the access$ methods; stopNavigation clears it.
     */
    private DirectionInfo currentDirection;
    /**
     * Custom layout of the direction notification, built only on API 23 and newer. It is null
     * before that, on older versions, and after stopNavigation, and in those cases
     * access$updateDirectionDistance posts nothing.
     */
    private RemoteViews notificationViews;
    /**
     * Holds the bus subscriptions made in onStart; onStop drops all of them together with
     * unsubscribeAll.
     */
    private final SubscriptionGroup disposables;
    /**
     * The six route navigator listeners are registered in configureNavigator and removed in
     * onStop. Keeping them in final fields means the removal passes the same instances that were
     * added.
     */
    private final ReroutingResultHandler reroutingListener;
    private final ReroutingByTrafficListener reroutingByTrafficListener;
    private final NavigationInfoChangedListener navigationInfoListener;
    private final GuidanceListener guidanceListener;
    private final DestinationReachedListener destinationReachedListener;
    private final RouteVisualizerRequestHandler routeVisualizerListener;
    /**
     * Location provider installed in AppLocationService while a demo route runs; stopDemoRoute
     * detaches it and resets the provider.
     */
    private final LocationProviderAdapter demoRouteListener;

    private NavigationService(Context context) {
        this.context = context;
        this.talririxRouteService = LazyKt.lazy(new RouteServiceSupplier(this));
        this.talririxLocationService = LazyKt.lazy(new LocationServiceSupplier(this));
        this.notificationManager = LazyKt.lazy(new NotificationManagerSupplier(this));
        this.disposables = new SubscriptionGroup();
        this.routeStartTime = -1L;
        this.lastPositionTime = -1L;
        this.stopped = true;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.notificationId = -1;
        // The same builder is reused for every direction notification;
        // access$showDirectionNotification later replaces its channel id with Talririx-Navigation.
        this.notificationBuilder = new NotificationCompat.Builder(this.context, "FMCore-Alerts");
        this.reroutingListener = new ReroutingResultHandler(this);
        this.reroutingByTrafficListener = new ReroutingTrafficHandler(this);
        this.navigationInfoListener = new NavigationInfoHandler(this);
        this.guidanceListener = new GuidanceTextListener(this);
        this.destinationReachedListener = new DestinationReachedHandler(this);
        this.routeVisualizerListener = new RouteVisualizerRequestHandler();
        this.demoRouteListener = new LocationProviderAdapter(this);
    }

    /**
     * The byte argument is ignored; it only tells this public constructor apart from the private
     * one.
     */
    public NavigationService(Context context, byte marker) {
        this(context);
    }

    // Accessors used by the listener classes of this service
    public static final void access$configureNavigator(final NavigationService navigationService) {
        navigationService.configureNavigator();
    }

    public static final void access$setLastPositionTime(final NavigationService navigationService, final long lastPositionTime) {
        navigationService.lastPositionTime = lastPositionTime;
    }

    public static final void access$setPositionListener(final NavigationService navigationService, final PositionManager.PositionListener positionListener) {
        navigationService.positionListener = positionListener;
    }

    public static final void access$setCurrentDirection(final NavigationService navigationService, final DirectionInfo currentDirection) {
        navigationService.currentDirection = currentDirection;
    }

    public static final void access$setTalririxRoute(final NavigationService navigationService, final TalririxRoute talririxRoute) {
        navigationService.talririxRoute = talririxRoute;
    }

    public static final void access$setActive(final NavigationService navigationService, final boolean active) {
        navigationService.active = active;
    }

    public static final Handler access$getMainHandler(final NavigationService navigationService) {
        return navigationService.mainHandler;
    }

    public static final TalririxRoute access$getTalririxRoute(final NavigationService navigationService) {
        return navigationService.talririxRoute;
    }

    public static final boolean access$isActive(final NavigationService navigationService) {
        return navigationService.active;
    }

    public static final DirectionInfo access$getCurrentDirection(final NavigationService navigationService) {
        return navigationService.currentDirection;
    }

    public static final long access$getLastPositionTime(final NavigationService navigationService) {
        return navigationService.lastPositionTime;
    }

    public static final NotificationManagerCompat access$getNotificationManager(final NavigationService navigationService) {
        return navigationService.getNotificationManager();
    }

    public static final int access$getNotificationId(final NavigationService navigationService) {
        return navigationService.notificationId;
    }

    public static final long access$getRouteStartTime(final NavigationService navigationService) {
        return navigationService.routeStartTime;
    }

    public static final PositionManager.PositionListener access$getPositionListener(final NavigationService navigationService) {
        return navigationService.positionListener;
    }

    /**
     * The first call creates the RouteService through its lazy supplier; later calls return that
     * same instance.
     */
    public static final RouteService access$getTalririxRouteService(final NavigationService navigationService) {
        return (RouteService) navigationService.talririxRouteService.getValue();
    }

    /**
     * Only INITIALIZED counts, so an SDK that is INITIALIZING or UNINITIALIZED gives false.
     */
    public static final boolean isSdkInitialized() {
        return Sdk.getInstance().getState() == Sdk.State.INITIALIZED;
    }

    public static Fragment createFragment() {
        return new ValsarenMapFragment();
    }

    private AppLocationService getTalririxLocationService() {
        return (AppLocationService) this.talririxLocationService.getValue();
    }

    private NotificationManagerCompat getNotificationManager() {
        return (NotificationManagerCompat) this.notificationManager.getValue();
    }

    @Override
    public final void onStart() {
        // The alternative routes bus is followed whatever state the SDK is in; the subscription
        // lasts until onStop unsubscribes everything.
        final SubscriptionGroup disposables = this.disposables;
        disposables.track(RouteEventBusProvider.getAlternativeRoutesBus().subscribe(new FasterRouteEventHandler(this)));
        // This service stays registered for SDK state changes until onStop removes it.
        Sdk.getInstance().addStateChangeListener(this);
        // An SDK that is already initialized is configured immediately. Otherwise configuration is
        // left to the permission and state listeners registered below.
        if (Sdk.getInstance().getState() == Sdk.State.INITIALIZED) {
            this.configureNavigator();
            return;
        }
        this.disposables.track(LocationBuses.getPermissionBus().subscribe(new PermissionGrantedHandler(this)));
        Sdk.getInstance().addStateChangeListener(new SdkInitListener(this));
        // startSdk returns without starting anything when fine location permission is missing,
        // which is why the permission bus is followed here as well.
        this.startSdk();
    }

    @Override
    public final void onStop() {
        this.stopped = true;
        try {
            // Guidance is stopped first, while the route navigator is still reachable, and only
            // then is the SDK paused and its map view detached.
            this.stopNavigation();
            final Sdk instance = Sdk.getInstance();
            instance.pause();
            instance.pauseGraphics();
            instance.setActiveMapView(null);
            instance.removeStateChangeListener(this);
            // Removes the same listener instances that configureNavigator added; a null navigator
            // skips this step.
            final RouteNavigator routeNavigator = instance.getRouteNavigator();
            if (routeNavigator != null) {
                routeNavigator.removeRouteVisualizerRequestListener(this.routeVisualizerListener);
                routeNavigator.removeGuidanceListener(this.guidanceListener);
                routeNavigator.removeDestinationReachedListener(this.destinationReachedListener);
                routeNavigator.removeNavigationInfoChangedListener(this.navigationInfoListener);
                routeNavigator.removeReroutingByTrafficListener(this.reroutingByTrafficListener);
                routeNavigator.removeReroutingListener(this.reroutingListener);
            }
            final PositionManager positionManager = instance.getPositionManager();
            if (positionManager != null) {
                // Position updates are stopped before the stored position listener is removed.
                positionManager.stopPositionUpdates();
            }
            final PositionManager.PositionListener positionListener = this.positionListener;
            if (positionListener != null) {
                final PositionManager positionManager2 = instance.getPositionManager();
                if (positionManager2 != null) {
                    positionManager2.removePositionListener(positionListener);
                }
            }
            // An SDK that is still initializing is not deinitialized here; a SdkStateHandler is
            // registered instead. For any other state deinitializeSdk runs, unless the SDK is
            // already UNINITIALIZED.
            if (Sdk.getInstance().getState() == Sdk.State.INITIALIZING) {
                Sdk.getInstance().addStateChangeListener(new SdkStateHandler(this));
            }
            else {
                if (Sdk.getInstance().getState() != Sdk.State.UNINITIALIZED) {
                    Sdk.getInstance().deinitializeSdk();
                }
            }
        }
        catch (Exception ex) {
            // A failure anywhere in the teardown above is reported, and the cleanup after this
            // block still runs.
            Crashlytics.logException(ex);
            final StringBuilder sb = new StringBuilder("Error stopping navigation service: ");
            sb.append(ex);
            ReportLogger.logNavigationError("Error while stopping navigation service: " + ex);
        }
        // Runs outside the try, so the notification is cancelled and the bus subscriptions are
        // dropped even when SDK teardown throws.
        this.getNotificationManager().cancel(this.notificationId);
        final SubscriptionGroup disposables = this.disposables;
        disposables.unsubscribeAll();
        ReportLogger.logNavigationInfo("Stopping the navigation service");
    }

    public final void startSdk() {
        // Without fine location the SDK is not started at all; onStart also subscribes to the
        // permission bus in that case.
        if (ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Log.e("NavigationService", "No location permission allowed yet, can not start the sdk!");
            ReportLogger.logNavigationError("No location permission allowed yet, can not start the sdk!");
            return;
        }
        // A call made during initialization is ignored, and an SDK that is already initialized is
        // left alone, so repeated calls start at most one initialization from here.
        if (Sdk.getInstance().getState() == Sdk.State.INITIALIZING) {
            ReportLogger.logNavigationError("SDK is already initializing");
            return;
        }
        if (Sdk.getInstance().getState() != Sdk.State.INITIALIZED) {
            final Sdk.ConfigurationSettings.Builder settingsBuilder = new Sdk.ConfigurationSettings.Builder();
            settingsBuilder.setUrlForTrafficServer("http://traffic-server.example/lbs/v3/traffic");
            // The zip is unpacked before initSdkAsync so that the files are on disk when the SDK
            // reads the custom resources path. A failed copy is only logged, and initialization
            // still goes ahead.
            final boolean copyCustomResources = this.copyCustomResources();
            final File filesDir = this.context.getFilesDir();
            // This path only matches the unpacked files if the zip entries sit under a
            // valsaren-customResources/ folder, because copyCustomResources writes each entry
            // relative to getFilesDir().
            final String customResourcesPath = filesDir.getAbsolutePath() + "/valsaren-customResources/";
            Sdk.getInstance().initSdkAsync(this.context, settingsBuilder.setCustomResourcesPath(customResourcesPath).build());
            final StringBuilder sb = new StringBuilder("Initializing SDK. Copied custom resources: ");
            sb.append(copyCustomResources);
            ReportLogger.logNavigationInfo(sb.toString());
        }
    }

    public final void calculateRoute(CalculateTalririxRouteRequest request, DataListener calculateTalririxRouteListener) {
        // Exactly two plan points are built from the request, start first and destination second,
        // with no intermediate waypoints.
        final ArrayList routePlanPoints = CollectionsKt.arrayListOf(new RoutePlanPoint[] { RoutePlanPoint.createWithCoordinates(new MapCoordinates(request.latitudeFrom, request.longitudeFrom)), RoutePlanPoint.createWithCoordinates(new MapCoordinates(request.latitudeTo, request.longitudeTo)) });
        final boolean sdkInitialized = isSdkInitialized();
        if (sdkInitialized) {
            // Calculation needs an SDK that is both initialized and not paused. Otherwise
            // execution falls through to the end, where the listener gets ERROR_OTHER with a null
            // route synchronously on the calling thread.
            if (!Sdk.getInstance().isPaused()) {
                // The app's last known location, when there is one, is pushed into the SDK as the
                // current position before routing starts.
                final Location location = LocationState.getLocation();
                if (location != null) {
                    final PositionManager positionManager = Sdk.getInstance().getPositionManager();
                    if (positionManager != null) {
                        positionManager.setCurrentPosition(location);
                    }
                }
                // The options are fixed: always-online routing that considers traffic, fastest
                // optimization for a car, toll roads allowed, and an estimated time without
                // traffic delay computed as well.
                final RouteCalculationOptions routeOptions = RouteCalculationOptions.create();
                routeOptions.setRoutingType(RoutingType.ALWAYS_ONLINE);
                routeOptions.setConsiderTraffic(true);
                routeOptions.setOptimization(RoutingOptimization.FASTEST);
                routeOptions.setVehicleType(VehicleType.CAR);
                routeOptions.setAvoidTollRoads(false);
                routeOptions.setComputeEstimatedTimeIgnoringTrafficDelay(true);
                // Only one calculation is kept pending. A new request first cancels the previous
                // session, which also removes every route the visualizer has drawn.
                if (this.routeCalculationSession != null) {
                    this.cancelRouteCalculation();
                }
                // The result arrives through RouteCalculationResultHandler, which receives the
                // request and the listener; without a routing manager the session stays null.
                final RoutingManager routingManager = Sdk.getInstance().getRoutingManager();
                this.routeCalculationSession = routingManager != null
                        ? routingManager.calculateRoute(routePlanPoints, routeOptions, new RouteCalculationResultHandler(this, request, calculateTalririxRouteListener))
                        : null;
                return;
            }
        }
        final StringBuilder sb = new StringBuilder("Can't calculate route because sdk isn't initialized: ");
        sb.append(Sdk.getInstance().getState());
        calculateTalririxRouteListener.onRouteLoaded(RouteResult.ERROR_OTHER, null);
    }

    public final void startNavigation(final TalririxRoute talririxRoute) {
        // Only a NavigationRoute holding a non-null SDK route starts guidance and sets
        // currentRoute. Other route kinds are still stored with a start time, but startDemoRoute
        // then has no route to replay.
        final BaseRoute baseRoute = talririxRoute.route;
        final NavigationRoute navigationRoute = !(baseRoute instanceof NavigationRoute) ? null : (NavigationRoute) baseRoute;
        if (navigationRoute != null) {
            final Route route = navigationRoute.route;
            if (route != null) {
                Sdk.getInstance().getRouteNavigator().startNavigatingTheRoute(route);
                this.currentRoute = route;
            }
        }
        this.talririxRoute = talririxRoute;
        // elapsedRealtime is monotonic, so the recorded start time is not affected by changes to
        // the wall clock.
        this.routeStartTime = SystemClock.elapsedRealtime();
    }

    public final void stopNavigation() {
        // Can run with no route active; each step below clears a field or posts an update
        // regardless of the previous state.
        final RouteNavigator routeNavigator = Sdk.getInstance().getRouteNavigator();
        if (routeNavigator != null) {
            routeNavigator.stopNavigation();
        }
        // After the route fields are cleared, the route event and an empty road info are posted on
        // their buses, and the route is marked inactive.
        this.talririxRoute = null;
        this.currentRoute = null;
        this.currentDirection = null;
        RouteActiveState.setActive(false);
        RouteEventBusProvider.getRouteEventUpdatedBus().post(new RouteEvent(null, 8));
        NavigationBuses.getNewNavigationDirectionBus().post(RoadInfoFactory.createEmpty());
        ReportLogger.logNavigationStopped();
        // Nulling the views after the cancel keeps access$updateDirectionDistance from re-posting
        // the notification that was just removed.
        NotificationManagerCompat.from(this.context).cancel(this.notificationId);
        this.notificationViews = null;
        // A running demo is ended too, which restarts real position updates and restores the
        // normal location provider.
        if (this.demoRunning) {
            this.stopDemoRoute();
        }
    }

    public final void startDemoRoute() {
        // Needs the route set by startNavigation; without one, the call does nothing and
        // demoRunning stays false.
        final Route currentRoute = this.currentRoute;
        if (currentRoute != null) {
            final PositionManager positionManager = Sdk.getInstance().getPositionManager();
            if (positionManager != null) {
                // Real position updates are stopped so they do not mix with the positions replayed
                // by the demo.
                positionManager.stopPositionUpdates();
            }
            final NavigationManager navigationManager = Sdk.getInstance().getNavigationManager();
            if (navigationManager != null) {
                navigationManager.startDemoRoute(currentRoute);
            }
            this.demoRunning = true;
            // The app location service takes its positions from the demo adapter until
            // stopDemoRoute resets the provider.
            this.getTalririxLocationService().setProvider(this.demoRouteListener);
        }
    }

    public final void stopDemoRoute() {
        // Exceptions from the SDK calls are caught, so the flag, the adapter and the location
        // provider below are reset even when those calls throw.
        try {
            final NavigationManager navigationManager = Sdk.getInstance().getNavigationManager();
            if (navigationManager != null) {
                navigationManager.stopDemoRoute();
            }
            final PositionManager positionManager = Sdk.getInstance().getPositionManager();
            if (positionManager != null) {
                positionManager.startPositionUpdates();
            }
        }
        catch (Exception ex) {
            final StringBuilder sb = new StringBuilder("Exception stopping demo route: ");
            sb.append(ex);
        }
        this.demoRunning = false;
        this.demoRouteListener.detach();
        this.getTalririxLocationService().resetProvider();
    }

    public final void cancelRouteCalculation() {
        // The session field is cleared even when there was no session, and every route drawn by
        // the visualizer is removed.
        final RouteCalculationSession routeCalculationSession = this.routeCalculationSession;
        if (routeCalculationSession != null) {
            routeCalculationSession.cancel();
        }
        this.routeCalculationSession = null;
        try {
            final RouteNavigator routeNavigator = Sdk.getInstance().getRouteNavigator();
            if (routeNavigator != null) {
                final RouteVisualizerRequest routeVisualizerRequest = routeNavigator.getRouteVisualizerRequest();
                if (routeVisualizerRequest != null) {
                    routeVisualizerRequest.requestRemovingAll();
                }
            }
            ReportLogger.logNavigationInfo("Skipping route calculation");
        }
        catch (Exception ex) {
            // An exception from the navigator calls is logged here instead of reaching the caller.
            Log.e("NavigationService", "RouteNavigator was not available");
        }
    }

    @Override
    public final void onStateChanged(Sdk.State state) {
        final StringBuilder sb = new StringBuilder("New SDK state: ");
        sb.append(state);
        // Every state except INITIALIZED posts false on the initialized bus; this method never
        // posts true.
        if (state != Sdk.State.INITIALIZED) {
            NavigationBuses.getNavigationSdkInitialized().post(Boolean.FALSE);
        }
        ReportLogger.logNavigationInfo("SDK state changed: " + state.name());
    }

    private void configureNavigator() {
        // Guidance is produced as text in the app's language, with distances in kilometres and
        // metres.
        final RouteNavigator routeNavigator = Sdk.getInstance().getRouteNavigator();
        final GuidanceSettings guidanceSettings = routeNavigator.getGuidanceSettings();
        guidanceSettings.setGuidanceOutput(GuidanceOutput.TEXT);
        final SupportedLanguage language = LocaleHelper.getLanguage(this.context);
        guidanceSettings.setLocale(languageCode(language));
        guidanceSettings.setDistanceUnits(GuidanceDistanceUnits.KILOMETERS_METERS);
        final PositionManager positionManager = Sdk.getInstance().getPositionManager();
        if (positionManager != null) {
            // Position updates start here, seeded with the app's location or the default from
            // getLocationOrDefault, so the SDK has a position before the first fix.
            positionManager.startPositionUpdates();
            positionManager.setCurrentPosition(LocationUtilsKt.getLocationOrDefault(this.context));
        }
        final RouteNavigator routeNavigator2 = Sdk.getInstance().getRouteNavigator();
        if (routeNavigator2 != null) {
            // Each listener added here is removed in onStop; traffic rerouting is enabled after
            // all of them are registered.
            routeNavigator2.addRouteVisualizerRequestListener(this.routeVisualizerListener);
            routeNavigator2.addGuidanceListener(this.guidanceListener);
            routeNavigator2.addDestinationReachedListener(this.destinationReachedListener);
            routeNavigator2.addNavigationInfoChangedListener(this.navigationInfoListener);
            routeNavigator2.addReroutingByTrafficListener(this.reroutingByTrafficListener);
            routeNavigator2.addReroutingListener(this.reroutingListener);
            routeNavigator2.setReroutingByTrafficEnabled(true);
        }
    }

    // Unpacks the bundled custom resources zip into the files directory
    private boolean copyCustomResources() {
        try {
            // Entries are written relative to getFilesDir, keeping the folder names stored inside
            // the zip.
            final InputStream assetStream = this.context.getAssets().open("valsaren-customResources.zip");
            final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(assetStream));
            // Each file is copied in chunks of up to 1024 bytes. For example, a 2500-byte entry
            // takes reads of 1024, 1024 and 452 bytes, then read returns -1 and the file is
            // closed.
            final byte[] buffer = new byte[1024];
            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                final String entryName = nextEntry.getName();
                if (nextEntry.isDirectory()) {
                    new File(this.context.getFilesDir(), entryName).mkdirs();
                }
                else {
                    final FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getFilesDir(), entryName));
                    while (true) {
                        Integer value = zipInputStream.read(buffer);
                        // A -1 from read marks the end of the entry; it is turned into null to
                        // leave the copy loop.
                        if (!(value.intValue() != -1)) {
                            value = null;
                        }
                        if (value == null) {
                            fileOutputStream.close();
                            zipInputStream.closeEntry();
                            break;
                        }
                        fileOutputStream.write(buffer, 0, value);
                    }
                }
            }
            zipInputStream.close();
            return true;
        }
        catch (Exception ex) {
            final StringBuilder sb = new StringBuilder("Exception copying custom resources: ");
            sb.append(ex);
            return false;
        }
    }

    private String formatDistanceText(float distance) {
        String text;
        // Distances of 25 or less show the "right now" text. For example, 20 gives that text,
        // while 300 goes to SpeedFormatter.formatDistance.
        if (distance <= 25) {
            text = this.context.getString(R.string.right_now);
        }
        else {
            text = SpeedFormatter.formatDistance(this.context, distance);
        }
        return text;
    }

    private static String languageCode(final SupportedLanguage supportedLanguage) {
        // Maps the app language to a guidance locale code. DUTCH gives nl, FRENCH gives fr,
        // LUXEMBOURGISH and GERMAN both give de, and every other language gives en.
        switch (supportedLanguage) {
            case DUTCH: {
                return "nl";
            }
            case FRENCH: {
                return "fr";
            }
            case LUXEMBOURGISH:
            case GERMAN: {
                return "de";
            }
            default: {
                return "en";
            }
        }
    }

    /**
     * Maps each type to the GuidanceDirection of the same name. Null, or any type not listed, gives
     * GuidanceDirection.NONE.
     */
    public static final GuidanceDirection toGuidanceDirection(final DirectionType directionType) {
        if (directionType != null) {
            switch (directionType) {
                case START: {
                    return GuidanceDirection.START;
                }
                case FINISH: {
                    return GuidanceDirection.FINISH;
                }
                case CONTINUE: {
                    return GuidanceDirection.CONTINUE;
                }
                case STRAIGHT: {
                    return GuidanceDirection.STRAIGHT;
                }
                case BEAR_LEFT: {
                    return GuidanceDirection.BEAR_LEFT;
                }
                case BEAR_RIGHT: {
                    return GuidanceDirection.BEAR_RIGHT;
                }
                case KEEP_LEFT: {
                    return GuidanceDirection.KEEP_LEFT;
                }
                case KEEP_RIGHT: {
                    return GuidanceDirection.KEEP_RIGHT;
                }
                case TURN_LEFT: {
                    return GuidanceDirection.TURN_LEFT;
                }
                case TURN_RIGHT: {
                    return GuidanceDirection.TURN_RIGHT;
                }
                case U_TURN_LEFT: {
                    return GuidanceDirection.U_TURN_LEFT;
                }
                case U_TURN_RIGHT: {
                    return GuidanceDirection.U_TURN_RIGHT;
                }
                case EXIT_LEFT: {
                    return GuidanceDirection.EXIT_LEFT;
                }
                case EXIT_RIGHT: {
                    return GuidanceDirection.EXIT_RIGHT;
                }
                case JOIN_LEFT: {
                    return GuidanceDirection.JOIN_LEFT;
                }
                case JOIN_RIGHT: {
                    return GuidanceDirection.JOIN_RIGHT;
                }
                case ROUNDABOUT_CLOCKWISE: {
                    return GuidanceDirection.ROUNDABOUT_CLOCKWISE;
                }
                case ROUNDABOUT_ANTICLOCKWISE: {
                    return GuidanceDirection.ROUNDABOUT_ANTICLOCKWISE;
                }
                case TAKE_FERRY: {
                    return GuidanceDirection.TAKE_FERRY;
                }
                case WAYPOINT_REACHED: {
                    return GuidanceDirection.WAYPOINT_REACHED;
                }
                case PARK_AND_PROCEED_BY_FOOT: {
                    return GuidanceDirection.PARK_AND_PROCEED_BY_FOOT;
                }
                default: {
                    break;
                }
            }
        }
        return GuidanceDirection.NONE;
    }

    public static final void access$updateDirectionDistance(final NavigationService navigationService, final DirectionInfo directionInfo) {
        // Refreshes only the distance text, and only when the notification views exist and the
        // given direction equals the one last shown. A new direction goes through
        // access$showDirectionNotification instead. The notification is re-posted under the same
        // id, so it updates in place.
        if (navigationService.notificationViews != null && navigationService.lastDirection == null ? directionInfo == null && navigationService.notificationViews != null : navigationService.notificationViews != null && navigationService.lastDirection.equals(directionInfo)) {
            final RemoteViews notificationViews = navigationService.notificationViews;
            if (notificationViews != null) {
                notificationViews.setTextViewText(R.id.directionDistance, navigationService.formatDistanceText(directionInfo.distanceToNext));
            }
            navigationService.getNotificationManager().notify(navigationService.notificationId, navigationService.notificationBuilder.build());
        }
    }

    public static final void access$showDirectionNotification(final NavigationService navigationService, final DirectionInfo lastDirection, final String contentText) {
        // The notification is rebuilt only for a non-null direction that differs from the last one
        // shown, so repeated calls with the same direction post nothing.
        if (lastDirection != null && !lastDirection.equals(navigationService.lastDirection)) {
            final NotificationCompat.Builder notificationBuilder = navigationService.notificationBuilder;
            final String capitalized = TextUtil.capitalizeFirstLetter(contentText);
            // Every semicolon in the capitalized guidance text is replaced by a slash before it is
            // used as the content text.
            final String notificationText = capitalized.replace(';', '/');
            notificationBuilder.setContentText(notificationText);
            // getAngleBucket is used as a drawable resource id, both for the small icon and for
            // the large icon decoded from it.
            notificationBuilder.setSmallIcon(lastDirection.getAngleBucket());
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(navigationService.context.getResources(), lastDirection.getAngleBucket()));
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            // With onlyAlertOnce set, updates to a notification that is already showing do not
            // vibrate again. The cancel before notify below makes each new direction a fresh
            // notification that does alert.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setChannelId("Talririx-Navigation");
            // The custom layout is built only on API 23 and newer. On older versions
            // notificationViews is not set here, so access$updateDirectionDistance has nothing to
            // refresh.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final RemoteViews notificationViews = new RemoteViews(navigationService.context.getPackageName(), R.layout.view_navigation_directions_simple);
                // An empty exit number sets empty text, so an exit from an earlier direction does
                // not stay visible.
                if (lastDirection.motorwayExitNumber.length() != 0) {
                    notificationViews.setTextViewText(R.id.directionExitNumber, navigationService.context.getResources().getString(R.string.exit_x, new Object[] { lastDirection.motorwayExitNumber }));
                }
                else {
                    notificationViews.setTextViewText(R.id.directionExitNumber, "");
                }
                notificationViews.setTextViewText(R.id.directionName, lastDirection.destination);
                notificationViews.setImageViewResource(R.id.directionImg, lastDirection.getAngleBucket());
                notificationViews.setTextViewText(R.id.directionDistance, navigationService.formatDistanceText(lastDirection.distanceToNext));
                // Tapping anywhere on the custom layout opens MainDrawerActivity.
                notificationViews.setOnClickPendingIntent(R.id.notificationLayout, PendingIntent.getActivity(navigationService.context, 0, new Intent(navigationService.context, MainDrawerActivity.class), 0));
                navigationService.notificationViews = notificationViews;
                notificationBuilder.setCustomContentView(navigationService.notificationViews);
                notificationBuilder.setCustomHeadsUpContentView(navigationService.notificationViews);
            }
            final NotificationManagerCompat notificationManager = navigationService.getNotificationManager();
            notificationManager.cancel(navigationService.notificationId);
            notificationManager.notify(navigationService.notificationId, navigationService.notificationBuilder.build());
            // The direction is stored last, so the next call with the same direction is skipped
            // and distance updates apply to this direction.
            navigationService.lastDirection = lastDirection;
            ReportLogger.logNavigationInfo("Notification shown for direction");
        }
    }

    @Override
    public final String getName() {
        return "NavigationService";
    }
}
