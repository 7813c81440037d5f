/*
 * Runs as an AsyncTask. doInBackground reads the overlay under its lock and fills two parallel
 * lists, and onPostExecute turns those lists into markers on the main thread. Both maps belong to
 * the overlay and are filled in place, so the overlay sees the keys and positions this load added.
 * readReports and readCategory keep the objects that were read, so onPostExecute can tell whether
 * the overlay changed while the load ran.
 */
package nl.talririx.map;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.geohash.GeoHashPrecision;
import nl.talririx.fmcore.data.model.geohash.Viewport;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.models.data.marker.ReportMarker;

/**
 * One marker load of a ReportOverlay. In the background it picks the overlay's reports inside the
 * current selection (the selected cell and precision rings of cells around it; reports without a
 * geohash always count), skipping a report that shows up twice, and builds their marker options.
 * On the main thread it replaces the overlay's report markers with the new ones and hands them to
 * onItemsLoaded. A disabled overlay shows no report markers. The overlay skips a load asked for while
 * this one runs, so a list or category that came in meanwhile gets a fresh load once this one is done.
 */
final class MarkerLoadTask extends AsyncTask<Void, Void, Void> {

    private final ReportOverlay<?> overlay;
    /**
     * Position in the loaded list to the marker added for it.
     */
    private final HashMap<Integer, ReportMarker> filteredItems;
    /**
     * Key of each loaded report (type and place) to its position in the loaded list.
     */
    private final HashMap<String, Integer> mapOfHashes;

    /**
     * Parallel with loadedOptions: the options at index i belong to the report at index i, and
     * onPostExecute relies on that.
     */
    private final List<BaseReport> loadedReports = new ArrayList<>();
    private final List<MarkerOptions> loadedOptions = new ArrayList<>();
    private List<? extends BaseReport> readReports;
    private GeoHashPrecision readCategory;

    MarkerLoadTask(ReportOverlay<?> overlay, HashMap<Integer, ReportMarker> filteredItems, HashMap<String, Integer> mapOfHashes) {
        this.overlay = overlay;
        this.filteredItems = filteredItems;
        this.mapOfHashes = mapOfHashes;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The lock holds while reports and currentCategory are read and filtered and while the
        // marker options are built.
        synchronized (overlay.lock) {
            readReports = overlay.reports;
            readCategory = overlay.currentCategory;
            // The snapshots are taken before this return, so a disabled overlay still gets change
            // detection. onPostExecute still clears it and adds nothing.
            if (!overlay.enabled || overlay.currentCategory == null) {
                return null;
            }
            Viewport viewport = new Viewport(overlay.currentCategory.geoHash, overlay.currentCategory.precision);
            for (BaseReport report : overlay.reports) {
                GeoHash geoHash = report.getGeoHash();
                if (geoHash != null && !viewport.contains(geoHash)) {
                    continue;
                }
                // The key is the type, "@", and the geohash string, or the location's text when
                // there is no geohash. For example, a second report with the same type and hash
                // produces the same "<type>@<hash>" key and is skipped.
                String key = report.getType() + "@" + (geoHash != null ? geoHash.toHashString() : String.valueOf(report.getLocation()));
                if (mapOfHashes.containsKey(key)) {
                    continue;
                }
                // The value is the report's index in loadedReports, which is the same index
                // onPostExecute uses as the key in filteredItems.
                mapOfHashes.put(key, loadedReports.size());
                loadedReports.add(report);
                loadedOptions.add(ReportHelpersKt.reportMarkerOptions(report, overlay.context));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        overlay.clearMarkers(Boolean.TRUE);
        for (int i = 0; i < loadedReports.size(); i++) {
            ReportMarker marker = overlay.addReportMarker(loadedReports.get(i), loadedOptions.get(i));
            // A null marker is left out of filteredItems, so its keys can have gaps, e.g. 0 and 2
            // when the second report gives no marker.
            if (marker != null) {
                filteredItems.put(i, marker);
            }
        }
        // onItemsLoaded receives a new list, so later changes to filteredItems do not reach it.
        overlay.onItemsLoaded(new ArrayList<>(filteredItems.values()));
        // Compares references. A new list or category object set during the load starts another
        // load, even if its content is equal.
        if (overlay.reports != readReports || overlay.currentCategory != readCategory) {
            // Posting to the main looper runs the reload after this callback has returned instead
            // of inside it.
            new Handler(Looper.getMainLooper()).post(() -> overlay.onDataLoaded(overlay.currentCategory));
        }
    }
}
