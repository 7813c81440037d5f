/*
 * Shows speed cameras near the map camera's target, read from a local speed-camera store on a
 * background thread. onPause subscribes to a location bus and loads; each location update or
 * camera move starts another load, and onResume cancels that subscription. When HmpHistory is
 * enabled and its mode is in motion, loaded speed-camera markers are dimmed unless the alert
 * filter would alert on them.
 */
package nl.talririx.overlay;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.alerts.ReportAlertFilter;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.roads.SpeedCamStore;
import nl.talririx.fmcore.data.roads.SpeedCamStoreImpl;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.data.marker.ReportMarker;
import nl.talririx.util.BuildFlavor;

public final class SpeedCamLoader extends ReportOverlay<SpeedCam> {

    SpeedCamStore store;
    /**
     * Holds the most recent load, checked so that no more than one load runs at a time.
     */
    private AsyncTask<Void, Void, List<SpeedCam>> loadTask;
    /**
     * A single-thread executor, so loads run one after another off the main thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private SubscriptionGroup locationService = new SubscriptionGroup();

    private MapController session;

    private ReportAlertFilter speedCamChecker = new ReportAlertFilter();

    public SpeedCamLoader(Context context, MapController session) {
        super(context, session, PreferenceKeys.signalPaal, BuildFlavor.isTouring() ? 1 : 2);
        this.store = SpeedCamStoreImpl.create(context);
        this.session = session;
    }

    @Override
    public final void onPause() {
        super.onPause();
        locationService.track(LocationBuses.getBus250M().subscribe(it -> {
            onLocationChanged(it);
        }));
        loadReports();
    }

    private void onLocationChanged(Location location) {
        loadReports();
    }

    @Override
    public final void onResume() {
        super.onResume();
        locationService.unsubscribeAll();
    }

    @Override
    public final void onMapModeChanged(Integer mode) {
        // do nothing
    }

    private void loadReports() {
        final AsyncTask<Void, Void, List<SpeedCam>> lastTask = loadTask;

        // A call made while a load is running is dropped, not queued, so bursts of location or
        // camera events start no further load until the current one finishes.
        if (lastTask != null && lastTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }

        // The camera position is read here, on the calling thread, and captured for
        // doInBackground.
        final CameraPosition position = session.getCameraPosition();

        loadTask = new AsyncTask<Void, Void, List<SpeedCam>>() {

            @Override
            protected void onPostExecute(List<SpeedCam> speedCams) {
                // onPostExecute runs on the main thread, so setReports is called there.
                SpeedCamLoader.this.setReports(speedCams);
            }

            @Override
            protected List<SpeedCam> doInBackground(Void[] params) {
                if (position != null && position.target != null) {
                    return store.getSpeedCamsNear(LocationUtilsKt.toLocation(position.target));
                } else {
                    return new ArrayList<>();
                }
            }
        };

        loadTask.executeOnExecutor(executor);
    }

    @Override
    public final void onItemsLoaded(List<ReportMarker> itemsCloud) {
        boolean highlightMode = HmpHistory.isEnabled() && HmpHistory.getMode().isInMotion();

        // Outside that mode, this method changes no marker.
        if (highlightMode) {
            speedCamChecker.refresh(context);
            for (ReportMarker marker : itemsCloud) {

                BaseReport report = marker.report;

                if (report != null && report instanceof SpeedCam) {
                    // Each speed-camera marker is first set to half alpha and raised back to full
                    // only if shouldAlert returns true; markers for other report types are left as
                    // they are.
                    marker.setMarkerAlpha(0.5f);

                    SpeedCam speedCam = report.asSpeedCam();

                    if (speedCamChecker.shouldAlert(speedCam)) {
                        marker.setMarkerAlpha(1f);
                    }
                }
            }
        }
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        super.onCameraChange(position);
        loadReports();
    }
}
