/*
 * Base for overlays that turn a list of reports into markers on a background thread. Reports
 * arrive through setReports and the category through onDataLoaded. A marker load starts only once
 * a category is known, and again when the whole-number zoom changes. Subclasses receive results
 * through onItemsLoaded and may override the lifecycle hooks, while an optional preference filter
 * sets enabled.
 */
package nl.talririx.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.data.model.geohash.GeoHashPrecision;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.fmcore.map.ZoomLevelMapper;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.data.marker.ReportMarker;

public abstract class ReportOverlay<T extends BaseReport> extends MapOverlayManager {
    protected boolean enabled = true;

    private AsyncTask<Void, Void, Void> loadTask;
    private final Executor loadExecutor = Executors.newSingleThreadExecutor();
    /**
     * setReports swaps the reports list while holding this lock.
     */
    final Object lock = new Object();
     GeoHashPrecision currentCategory = null;
    private PreferenceItem filter = null;
    private final int reportType;

    List<T> reports = new ArrayList<>();
    int lastZoom = 0;

    public ReportOverlay(Context context, MapController map) {
        // Without a filter, reportType is 0 and enabled stays true.
        this(context, map, null, 0);
        enabled = true;
    }

    public ReportOverlay(Context context, MapController map, PreferenceItem filter, int reportType) {
        // The superclass receives a count that ZoomLevelMapper derives from reportType.
        super(context, map, ZoomLevelMapper.mapIndexToCount(reportType));

        this.filter = filter;
        this.reportType = reportType;
        // With a filter, enabled follows the stored preference. onPause (the start hook) reads the preference
        // again.
        if (this.filter != null) {
            this.enabled = this.filter.getBoolean(context);
        }

    }

    public final void setReports(List<T> reports) {
        synchronized (lock) {
            // A null list becomes an empty one, so setReports never stores null.
            if (reports == null) {
                this.reports = new ArrayList<>();
            } else {
                this.reports = reports;
            }

        }
        loadReports();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadReports() {
        // Nothing loads until onDataLoaded has set a category. A load that is still running makes
        // this call a no-op rather than queueing another, so reports set meanwhile wait for the
        // next trigger.
        if (currentCategory == null) {
            return;
        }
        if (loadTask != null && loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }

        HashMap<Integer, ReportMarker> filteredItems = new HashMap<>();
        HashMap<String, Integer> mapOfHashes = new HashMap<>();
        // Each task gets fresh, empty maps to fill.
        loadTask = new MarkerLoadTask(this, filteredItems, mapOfHashes).executeOnExecutor(loadExecutor, new Void[0]);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        // Only whole zoom steps trigger a reload. 12.3 to 12.9 both truncate to 12 and do nothing,
        // while 12.9 to 13.1 reloads.
        if (((int) cameraPosition.zoom) != lastZoom) {
            lastZoom = (int) cameraPosition.zoom;
            loadReports();
        }
    }

    @Override
    public final void onDataLoaded(GeoHashPrecision reportCategory) {
        currentCategory = reportCategory;
        loadReports();
    }

    @Override
    protected void onPause() {
        if (filter != null) {
            this.enabled = this.filter.getBoolean(context);
        }
    }

    protected void onItemsLoaded(List<ReportMarker> items) {
        // override me
    }

    @Override
    protected void onResume() {
        // override me
    }


    @Override
    protected void onReset() {
        // override me
    }

}
