/*
 * Base for fragments that report the distance to a location supplied by the subclass. onStart
 * subscribes to the 25 m location bus and the road-info bus, and onStop drops every subscription.
 * Each fix is measured against getLastLocation() on a single-thread executor and rounded to 25 m.
 * The value is sent negative while the distance grows, and a second growth in a row triggers
 * onReversed. The report survives recreation in the saved-state bundle under the key "report".
 */
package nl.talririx.controllers.fragments.speed;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.bus.RoadBuses;
import nl.talririx.fmcore.models.data.roadinfobundle.RoadInfoBundle;
import nl.talririx.fmcore.service.location.LocationBuses;

public abstract class SpeedFragment<T extends BaseReport> extends BaseFragment {

    /**
     * A single thread makes the distance jobs run, and post their results, in arrival order. The
     * movingAway and lastDistance updates depend on that order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Starts at Float.MAX_VALUE, so the first distance never counts as growing.
     */
    float lastDistance = Float.MAX_VALUE;
    boolean movingAway = true;

    public T report;

    private ReportCallback listener;

    public final SpeedFragment setReport(T report) {
        this.report = report;
        return this;
    }

    public final void setListener(ReportCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("report")) {
            this.report = savedInstanceState.getParcelable("report");
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("report", report);
    }

    @Override
    public void onStart() {
        super.onStart();

        addSubscription(LocationBuses.getBus25M().subscribe(location -> handleLocation(location)));

        addSubscription(RoadBuses.getBusRoadInfo().subscribe(this::onRoadInfoChanged));

    }

    private void handleLocation(final Location location) {
        if (!isAdded()) return;

        // Without a reference location from the subclass, the fix is ignored.
        if (getLastLocation() != null) {
            final Location lastLocation = getLastLocation();

            new AsyncTask<Void, Void, Float>() {
                @Override
                protected Float doInBackground(Void... params) {
                    return location.distanceTo(lastLocation);
                }

                @Override
                protected void onPostExecute(Float distance) {
                    if (!isAdded()) return;

                    int round = 25;
                    // Rounds to the nearest multiple of 25: 37 m gives 25 and 38 m gives 50.
                    // lastDistance keeps the raw value, so the next comparison uses unrounded
                    // metres.
                    float roundedDistance = Math.round(distance / round) * round;
                    // For the distances 100, 80, 90 and 95, the reported values are 100, 75, -100
                    // and -100. onReversed fires on 95, the second growth in a row, and movingAway
                    // is then reset.
                    if (distance > lastDistance) {
                        roundedDistance *= -1;

                        // Only the second increase in distance in a row
                        // is interpreted as being reversed.
                        if (movingAway) {
                            movingAway = false;
                        } else {
                            onReversed();
                            movingAway = true;
                        }

                    } else {
                        movingAway = true;
                    }

                    onDistanceChanged(roundedDistance);

                    lastDistance = distance;
                }
            }.executeOnExecutor(executor);
        }

        location.getSpeed();
    }

    public abstract void onDistanceChanged(float distance);

    public abstract void onRoadInfoChanged(RoadInfoBundle roadInfoUpdated);

    public abstract Location getLastLocation();

    public abstract void onReversed();

    @Override
    public void onStop() {
        super.onStop();
        subscriptionManager.unsubscribeAll();
    }

    /**
     * Reaches the listener only while the fragment is added, and does nothing when no listener is
     * set.
     */
    public final void notifyListener() {
        if (listener != null && isAdded()) {
            listener.onResult();
        }
    }

}
