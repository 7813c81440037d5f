/*
 * Parking overlay for the map that, while attached and only when BuildFlavor.isTouringOrTalririx()
 * is true, subscribes to four buses: parking updates, route events, real-time location and
 * drive-state changes. Their handlers store the latest active session, navigating flag, location
 * and driving state in fields, and all but the location handler then call updateViews, which
 * either shows the parking dashboard and hides the map button or does the reverse through
 * hideParking. One ConfirmationBottomSheet, built in the constructor, is reused for both
 * stop-parking prompts; confirming it calls stopSession, which retries once with cancelable turned
 * off after a first-try failure. Subscriptions are tracked in one SubscriptionGroup and all
 * released on detach, and the static access$ methods are how the anonymous classes reach the
 * private fields.
 */
package nl.talririx.views.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import nl.talririx.ActivityHolder;
import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.bottomsheets.ConfirmationBottomSheet;
import nl.talririx.controllers.bottomsheets.base.DismissCallback;
import nl.talririx.controllers.fragments.parking.ParkingSessionListener;
import nl.talririx.extensions.ViewVisibility;
import nl.talririx.fmcore.extensions.LetBothKt;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.types.ActionResult;
import nl.talririx.services.parking.Parking4411BusKt;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.Parking4411Update;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.util.BuildFlavor;
import nl.talririx.logging.ReportLogger;
import nl.talririx.views.Parking4411DashboardView;

import rx.functions.Action1;

public final class ParkingMapLayout extends RelativeLayout {
    /**
     * Holds every subscription made in onAttachedToWindow; unsubscribeAll on detach ends them, so
     * a detached layout stops reacting to bus events.
     */
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * A single sheet serves both prompts; showBottomSheetWithTitle changes only its title before
     * showing it, so the buttons and callbacks set in the constructor stay the same.
     */
    private final ConfirmationBottomSheet bottomSheet;
    /**
     * Passed to stopCurrentParkingSessionFM. It is set true only in the constructor and set false
     * before the retry after ACTION_FAILED_FIRST_TRY, so later stops from this instance also pass
     * false.
     */
    private boolean cancelable;
    /**
     * Latest real-time fix, null until the first one arrives; only the drive-state handler reads
     * it, for the distance check.
     */
    private Location location;
    /**
     * Read by the drive-state handler before being overwritten, so while that handler runs it
     * still holds the previous state.
     */
    private DrivingState drivingState;
    /**
     * Null means no active session; replaced on every Parking4411Update.
     */
    private Parking4411Session activeSession;
    /**
     * True while the latest RouteEvent carries a non-null talririxRoute.
     */
    private boolean navigating;
    private ParkingSessionListener sessionListener;
    /**
     * Map from view id to view, created on first use by findCachedView.
     */
    private HashMap viewCache;

