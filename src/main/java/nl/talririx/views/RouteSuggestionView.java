/*
 * Shows a bottom popup that offers a trip to the saved work or home place and fills it with a
 * calculated route. SubscribeAction hands a predicted point to resolveDestination, which picks
 * work or home when the point lies within 2000 m of it and internet is available, stores the
 * device location and the choice, and slides the popup up. The onShown block then requests the
 * route through RouteService with this view as listener. onRouteLoaded either retries the lookup,
 * closes the popup, or fills in via roads and ETA and arms a one-shot click that starts the route.
 * dismiss cancels subscriptions and pending retries.
 */
package nl.talririx.views;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import be.landeto.touringmobilis.R;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import nl.talririx.ViewIds;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.hmp.HmpLookup;
import nl.talririx.fmcore.hmp.HmpLookupInstance;
import nl.talririx.fmcore.extensions.LetBothKt;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.bus.InformationStateBusProvider;
import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.data.base.TimeoutTimer;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.marker.MarkerItem;
import nl.talririx.models.data.trip.PointOfInterest;
import nl.talririx.models.data.routes.CalculateTalririxRouteRequest;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.list.destination.DestinationList;
import nl.talririx.models.types.PanelState;
import nl.talririx.models.types.RouteResult;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.route.RouteService;
import nl.talririx.util.HmpRoadPicker;
import nl.talririx.logging.TagLogger;
import nl.talririx.views.nightmode.NightmodeConstraintLayout;
import nl.talririx.views.nightmode.NightmodeTextView;
import nl.talririx.widget.data.DataListener;

/**
 * Bottom popup that suggests a route to the home or work destination.
 */
public final class RouteSuggestionView extends BaseBottomPopupView implements DataListener {
    public static final ViewConstants companion = new ViewConstants((byte) 0);
    /**
     * Static, so one value is shared by every instance; AutoCloseCallback sets it back to true
     * when the app reports an auto-close stop reason.
     */
    public static boolean appAutoClosed = true;
    /**
     * Holds the bus subscriptions made by SubscribeAction so that dismiss can cancel all of them
     * at once.
     */
    public final SubscriptionGroup subscriptions = new SubscriptionGroup();
    private final RouteService routeService;
    private final NavigationService routeManager;
    /**
     * Largest distance in metres, as Location.distanceTo measures it, between the predicted point
     * and the work or home location for that place to be suggested.
     */
    private final int thresholdMeters;
    /**
     * Created in the constructor, so retries are posted to the looper of the thread that built the
     * view; dismiss removes every pending retry.
     */
    private final Handler handler;
    /**
     * Set to true by the onShown block, after the route request step.
     */
    public boolean routeReady;
    /**
     * Origin and chosen destination, written by resolveDestination just before slideUp and read by
     * the onShown block to request the route.
     */
    Location location;
    DestinationItem destination;
    /**
     * Lazily created map from view id to looked-up view, used only by findViewCached.
     */
    private HashMap viewCache80;
    /**
     * Countdown returned as the popup behaviour; dismiss reads its finished flag and remaining
     * time for analytics.
     */
    private RouteSuggestionCountdown timer;
    /**
     * Set by requestRoute to the localized work or home label.
     */
    private String destinationLabel;
    /**
     * Written by ConnectivityCallback; it starts false, so resolveDestination suggests nothing
     * until a connection state equal to INTERNET arrives.
     */
    private boolean internetAvailable;
    /**
     * Predicted point stored by SubscribeAction; the delayed retry in onRouteLoaded resolves it
     * again.
     */
    private PointOfInterest currentLocation;
    /**
     * Number of retries already posted after an empty route result; onRouteLoaded stops retrying
     * once it reaches two.
     */
    private int retryCount;

