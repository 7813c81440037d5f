/*
 * Tracks alerted road closures against the user's accurate location fixes and rates a closure down
 * once the user has driven along its path and it is no longer alerted. onStart subscribes
 * handleEvent and handleLocation on the computation scheduler; handleEvent starts tracking on
 * ALERTED and clears the alert flag on REMOVED, while handleLocation grows each tracked user path
 * and decides when an entry leaves. Both handlers are synchronized on the validator, so they never
 * touch the two sets at the same time.
 */
package nl.talririx.navigation.lba;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.routereports.IncidentRatingClient;
import nl.talririx.models.data.roadclosure.RoadClosureValidation;
import rx.schedulers.Schedulers;

/**
 * The [RoadClosureValidator] is used for making sure we automatically rate road closures down when the user was on its gps path
 * but we never got a notification the exact thing had been removed.
 */
public final class RoadClosureValidator extends BaseTask {
    // ------------------------------------------------- Members ------------------------------------------------------
    private final Context appContext;
    /**
     * Closures under validation; handleEvent checks the id before adding, so each id is held at
     * most once.
     */
    private final HashSet<RoadClosureValidation> activeClosures;
    /**
     * Ids rated down since the last stop; an ALERTED event for any of them is ignored until onStop
     * clears the set.
     */
    private final HashSet<String> ratedDownIds;

    // --------------------------------------------- Initialization ---------------------------------------------------
    public RoadClosureValidator(final Context context) {
        this.appContext = context;
        this.activeClosures = new HashSet<>();
        this.ratedDownIds = new HashSet<>();
    }

    // ------------------------------------------------ BaseTask ------------------------------------------------------
    @Override
    public final void onStart() {
        EventBus<NotificationEvent> busNotificationEvent = NotificationBuses.getBusNotificationEvent();
        addSubscription(busNotificationEvent.subscribe(new ActionAdapter(event -> {
            handleEvent((NotificationEvent) event);
            return Unit.INSTANCE;
        }), Schedulers.computation()));

        EventBus<Location> bus50M = LocationBuses.getBus50M();
        addSubscription(bus50M.subscribe(new ActionAdapter(location -> {
            handleLocation((Location) location);
            return Unit.INSTANCE;
        }), Schedulers.computation()));
    }

    @Override
    public final void onStop() {
        runTask();

        // Clearing drops all pending validations and forgets rated ids, so after a restart a
        // closure rated down earlier can be tracked again.
        this.activeClosures.clear();
        this.ratedDownIds.clear();
    }

    // Entry points for the function objects LocationValidationFunction and NotificationEventFunction
    static void callValidateRoadClosures(final RoadClosureValidator validator, final Location location) {
        // These static forwarders let outside code reach the private handlers; each call still
        // locks on the validator passed in.
        validator.handleLocation(location);
    }

    static void callHandleNotificationEvent(final RoadClosureValidator validator, final NotificationEvent notificationEvent) {
        validator.handleEvent(notificationEvent);
    }

    // ---------------------------------------------- Private methods -------------------------------------------------
    private synchronized void handleEvent(final NotificationEvent notificationEvent) {
        if (notificationEvent.report instanceof Incident) {
            final Incident incident = notificationEvent.report.asIncident();
            // Only WEGAFSLUITING incidents with both an id and coordinates are tracked, because
            // matching needs the id and the polyline check needs the path.
            if (incident.type != IncidentType.WEGAFSLUITING) {
                return;
            }

            final String roadClosureId = incident.reportId;
            if (roadClosureId == null) {
                return;
            }

            final List<LatLng> roadClosureGpsPath = incident.coordinates;
            if (roadClosureGpsPath == null) {
                return;
            }

            switch (notificationEvent.notificationType) {
                case ALERTED: {
                    // Repeated ALERTED events for one closure keep a single entry, and a closure
                    // already rated down is not tracked again.
                    if (!this.ratedDownIds.contains(roadClosureId)) {
                        for (RoadClosureValidation item : this.activeClosures) {
                            if (Intrinsics.areEqual(item.roadClosureId, roadClosureId)) {
                                return;
                            }
                        }

                        // The user path is seeded with the recent locations at alert time;
                        // handleLocation later inserts new fixes at its front.
                        this.activeClosures.add(new RoadClosureValidation(roadClosureId, roadClosureGpsPath, LocationUtilsKt.toLatLngs(LocationState.getRecentLocations()), (byte) 0));
                        ValidationLog.log("Will start checking if road closure " + roadClosureId + " is still active.");
                    }
                } break;

                // REMOVED keeps the entry and only clears isBeingAlerted, so the next off-path fix
                // can finish the validation.
                case REMOVED: {
                    for (RoadClosureValidation item : this.activeClosures) {
                        if (Intrinsics.areEqual(item.roadClosureId, roadClosureId)) {
                            item.isBeingAlerted = false;
                            break;
                        }
                    }
                } break;
            }
        }
    }

    private synchronized void handleLocation(final Location location) {
        // getAccuracy is in metres, so a fix with an estimated error over 7.5 m is skipped and not
        // added to any path.
        if (this.activeClosures.isEmpty() || location.getAccuracy() > 7.5) {
            // If there aren't any road closures being alerted at all
            // or our location isn't accurate enough we don't want to run a validation at all
            return;
        }

        // Convert our location to an lat lng and add it to the path for each closure
        final LatLng latLng = LocationUtilsKt.toLatLng(location);
        final ArrayList<RoadClosureValidation> forRemoval = new ArrayList<>();
        for (final RoadClosureValidation item : this.activeClosures) {
            // Index 0 keeps the newest point first; every tracked closure gets the point, whether
            // or not it lies on that closure's path.
            item.userGpsPathThroughRoadClosure.add(0, latLng);
            // This code never resets wasUserOnRoadClosureGpsPath, so a single on-path fix within
            // the 7.5 tolerance is enough.
            if (LocationUtilsKt.isOnPolyline(latLng, item.roadClosureGpsPath, 7.5)) {
                item.wasUserOnRoadClosureGpsPath = true;
            } else {
                // If we should rate a road closure down we don't want to use it in the validation anymore,
                // so we keep track of the items to remove.
                if (!item.isBeingAlerted) {
                    // An entry leaves only when the fix is off its path and it is no longer
                    // alerted; all other entries stay tracked.
                    forRemoval.add(item);
                }
            }
        }

        // Removal waits until after the loop, since removing from activeClosures while iterating
        // it would throw ConcurrentModificationException; removeAll matches by id.
        for (RoadClosureValidation item : forRemoval) {
            CollectionsKt.removeAll(this.activeClosures, closure -> Intrinsics.areEqual(closure.roadClosureId, item.roadClosureId));

            if (item.wasUserOnRoadClosureGpsPath) {
                // The user was on the road closure's gps path, so rate it down
                ValidationLog.log("Automatically rating down road closure " + item.roadClosureId + " with gps path size " + item.userGpsPathThroughRoadClosure.size());
                // Example: the user is on the path for two fixes, REMOVED arrives, and the next
                // fix is off path, so the entry is submitted with its seeded points plus three new
                // ones.
                this.ratedDownIds.add(item.roadClosureId);
                IncidentRatingClient.submitAsync(IncidentRatingClient.INSTANCE, this.appContext, item.roadClosureId, item.userGpsPathThroughRoadClosure);
            } else {
                // The id is not added to ratedDownIds here, so a later ALERTED event can track
                // this closure again.
                ValidationLog.log("Wanted to rate down road closure " + item.roadClosureId + ", but the user wasn't on its gps path.");
            }
        }
    }
}