    public ParkingMapLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The primary action stops the session and the secondary action only dismisses; whichever
        // way the sheet is dismissed, the dismiss callback runs hideParking.
        ConfirmationBottomSheet sheet = new ConfirmationBottomSheet();
        sheet.negative = true;
        sheet.primaryTextResId = R.string.parking_4411_stop_parking;
        sheet.primaryCallback = (Function1) (new Function1() {
            public Object invoke(Object it) {
                this.stopSession((ConfirmationBottomSheet) it);
                return Unit.INSTANCE;
            }

            public final void stopSession(ConfirmationBottomSheet it) {
                ReportLogger.logButtonClick("stop session button");
                // Loading stays on until the stopSession callback turns it off, whatever the
                // result.
                it.setLoading(true);
                ParkingMapLayout.this.stopSession(context);
            }
        });
        sheet.secondaryTextResId = R.string.action_dont_stop;
        sheet.secondaryCallback = (Function1) (new Function1() {
            public Object invoke(Object it) {
                ((ConfirmationBottomSheet) it).dismiss();
                return Unit.INSTANCE;
            }
        });
        // Even dismissing with the "don't stop" button runs hideParking, so the dashboard is
        // hidden until the next updateViews call shows it again.
        sheet.setDismissCallback((DismissCallback) (new DismissCallback() {
            @Override
            public final void onDismissed() {
                ParkingMapLayout.this.hideParking();
            }
        }));
        this.bottomSheet = sheet;
        this.cancelable = true;
        // UNKNOWN is not DRIVING, so the first DRIVING event after construction counts as leaving
        // a parked state (wasParked is true).
        this.drivingState = DrivingState.UNKNOWN;
        // Supplies the dashboard and map button that findCachedView looks up by id.
        inflate(context, R.layout.view_parking_map, (ViewGroup) this);
        this.cancelable = true;
        // On a successful stop, hands the session to the foreground MainDrawerActivity if that is
        // the current activity; otherwise starts MainDrawerActivity with the session in the
        // "Parking4411TransactionSummary" extra. A cancelled session is ignored.
        this.sessionListener = (ParkingSessionListener) (new ParkingSessionListener() {
            @Override
            public final void onSessionCancelled() {
            }

            @Override
            public final void onSessionResult(final Parking4411Session session) {
                Activity activity = ActivityHolder.getCurrentActivity();
                MainDrawerActivity mainActivity = activity instanceof MainDrawerActivity ? (MainDrawerActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.showParking4411TransactionSummary(session);
                } else {
                    Intent intent = new Intent(context, MainDrawerActivity.class);
                    intent.putExtra("Parking4411TransactionSummary", (Parcelable) session);
                    context.startActivity(intent);
                }

            }
        });
    }

    /**
     * These static accessors only read or assign one private field each (or set cancelable to
     * false), giving the anonymous classes below access to private state.
     */
    public static final ConfirmationBottomSheet access$getBottomSheet$p(ParkingMapLayout layout) {
        return layout.bottomSheet;
    }

    public static final void access$setLocation$p(ParkingMapLayout layout, Location location) {
        layout.location = location;
    }

    public static final void access$setDrivingState$p(ParkingMapLayout layout, DrivingState drivingState) {
        layout.drivingState = drivingState;
    }

    public static final void access$setActiveSession$p(ParkingMapLayout layout, Parking4411Session session) {
        layout.activeSession = session;
    }

    public static final void access$setNavigating$p(ParkingMapLayout layout, boolean navigating) {
        layout.navigating = navigating;
    }

    public static final ParkingSessionListener access$getSessionListener$p(ParkingMapLayout layout) {
        return layout.sessionListener;
    }

    public static final void access$disableCancelable(ParkingMapLayout layout) {
        layout.cancelable = false;
    }

    public static final Parking4411Session access$getActiveSession$p(ParkingMapLayout layout) {
        return layout.activeSession;
    }

    public static final Location access$getLocation$p(ParkingMapLayout layout) {
        return layout.location;
    }

    public static final DrivingState access$getDrivingState$p(ParkingMapLayout layout) {
        return layout.drivingState;
    }

    /**
     * Parking-hidden state: dashboard set to mode 8 and map button shown; updateViews uses mode 0
     * with the button hidden for the opposite state.
     */
    public final void hideParking() {
        ((Parking4411DashboardView) this.findCachedView(ViewIds.parkingDashboard)).setMode(8);
        ((Parking4411MapButton) this.findCachedView(ViewIds.parkingMapButton)).setHidden(false);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On other flavors no subscription is made and visibility is left as inflated, so the
        // layout never reacts to any bus.
        if (BuildFlavor.isTouringOrTalririx()) {
            this.setVisibility(VISIBLE);
            this.subscriptions.track(Parking4411BusKt.getBus4411Update().subscribe((Action1) (new Action1<Parking4411Update>() {
                @Override
                public final void call(Parking4411Update update) {
                    // A null active session makes updateViews fall through to hideParking.
                    ParkingMapLayout.access$setActiveSession$p(ParkingMapLayout.this, update.getActiveParkingSession());
                    ParkingMapLayout.this.updateViews();
                }
            })));
            this.subscriptions.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe((Action1) (new Action1<RouteEvent>() {
                @Override
                public final void call(RouteEvent routeEvent) {
                    // A routeState of 3 with a session active prompts to stop parking, but only if
                    // this layout is visible; the dashboard is set to mode 8 first so it does not
                    // show under the sheet.
                    if (routeEvent.routeState == 3 && ParkingMapLayout.access$getActiveSession$p(ParkingMapLayout.this) != null) {
                        ViewVisibility.runIfVisible(ParkingMapLayout.this, (Function0) (new Function0() {
                            public final Object invoke() {
                                ((Parking4411DashboardView) ParkingMapLayout.this.findCachedView(ViewIds.parkingDashboard)).setMode(8);
                                ParkingMapLayout.this.showBottomSheetWithTitle(R.string.parking_navigation_detected);
                                return Unit.INSTANCE;
                            }
                        }));
                    }

                    // Set after the prompt check; updateViews then hides the parking views for as
                    // long as a route is present.
                    ParkingMapLayout.access$setNavigating$p(ParkingMapLayout.this, routeEvent.talririxRoute != null);
                    ParkingMapLayout.this.updateViews();
                }
            })));
            this.subscriptions.track(LocationBuses.getRealTimeBus().subscribe((Action1) (new Action1<Location>() {
                @Override
                public final void call(Location location) {
                    // Only stored, with no updateViews call, because the location is used only in
                    // the next drive-state check.
                    ParkingMapLayout.access$setLocation$p(ParkingMapLayout.this, location);
                }
            })));
            this.subscriptions.track(DriveStateBuses.getBusDriveStateChanged().subscribe((Action1) (new Action1<DrivingState>() {
                @Override
                public final void call(DrivingState it) {
                    // Computed from the stored, previous state before it is replaced below. For
                    // example, a previous state of UNKNOWN with a new DRIVING event gives
                    // wasParked true, while DRIVING followed by DRIVING gives false.
                    boolean wasParked = ParkingMapLayout.access$getDrivingState$p(ParkingMapLayout.this) != DrivingState.DRIVING;
                    // A mutable holder, because the lambda below cannot assign a captured local
                    // boolean.
                    final Ref.BooleanRef nearParking = new Ref.BooleanRef();
                    nearParking.element = false;
                    Location location = ParkingMapLayout.access$getLocation$p(ParkingMapLayout.this);
                    Parking4411Service.Companion companion = Parking4411Service.Companion;
                    Context context = ParkingMapLayout.this.getContext();
                    LetBothKt.letBoth(location, companion.getInstance(context).getActiveParkingSessionLocation(), (Function2) (new Function2() {
                        public Object invoke(Object first, Object second) {
                            this.invoke((Location) first, (Parking4411Location) second);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Location userLoc, Parking4411Location parkingLoc) {
                            // The flag becomes true only if this lambda runs and isWithinDistance,
                            // given a distance argument of 1000, reports the user location close
                            // enough to the session's parking location.
                            if (LocationUtilsKt.isWithinDistance(userLoc, parkingLoc.getLocation(), 1000)) {
                                nearParking.element = true;
                            }

                        }
                    }));
                    // All four must hold: a session is active, the new state is driving, the
                    // previous state was not DRIVING, and the user is near the parked spot.
                    // Repeated DRIVING events therefore prompt at most once per transition.
                    if (ParkingMapLayout.access$getActiveSession$p(ParkingMapLayout.this) != null && it.isDriving() && wasParked && nearParking.element) {
                        ParkingMapLayout.this.showBottomSheetWithTitle(R.string.parking_driving_detected);
                    }

                    ParkingMapLayout layout = ParkingMapLayout.this;
                    // Stored only after the check above, so the next event compares against this
                    // one.
                    ParkingMapLayout.access$setDrivingState$p(layout, it);
                    ParkingMapLayout.this.updateViews();
                }
            })));
        }

    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases every bus subscription made on attach; a reattach subscribes afresh.
        this.subscriptions.unsubscribeAll();
    }

    /**
     * Asks the service to stop the current session with the current cancelable flag; the callback
     * settles the sheet and listener state for each ActionResult.
     */
    private final void stopSession(final Context context) {
        Parking4411Service service = Parking4411Service.Companion.getInstance(context);
        Function2 callback = (Function2) (new Function2() {
            public Object invoke(Object first, Object second) {
                this.invoke((ActionResult) first, (Parking4411Session) second);
                return Unit.INSTANCE;
            }

            public final void invoke(ActionResult status, Parking4411Session session) {
                // Cleared before branching, so the spinner ends for every outcome, including the
                // retry path.
                ParkingMapLayout.access$getBottomSheet$p(ParkingMapLayout.this).setLoading(false);
                switch (status) {
                    case ACTION_FAILED:
                        ParkingMapLayout.access$getBottomSheet$p(ParkingMapLayout.this).dismiss();
                        return;
                    // First-try failure: cancelable is turned off and the stop is retried once
                    // with the same context. A further ACTION_FAILED only dismisses the sheet.
                    case ACTION_FAILED_FIRST_TRY:
                        ParkingMapLayout.access$disableCancelable(ParkingMapLayout.this);
                        ParkingMapLayout.this.stopSession(context);
                        return;
                    // Hides the parking views, dismisses the sheet and reports the stopped session
                    // to sessionListener, which opens the transaction summary.
                    case ACTION_SUCCESS:
                        ParkingMapLayout.this.hideParking();
                        ParkingMapLayout.access$getBottomSheet$p(ParkingMapLayout.this).dismiss();
                        ParkingSessionListener listener = ParkingMapLayout.access$getSessionListener$p(ParkingMapLayout.this);
                        if (listener != null) {
                            listener.onSessionResult(session);
                        }
                    // The success case falls through to here, and this branch does nothing.
                    default:
                }
            }
        });
        service.stopCurrentParkingSessionFM(context, this.cancelable, callback);
    }

    /**
     * With no current activity the prompt is dropped, and the title change is skipped too.
     */
    private final void showBottomSheetWithTitle(int msgId) {
        Activity activity = ActivityHolder.getCurrentActivity();
        if (activity != null) {
            this.bottomSheet.titleResId = msgId;
            this.bottomSheet.showFromContext(activity);
        }

    }

    /**
     * Shows the parking views only when a session is active, the state is not DRIVING and no route
     * is present. For example, with a session set, drivingState UNKNOWN and navigating false, the
     * dashboard gets mode 0 and the map button is hidden.
     */
    private final void updateViews() {
        if (this.activeSession == null || this.drivingState == DrivingState.DRIVING || this.navigating) {
            this.hideParking();
        } else {
            ((Parking4411DashboardView) this.findCachedView(ViewIds.parkingDashboard)).setMode(0);
            ((Parking4411MapButton) this.findCachedView(ViewIds.parkingMapButton)).setHidden(true);
        }

    }

    /**
     * Looks up each id once and reuses the view afterwards. A null result is stored, but because
     * get then returns null, findViewById is simply tried again on the next call.
     */
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }

        return view;
    }
}