    /**
     * Service instances are fetched once here; the attribute set is null when the single-argument
     * constructor is used.
     */
    public RouteSuggestionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.layout.view_route_suggestion);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.routeService = RouteService.getInstance(context);
        this.routeManager = NavigationService.Companion.getInstance(context);
        this.timer = new RouteSuggestionCountdown(this);
        this.thresholdMeters = 2000;
        this.destinationLabel = "";
        this.handler = new Handler();
    }

    /**
     * Default-argument constructor: bit 2 of the mask means the attribute set was omitted, so null
     * is used instead; the single-argument constructor passes mask 2.
     */
    public RouteSuggestionView(Context context, AttributeSet attributeSet, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    public RouteSuggestionView(Context context) {
        this(context, null, 2, null);
    }

    /**
     * Hands the countdown timer to the base popup as its timeout behaviour.
     */
    @Override
    public final TimeoutTimer getBehavior() {
        return this.timer;
    }

    @Override
    public final boolean isAnimated() {
        return false;
    }

    @Override
    public final View getTouchTarget() {
        NightmodeConstraintLayout nightmodeConstraintLayout = (NightmodeConstraintLayout) findViewCached(ViewIds.routeSuggestionRootView);
        Intrinsics.checkExpressionValueIsNotNull(nightmodeConstraintLayout, "routeSuggestionRootView");
        return nightmodeConstraintLayout;
    }

    /**
     * Popup movement states are exchanged on the shared information state bus, the same one
     * onRouteLoaded posts to.
     */
    @Override
    public final EventBus<PopupMovementState> getEventChannel() {
        return InformationStateBusProvider.getInformationStateBus();
    }

    /**
     * Runs once the popup is shown: it passes the stored origin and destination to letBoth, whose
     * block requests the route.
     */
    @Override
    public final Function0<kotlin.Unit> getOnShown() {
        return new Function0() {
            @Override
            public final Object invoke() {
                LetBothKt.letBoth(RouteSuggestionView.this.location, RouteSuggestionView.this.destination, (Function2) new Function2() {
                    @Override
                    public final Object invoke(Object obj, Object obj2) {
                        Location location = (Location) obj;
                        DestinationItem item = (DestinationItem) obj2;
                        Intrinsics.checkParameterIsNotNull(location, "location");
                        Intrinsics.checkParameterIsNotNull(item, "destination");
                        RouteSuggestionView.access$requestRoute(RouteSuggestionView.this, location, item);
                        return kotlin.Unit.INSTANCE;
                    }
                });
                // Runs after letBoth returns, whatever letBoth did with its block.
                RouteSuggestionView.access$markRouteReady(RouteSuggestionView.this);
                return kotlin.Unit.INSTANCE;
            }
        };
    }

    /**
     * Besides hiding the popup, this stops further work, since bus callbacks and queued retries
     * could otherwise still resolve or close the popup after dismissal.
     */
    @Override
    public final void dismiss(boolean animated) {
        super.dismiss(animated);
        this.subscriptions.unsubscribeAll();
        this.handler.removeCallbacksAndMessages(null);
        if (!this.timer.finished) {
            // Divides remaining by 1000 and truncates, so 7800 gives 7.8 and then 7, logged as
            // dismissed_after; nothing is logged once the timer has finished.
            int i = (int) (((float) this.timer.remaining) / 1000.0f);
            AnalyticsKt.logEventWithParams("popup - route suggestion - dismissed", new AnalyticsParam("dismissed_after", String.valueOf(i)));
        }
    }

    @Override
    public final void onItemsLoaded(List<MarkerItem> list) {
    }

    /**
     * Listener callback for the calculateRoute call in requestRoute, which passes this view; a
     * null or empty list counts as a failure.
     */
    @Override
    public final void onRouteLoaded(RouteResult routeResult, List<TalririxRoute> list) {
        if (list == null || list.size() <= 0) {
            // Retries the destination lookup up to two times before closing the popup
            if (this.retryCount < 2) {
                // With retryCount at 0 and then 1 a retry is posted; the third empty result, with
                // retryCount at 2, takes the closing branch.
                this.retryCount = this.retryCount + 1;
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // currentLocation is read when the runnable runs, 2000 ms later; if it is
                        // null, nothing is retried.
                        PointOfInterest pointOfInterest = RouteSuggestionView.this.currentLocation;
                        if (pointOfInterest != null) {
                            RouteSuggestionView.access$resolveDestination(RouteSuggestionView.this, pointOfInterest);
                        }
                    }
                }, 2000);
            } else {
                // Out of retries: navigation is stopped and any route calculation cancelled before
                // the popup slides down.
                this.routeManager.stopNavigation();
                this.routeManager.cancelRouteCalculation();
                slideDown();
            }
        } else {
            // Only the first route is displayed and offered for starting.
            final TalririxRoute route = list.get(0);
            HmpRoadPicker hmpRoadPicker = HmpRoadPicker.INSTANCE;
            // HMP records are looked up once for all end geohashes of the route, then matched per
            // geohash below.
            HmpLookup hmpLookup = HmpLookupInstance.getInstance(route.getAppContext());
            Iterable geoHashes = (Iterable) route.endGeoHashes;
            Intrinsics.checkParameterIsNotNull(geoHashes, "$receiver");
            // The HashSet drops duplicate geohashes; for 9 geohashes the capacity is 9 + 9 / 3 =
            // 12, for 2 it is 3, and a size of 12 is assumed when the iterable is not a
            // Collection.
            int size;
            // Copies the geohashes into a HashSet sized like HashSet(Collection) would
            List<Hmp> hmpsOnRoute = hmpLookup.queryHmps((HashSet) kotlin.collections.CollectionsKt.toCollection(geoHashes,
                    (Collection) new HashSet((size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(geoHashes, 12)) < 3 ? size + 1
                    : size < 1073741824 ? size + size / 3 : Integer.MAX_VALUE)));
            // Matches are appended geohash by geohash in route order, keeping each Hmp whose
            // roadType equals that geohash; all lookup results are scanned once per geohash.
            ArrayList<Hmp> routeHmps = new ArrayList<>();
            for (GeoHash geoHash : route.endGeoHashes) {
                Intrinsics.checkExpressionValueIsNotNull(hmpsOnRoute, "hmpsOnRoute");
                List<Hmp> matchingHmps = new ArrayList<>();
                for (Hmp hmp : hmpsOnRoute) {
                    Intrinsics.checkExpressionValueIsNotNull(hmp, "it");
                    if (Intrinsics.areEqual(hmp.roadType, geoHash)) {
                        matchingHmps.add(hmp);
                    }
                }
                routeHmps.addAll(matchingHmps);
            }
            ArrayList<String> roadNames = HmpRoadPicker.pickRoadNames(routeHmps);
            ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewCached(ViewIds.routeSuggestionViaTvShimmer);
            Intrinsics.checkExpressionValueIsNotNull(shimmerFrameLayout, "routeSuggestionViaTvShimmer");
            // The shimmer placeholder is hidden once data arrives.
            shimmerFrameLayout.setVisibility(View.GONE);
            // Exactly one of the via text and the filler view is visible: the via text when road
            // names exist, the filler otherwise.
            if (!roadNames.isEmpty()) {
                NightmodeTextView nightmodeTextView = (NightmodeTextView) findViewCached(ViewIds.routeSuggestionViaTv);
                nightmodeTextView.setVisibility(View.VISIBLE);
                // With limit -1 every name is joined, so road names A12 and N11 become A12, N11
                // inside the via string.
                nightmodeTextView.setText(nightmodeTextView.getContext().getString(R.string.common_via, new Object[]{kotlin.collections.CollectionsKt.joinToString((Iterable) roadNames, ", ", "", "", -1, "...", null)}));
                View fillerView = findViewCached(ViewIds.routeSuggestionFiller);
                Intrinsics.checkExpressionValueIsNotNull(fillerView, "routeSuggestionFiller");
                fillerView.setVisibility(View.GONE);
            } else {
                ((NightmodeTextView) findViewCached(ViewIds.routeSuggestionViaTv)).setVisibility(View.GONE);
                View fillerView = findViewCached(ViewIds.routeSuggestionFiller);
                Intrinsics.checkExpressionValueIsNotNull(fillerView, "routeSuggestionFiller");
                fillerView.setVisibility(View.VISIBLE);
            }
            // The ETA line replaces its shimmer placeholder, shows the formatted route duration
            // and takes its colour from the route's delay.
            ShimmerFrameLayout etaShimmerFrameLayout = (ShimmerFrameLayout) findViewCached(ViewIds.routeSuggestionETATvShimmer);
            Intrinsics.checkExpressionValueIsNotNull(etaShimmerFrameLayout, "routeSuggestionETATvShimmer");
            etaShimmerFrameLayout.setVisibility(View.GONE);
            NightmodeTextView etaTextView = (NightmodeTextView) findViewCached(ViewIds.routeSuggestionETATv);
            etaTextView.setVisibility(View.VISIBLE);
            Context context = etaTextView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            etaTextView.setText(route.formatDuration(context));
            Context colorContext = etaTextView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(colorContext, "context");
            etaTextView.setTextColor(ReportHelpersKt.routeDelayColor(route, colorContext));
            // A tap starts the route once: the listener is then replaced by NoOpClickListener so
            // later taps do nothing, and the popup slides down.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RouteSuggestionView.this.routeService.startRoute(route);
                    RouteSuggestionView.this.setOnClickListener(NoOpClickListener.instance);
                    AnalyticsKt.logEvent("popup - route suggestion - start route pressed");
                    RouteSuggestionView.this.slideDown();
                }
            });
            // handleFinish is called on the countdown only after a route has been displayed.
            this.timer.handleFinish();
        }
        // Posted after both branches, including the retry and close paths, so listeners on the bus
        // see LOADED for every route result.
        InformationStateBusProvider.getInformationStateBus().post(new PopupMovementState(PanelState.LOADED, 2));
    }

    /**
     * The map is created on first use; a null result from findViewById is stored but reads back as
     * null, so that id is looked up again next time.
     */
    @Override
    public final View findViewCached(int i) {
        if (this.viewCache80 == null) {
            this.viewCache80 = new HashMap();
        }
        View view = (View) this.viewCache80.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache80.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Static accessors let SubscribeAction, the callbacks and the anonymous classes here reach
     * private members.
     */
    public static final NavigationService access$getRouteManager$p(RouteSuggestionView routeSuggestionView) {
        return routeSuggestionView.routeManager;
    }

    public static final void access$setCurrentLocation$p(RouteSuggestionView routeSuggestionView, PointOfInterest pointOfInterest) {
        routeSuggestionView.currentLocation = pointOfInterest;
    }

    public static final void access$setInternetAvailable$p(RouteSuggestionView routeSuggestionView, boolean internetAvailable) {
        routeSuggestionView.internetAvailable = internetAvailable;
    }

    public static final void access$markRouteReady(RouteSuggestionView routeSuggestionView) {
        routeSuggestionView.routeReady = true;
    }

    public static final SubscriptionGroup access$getSubscriptions$p(RouteSuggestionView routeSuggestionView) {
        return routeSuggestionView.subscriptions;
    }

    public static final PointOfInterest access$getCurrentLocation$p(RouteSuggestionView routeSuggestionView) {
        return routeSuggestionView.currentLocation;
    }

    public static final RouteService access$getRouteService$p(RouteSuggestionView routeSuggestionView) {
        return routeSuggestionView.routeService;
    }

    /**
     * Suggests work or home when the predicted destination lies within the threshold of it.
     */
    public static final void access$resolveDestination(final RouteSuggestionView routeSuggestionView, PointOfInterest pointOfInterest) {
        // Only the first saved home item and the first saved work item are considered; both need a
        // location and internet must be available, otherwise no suggestion is made.
        DestinationItem suggestedDestination;
        DestinationList homeDestinations = DestinationStoreInstance.create(routeSuggestionView.getContext()).getHomeOrWorkDestinations(DestinationType.HOME);
        Intrinsics.checkExpressionValueIsNotNull(homeDestinations, "DestinationListRepositor…em.DestinationGroup.HOME)");
        DestinationItem homeDestination = (DestinationItem) kotlin.collections.CollectionsKt.firstOrNull((List) homeDestinations);
        DestinationList workDestinations = DestinationStoreInstance.create(routeSuggestionView.getContext()).getHomeOrWorkDestinations(DestinationType.WORK);
        Intrinsics.checkExpressionValueIsNotNull(workDestinations, "DestinationListRepositor…em.DestinationGroup.WORK)");
        DestinationItem workDestination = (DestinationItem) kotlin.collections.CollectionsKt.firstOrNull((List) workDestinations);
        if (homeDestination == null || homeDestination.getLocation() == null || workDestination == null || workDestination.getLocation() == null || !routeSuggestionView.internetAvailable) {
            suggestedDestination = null;
        } else if (pointOfInterest.location.distanceTo(workDestination.getLocation()) <= routeSuggestionView.thresholdMeters) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) routeSuggestionView.findViewCached(ViewIds.routeSuggestionDestinationTv);
            Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView, "routeSuggestionDestinationTv");
            nightmodeTextView.setText(routeSuggestionView.getContext().getString(R.string.common_work));
            suggestedDestination = workDestination;
        } else if (pointOfInterest.location.distanceTo(homeDestination.getLocation()) <= routeSuggestionView.thresholdMeters) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) routeSuggestionView.findViewCached(ViewIds.routeSuggestionDestinationTv);
            Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView, "routeSuggestionDestinationTv");
            nightmodeTextView.setText(routeSuggestionView.getContext().getString(R.string.common_home));
            suggestedDestination = homeDestination;
        } else {
            // Farther than 2000 m from both places, so no suggestion is made.
            suggestedDestination = null;
        }
        // The origin is the device location from LocationState, not the predicted point, which
        // only selects the destination.
        LetBothKt.letBoth(suggestedDestination, LocationState.getLocation(), (Function2) new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                DestinationItem item = (DestinationItem) obj;
                Location location = (Location) obj2;
                Intrinsics.checkParameterIsNotNull(item, "destinationItem");
                Intrinsics.checkParameterIsNotNull(location, "currentLocation");
                TagLogger.checkTag(routeSuggestionView, "Sent route request");
                // Stored before slideUp so the onShown block can read them.
                routeSuggestionView.location = location;
                routeSuggestionView.destination = item;
                AnalyticsKt.logEvent("popup - route suggestion - shown");
                routeSuggestionView.slideUp();
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    /**
     * Builds a request from the origin coordinates to the destination's location, which must be
     * non-null; only the WORK and HOME types, compared by enum name, get routeType 1 and 0, and
     * other types return without a request, so no onRouteLoaded follows.
     */
    public static final void access$requestRoute(RouteSuggestionView routeSuggestionView, Location location, DestinationItem destinationItem) {
        CalculateTalririxRouteRequest routeRequest = new CalculateTalririxRouteRequest(location.getLatitude(), location.getLongitude(), destinationItem.getLocation().getLatitude(), destinationItem.getLocation().getLongitude());
        if (Intrinsics.areEqual((Object) destinationItem.getType().name(), (Object) "WORK")) {
            String label = routeSuggestionView.getContext().getString(R.string.common_work);
            Intrinsics.checkExpressionValueIsNotNull((Object) label, "context.getString(common_work)");
            routeSuggestionView.destinationLabel = label;
            routeRequest.routeType = 1;
        } else if (Intrinsics.areEqual((Object) destinationItem.getType().name(), (Object) "HOME")) {
            String label = routeSuggestionView.getContext().getString(R.string.common_home);
            Intrinsics.checkExpressionValueIsNotNull((Object) label, "context.getString(common_home)");
            routeSuggestionView.destinationLabel = label;
            routeRequest.routeType = 0;
        } else {
            return;
        }
        routeRequest.name = destinationItem.getAddress();
        routeRequest.description = "";
        routeRequest.language = destinationItem.getType().name();
        // Passing this view as listener routes the result to onRouteLoaded.
        routeSuggestionView.routeService.calculateRoute(routeRequest, routeSuggestionView);
    }

    /**
     * Used by AutoCloseCallback to set the shared flag back to true.
     */
    public static final void access$resetAutoClosed() {
        appAutoClosed = true;
    }
}
