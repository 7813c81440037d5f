/*
 * Predicts where a trip is heading from the place it starts, using stored trips grouped into
 * location clusters. onStart loads the trips and clusters. It then records a trip start at the
 * bearing location, or at the first real-time location if there is none, and runs a prediction.
 * The prediction finds the cluster around that location and groups its trips by time of day, first
 * for today's weekday and then for today's kind of day (weekday or weekend). It posts the cluster
 * matching the fullest group on the destination prediction bus, then reclusters all trips and
 * rewrites both stores. onStop posts null and writes the arrival position to the trip row when the
 * end is at least 300 m from the start.
 */
package nl.talririx.services.destination;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Ref;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.managers.clustering.GeoClustering;
import nl.talririx.managers.clustering.TripClusterValues;
import nl.talririx.models.bus.RouteSuggestionBusProvider;
import nl.talririx.models.data.trip.PointOfInterest;
import nl.talririx.models.data.trip.Trip;
import nl.talririx.models.data.trip.TripEvent;
import nl.talririx.models.data.trip.TripGroup;
import nl.talririx.cache.PoiStore;
import nl.talririx.storage.TripStore;
import nl.talririx.storage.TripsByClusterStore;
import nl.talririx.logging.TagLogger;

import org.dorroria.geometry.Centroid;
import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public final class DestinationPredictionService extends ManagedService {

    private final Context context;

    /**
     * Shared singleton holder for this service, built with the byte constructor because the
     * factory's own no-argument constructor is private.
     */
    public static final DestinationPredictionFactory factory = new DestinationPredictionFactory((byte) 0);

    private final SubscriptionGroup subscriptions;

    /**
     * onStop reads tripId, startLocation, lock and databaseHelper from this store to write the
     * arrival.
     */
    TripStore tripDatabase;

    private PoiStore clusterStore;
    private TripsByClusterStore predictionStore;

    private ArrayList<Trip> tripPoints;
    /**
     * Null until onStart loads it, and replaced after each recluster. findClusterId and the
     * prediction both read it.
     */
    private ArrayList<PointOfInterest> clusters;
    /**
     * Last predicted destination. onStart resets it, and it is overwritten only when a group
     * passes a threshold.
     */
    private PointOfInterest currentCluster;
    /**
     * Set only while waiting for a first real-time fix, so that onStop can cancel that wait.
     */
    private Subscription pendingLocationSubscription;

    /**
     * A best same-weekday group must have a fillRatio strictly above this. For example, 0.8 itself
     * fails and the prediction falls back to the day-type check.
     */
    private final double strongThreshold = 0.8;
    /**
     * Looser bar used only for the weekday/weekend fallback.
     */
    private final double weakThreshold = 0.6;

    public DestinationPredictionService(Context context) {
        super();
        this.context = context;
        this.tripDatabase = TripStore.FACTORY.getInstance(this.context);
        this.clusterStore = new PoiStore(this.context);
        this.predictionStore = new TripsByClusterStore(this.context);
        this.tripPoints = new ArrayList<>();
        this.subscriptions = new SubscriptionGroup();
    }

    @Override
    public final void onStart() {
        // Cleared so that a prediction from an earlier run is not posted again when no group
        // passes a threshold.
        this.currentCluster = null;
        // Loaded before predicting because findClusterId and updateClusters read these lists.
        this.tripPoints = this.tripDatabase.getTrips();
        this.clusters = this.clusterStore.loadPois();

        if (LocationState.getBearingLocation() == null) {
            // Wait for the first real-time location, then stop listening
            final Ref.ObjectRef<Subscription> subscriptionRef = new Ref.ObjectRef<>();
            subscriptionRef.element = null;
            subscriptionRef.element = subscriptions.track(
                    LocationBuses.getRealTimeBus()
                            .subscribe(new Action1<Location>() {
                                @Override
                                public final void call(Location currentLocation) {
                                    // Starts the trip and predicts on the first fix only, then
                                    // unsubscribes so that later fixes do not restart the trip.
                                    tripDatabase.recordTripStart(currentLocation);
                                    predictDestination(currentLocation);
                                    subscriptions.unsubscribe(subscriptionRef.element);
                                }
                            })
            );
            this.pendingLocationSubscription = subscriptionRef.element;
        } else {
            Location currentLocation = LocationState.getBearingLocation();
            // getBearingLocation is read again here, so its result is null-checked before use.
            if (currentLocation != null) {
                this.tripDatabase.recordTripStart(currentLocation);
                predictDestination(currentLocation);
            }
        }
    }

    @Override
    public final void onStop() {
        // Stop waiting for a first location fix; onStart subscribes again if needed.
        if (this.pendingLocationSubscription != null) {
            subscriptions.unsubscribe(this.pendingLocationSubscription);
            this.pendingLocationSubscription = null;
        }
        // Posting null clears the current prediction for any listener before the trip ends.
        RouteSuggestionBusProvider.getDestinationPredictionBus().post(null);

        Location endLocation = LocationState.getLocation();
        if (endLocation != null) {
            TripStore trips = this.tripDatabase;
            // Only store the arrival when the trip ended at least 300 m from where it started
            if (trips.tripId != 0 && trips.startLocation != null
                    && endLocation.distanceTo(trips.startLocation) >= 300.0F) {
                // Joda's DateTime.toString gives the current time as an ISO-8601 string.
                String arrivedAt = new DateTime().toString();
                ContentValues values = new ContentValues();
                values.put("arrivalLat", Double.valueOf(endLocation.getLatitude()));
                values.put("arrivalLong", Double.valueOf(endLocation.getLongitude()));
                values.put("arrivedAt", arrivedAt);
                int tripId = trips.tripId;
                // Holds the store's lock so that this write does not interleave with other users
                // of the same lock.
                synchronized (trips.lock) {
                    SQLiteDatabase writableDatabase = trips.databaseHelper.getWritableDatabase();
                    if (writableDatabase != null) {
                        try {
                            // Only the row whose id equals the current tripId is updated.
                            writableDatabase.update("trips_db", values, "id = ?", new String[]{String.valueOf(tripId)});
                            TagLogger.checkTag(trips, "Updated Trip(id=" + tripId + ") with values: " + values);
                        } catch (SQLiteException e) {
                            new StringBuilder("Exception while updating trips: ").append(e.toString());
                        } finally {
                            // Closed in finally, so the database is released even when the update
                            // throws.
                            writableDatabase.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reclusters only when there are more than 3 trips, and replaces the stored clusters only when
     * the clustering yields at least 2. Each cluster is saved as its centroid and the largest
     * distance from that centroid to its points. The list is then reloaded so that cluster ids
     * come from the store.
     */
    private void updateClusters() {
        if (this.tripPoints.size() > 3) {
            List<Centroid<LatLng>> clusters = GeoClustering.clusterTrips(this.tripPoints);
            if (clusters.size() >= 2) {
                ArrayList<ContentValues> clusterValues = new ArrayList<>();
                for (Centroid<LatLng> cluster : clusters) {
                    LatLng center = GeoClustering.centroid(cluster.points);
                    double radius = GeoClustering.maxRadius(cluster.points, center);
                    ContentValues values = new ContentValues();
                    values.put("lat", Double.valueOf(center.latitude));
                    values.put("long", Double.valueOf(center.longitude));
                    values.put("radius", Double.valueOf(radius));
                    clusterValues.add(values);
                }
                this.clusterStore.replacePois(clusterValues);
                this.clusters = this.clusterStore.loadPois();
            } else {
                // With fewer than 2 clusters, both the POI and trips-by-cluster stores are left
                // unchanged.
                return;
            }

            ArrayList<PointOfInterest> currentClusters = this.clusters;
            if (currentClusters != null) {
                // Trip-to-cluster assignments are rebuilt against the freshly reloaded clusters,
                // so the two stores stay in step.
                this.predictionStore.replaceTripsByCluster(
                        TripClusterValues.buildClusterValues(
                                this.tripPoints,
                                currentClusters));
            }
        }
    }

    private void predictDestination(Location location) {
        // 0 means no known cluster contains the location. In that case nothing is predicted and
        // the current value (null after onStart) is posted.
        int clusterId = findClusterId(location);
        DateTime currentTime = new DateTime();
        List<TripGroup> tripsByDay;

        if (clusterId != 0) {
            ArrayList<TripEvent> tripsByCluster = this.predictionStore.getTripsByCluster(clusterId);
            // At least two trips from this cluster are needed before any grouping is tried.
            if (tripsByCluster.size() > 1) {
                // First try trips made on the same day of the week
                tripsByDay = filterTripsByWeekday(tripsByCluster);
                List<TripGroup> tripsInTimeWindow = new ArrayList<>();
                for (TripGroup it : tripsByDay) {
                    int startTime = it.startTime.getMillisOfDay();
                    int endTime = it.endTime.getMillisOfDay();
                    int currentTimePoint = currentTime.getMillisOfDay();

                    // Inclusive bounds. A group whose window starts exactly now still counts,
                    // unlike the strict test used when grouping.
                    if (startTime <= currentTimePoint && endTime >= currentTimePoint) {
                        tripsInTimeWindow.add(it);
                    }
                }
                // Arguments are swapped (t2 before t), so the order is by descending fillRatio and
                // the first element is the fullest group.
                List<TripGroup> tripsByTime = CollectionsKt.sortedWith(
                        tripsInTimeWindow,
                        new Comparator<TripGroup>() {
                            @Override
                            public final int compare(TripGroup t, TripGroup t2) {
                                return ComparisonsKt.compareValues(Float.valueOf(t2.fillRatio()),
                                        Float.valueOf(t.fillRatio()));
                            }
                        });

                if (!tripsByTime.isEmpty() && CollectionsKt.first(tripsByTime).fillRatio() > this.strongThreshold) {
                    PointOfInterest cluster = null;
                    ArrayList<PointOfInterest> currentClusters = this.clusters;
                    if (currentClusters != null) {
                        for (PointOfInterest it : currentClusters) {
                            // The group's id is matched against cluster ids. If none matches,
                            // currentCluster becomes null even though the threshold passed.
                            if (it.id == CollectionsKt.first(tripsByTime).id) {
                                cluster = it;
                                break;
                            }
                        }
                    }
                    this.currentCluster = cluster;
                }
                else {
                    // Fall back to trips made on the same kind of day (weekday or weekend)
                    List<TripGroup> tripsInDayTypeWindow = new ArrayList<>();
                    // Fallback regroups all of this cluster's trips, keeping only those on the
                    // same kind of day as today.
                    for (TripGroup it : filterTripsByDayType(tripsByCluster)) {
                        int startTime = it.startTime.getMillisOfDay();
                        int endTime = it.endTime.getMillisOfDay();
                        int currentTimePoint = currentTime.getMillisOfDay();

                        if (startTime <= currentTimePoint && endTime >= currentTimePoint) {
                            tripsInDayTypeWindow.add(it);
                        }
                    }
                    List<TripGroup> tripsByDayType = CollectionsKt.sortedWith(
                            tripsInDayTypeWindow,
            new Comparator<TripGroup>() {
                @Override
                public final int compare(TripGroup t, TripGroup t2) {
                    return ComparisonsKt.compareValues(Float.valueOf(t2.fillRatio()),
                            Float.valueOf(t.fillRatio()));
                }
            });

                    // Uses the weaker threshold. If this check also fails, currentCluster keeps
                    // the value it already had.
                    if (!tripsByDayType.isEmpty() && CollectionsKt.first(tripsByDayType).fillRatio() > this.weakThreshold) {
                        PointOfInterest cluster = null;
                        ArrayList<PointOfInterest> currentClusters = this.clusters;
                        if (currentClusters != null) {
                            for (PointOfInterest it : currentClusters) {
                                if (it.id == CollectionsKt.first(tripsByDayType).id) {
                                    cluster = it;
                                    break;
                                }
                            }
                        }
                        this.currentCluster = cluster;
                    }
                }
            }
        }
        // Posted whether or not it changed. Reclustering happens afterwards, so this prediction
        // used the clusters loaded before it.
        RouteSuggestionBusProvider.getDestinationPredictionBus().post(this.currentCluster);
        updateClusters();
    }

    /**
     * Joda numbers days 1 (Monday) to 7 (Sunday). Both lists are built, but only the one matching
     * today is grouped. For example, on a Saturday (6) only weekend trips are used.
     */
    private static List<TripGroup> filterTripsByDayType(ArrayList<TripEvent> trips) {
        DateTime currentTime = new DateTime();
        List<TripEvent> tripsByWeekday = new ArrayList<>();
        for (TripEvent it : trips) {
            int dayOfWeek = it.departureDateTime.getDayOfWeek();
            if (1 <= dayOfWeek && 5 >= dayOfWeek) {
                tripsByWeekday.add(it);
            }
        }
        List<TripEvent> tripsByWeekend = new ArrayList<>();
        for (TripEvent it : trips) {
            int dayOfWeek = it.departureDateTime.getDayOfWeek();
            if (6 <= dayOfWeek && 7 >= dayOfWeek) {
                tripsByWeekend.add(it);
            }
        }
        return ((1 <= currentTime.getDayOfWeek()) && (5 >= currentTime.getDayOfWeek()) ?
                DestinationPredictionFactory.groupOverlappingTrips(tripsByWeekday) :
                DestinationPredictionFactory.groupOverlappingTrips(tripsByWeekend));
    }

    /**
     * Keeps only trips that departed on the same ISO weekday as now and groups them by time of
     * day.
     */
    private static List<TripGroup> filterTripsByWeekday(ArrayList<TripEvent> trips) {
        DateTime currentTime = new DateTime();
        List<TripEvent> tripsOnSameDay = new ArrayList<>();
        for (TripEvent it : trips) {
            if (it.departureDateTime.getDayOfWeek() == currentTime.getDayOfWeek()) {
                tripsOnSameDay.add(it);
            }
        }
        return DestinationPredictionFactory.groupOverlappingTrips(tripsOnSameDay);
    }

    /**
     * Checks every cluster and keeps the last one whose radius contains the location, so
     * overlapping clusters resolve by list order. Returns 0 when clusters is null or none match.
     */
    private int findClusterId(Location fromLocation) {
        int result = 0;

        ArrayList<PointOfInterest> currentClusters = this.clusters;
        if (currentClusters != null) {
            for (PointOfInterest cluster : currentClusters) {
                if (GeoClustering.distanceBetween(
                    fromLocation.getLatitude(), fromLocation.getLongitude(),
                    cluster.location.getLatitude(), cluster.location.getLongitude()) <= cluster.radius
                ) {
                    result = cluster.id;
                }
            }
        }
        return result;
    }

    @Override
    public final String getName() {
        return "DestinationPredictionService";
    }
}
