/*
 * Wraps one GoogleMap. It receives the map's camera, click and info-window callbacks and passes
 * each one on to every listener in the matching set, so many parts of the app can observe one map.
 * Camera updates, padding and UI toggles go to the map once it is set. Before that, UI toggles do
 * nothing and camera updates are held in pendingCameraUpdate. Markers added through
 * addReportMarker are remembered by marker hash, so a later marker click can be traced back to its
 * report. Padding is kept per named source and summed into one map padding.
 */
package nl.talririx.mapevents;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.models.data.marker.ReportMarker;

public final class MapController implements
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener {

    /**
     * MapInfoWindowAdapter inflates its info windows with this Context, so it must be set before
     * any window is shown.
     */
    public Context context;
    /**
     * Null until a map is assigned. Every map-facing method checks it and, while it is null, does
     * nothing, returns null or -1, or queues the request.
     */
    public GoogleMap map;
    public GoogleMap.InfoWindowAdapter infoWindowAdapter = null;

    /**
     * Holds the last camera update requested while map was null. Each new request overwrites it,
     * so only the latest one survives.
     */
    public CameraUpdate pendingCameraUpdate;
    /**
     * While true the map keeps its day style in night mode.
     */
    public Boolean nightModeDisabled = false;

    /**
     * Each listener set is backed by a HashSet, so adding the same listener twice keeps one entry,
     * and the order of callbacks is unspecified.
     */
    public Set<GoogleMap.OnCameraChangeListener> cameraChangeListeners = Collections.synchronizedSet(new HashSet<>());

    private Set<GoogleMap.OnCameraMoveStartedListener> cameraMoveStartedListeners = Collections.synchronizedSet(new HashSet<>());

    public Set<GoogleMap.OnMarkerClickListener> markerClickListeners = Collections.synchronizedSet(new HashSet<>());
    private Set<ReportMarkerListener> reportClickListeners = Collections.synchronizedSet(new HashSet<>());
    public Set<RefreshListener> refreshListeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * Holds callbacks that addMapLoadedCallback queued while map was null.
     */
    public Set<GoogleMap.OnMapLoadedCallback> mapLoadedCallbacks = Collections.synchronizedSet(new HashSet<>());

    private Set<GoogleMap.OnInfoWindowClickListener> infoWindowClickListeners = Collections.synchronizedSet(new HashSet<>());
    private Set<GoogleMap.OnMapClickListener> mapClickListeners = Collections.synchronizedSet(new HashSet<>());

    public Set<GoogleMap.OnMyLocationButtonClickListener> myLocationButtonListeners = Collections.synchronizedSet(new HashSet<>());
    private Set<GoogleMap.OnCameraMoveListener> cameraMoveListeners = Collections.synchronizedSet(new HashSet<>());
    private Set<GoogleMap.OnCameraIdleListener> cameraIdleListeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * Maps a marker's hashCode to its report. addReportMarker fills it and onMarkerClick reads it
     * on each click.
     */
    private Map<Integer, BaseReport> reportsByMarker = Collections.synchronizedMap(new HashMap<>());

    /**
     * Holds the padding of each named source as {left, top, right, bottom}; putPadding always
     * stores 0 for right.
     */
    private Map<String, Integer[]> paddings = new HashMap<>();
    /**
     * Holds the sum of all paddings from the last updatePadding, in the same order. It is all
     * zeros until then.
     */
    public int[] padding = new int[]{0, 0, 0, 0};

    public Location location = null;
    /**
     * The office marker, shown in the Talririx flavor.
     */
    public Marker hqMarker = null;
    /**
     * Camera position to show once the map is ready; restorePendingState applies it once.
     */
    public CameraPosition pendingState = null;

    /**
     * If map is still null, pendingState is kept, so a call made after the map is set can still
     * apply it, without animation.
     */
    public final void restorePendingState() {
        if (map != null && pendingState != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(pendingState));
            pendingState = null;
        }
    }

    /**
     * Random for each instance; toString returns it, so each controller has its own distinct name.
     */
    private java.util.UUID uuid = java.util.UUID.randomUUID();

    /**
     * Returning true tells the map the click is handled, which suppresses its default behavior of
     * centering the camera and opening the info window.
     */
    private static boolean consumeMarkerClick(com.google.android.gms.maps.model.Marker marker) {
            return true;
    }

    public final void enableMarkerClicks() {
        if (map != null) {
            // The map holds a single marker-click listener, so this replaces whatever was set
            // before with one that swallows every marker click.
            map.setOnMarkerClickListener(MapController::consumeMarkerClick);
        }
    }

    public final void disableMapClicks() {
        if (map != null) {
            // Passing null removes the map's click listener, so map taps reach no handler until
            // one is set again.
            map.setOnMapClickListener(null);
        }
    }

    public final void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public final com.google.android.gms.maps.model.Marker addMarker(MarkerOptions markerOptions) {
        return map != null ? map.addMarker(markerOptions) : null;
    }

    /**
     * Returns null when map is null or when adding fails. The exception is swallowed, so callers
     * must check the result for null.
     */
    public final ReportMarker addReportMarker(BaseReport report, MarkerOptions markerOptions) {
        if (map != null) {
            try {
                ReportMarker reportMarker = new ReportMarker(report, map.addMarker(markerOptions));
                // Keyed by the new marker's hashCode. onMarkerClick looks up the clicked marker by
                // the same value, so it finds the report only if the map hands back a marker with
                // an equal hash.
                reportsByMarker.put(reportMarker.marker.hashCode(), report);
                return reportMarker;
            } catch (Exception e) {
                new StringBuilder("Exception adding base report marker to map: ").append(e);
            }
        }
        return null;
    }

    public final Polyline addPolyline(PolylineOptions polylineOptions) {
        return map != null ? map.addPolyline(polylineOptions) : null;
    }

    /**
     * With no map, the update is stored instead of applied, and a later call made before the map
     * arrives replaces it.
     */
    public final void moveCamera(CameraUpdate cameraUpdate) {
        if (map != null) {
            map.moveCamera(cameraUpdate);
        } else {
            pendingCameraUpdate = cameraUpdate;
        }
    }

    /**
     * Same fallback as moveCamera, but the move is animated when the map is present.
     */
    public final void animateCamera(CameraUpdate cameraUpdate) {
        if (map != null) {
            map.animateCamera(cameraUpdate);
        } else {
            pendingCameraUpdate = cameraUpdate;
        }
    }

    /**
     * The duration is in milliseconds, and the callback ignores both finish and cancel. Without a
     * map only the update is kept, and the duration is lost.
     */
    public final void animateCameraDuration(CameraUpdate cameraUpdate, int duration) {
        if (map != null) {
            map.animateCamera(cameraUpdate, duration, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            pendingCameraUpdate = cameraUpdate;
        }
    }

    public final void refreshAll() {
        for (RefreshListener refreshListener : refreshListeners)
            refreshListener.refresh();
    }

    /**
     * Adds or replaces the padding stored under the key what and reapplies the total. Example:
     * putPadding("bar", 0, 56, 0) followed by putPadding("sheet", 0, 0, 200) gives padding {0, 56,
     * 0, 200}.
     */
    public final void putPadding(String what, int l, int t, int b) {
        paddings.put(what, new Integer[]{l, t, 0, b});
        updatePadding();
    }

    /**
     * Removing an unknown key leaves the total unchanged, but it is still reapplied.
     */
    public final void removePadding(String what) {
        paddings.remove(what);
        updatePadding();
    }

    public final void updatePadding() {
        // Sums every entry index by index starting from zero, so with no entries the padding
        // resets to {0, 0, 0, 0}.
        int[] p = new int[]{0, 0, 0, 0};

        for(Integer[] i : paddings.values()) {
            p[0] += i[0];
            p[1] += i[1];
            p[2] += i[2];
            p[3] += i[3];
        }

        // Stored even when map is null. The map itself only receives the padding through a later
        // call made after map is set.
        padding = p;
        if (map != null) {
            map.setPadding(p[0], p[1], p[2], p[3]);
        }
    }

    /**
     * This and the UI setters below do nothing when map is null, and nothing replays them once the
     * map is set.
     */
    public final void setTrafficEnabled(boolean enabled) {
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    public final void hideMapToolbar() {
        if (map != null) {
            map.getUiSettings().setMapToolbarEnabled(false);
        }
    }

    public final void setAllGesturesEnabled2(boolean enabled) {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    public final void hideZoomControls() {
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
        }
    }

    public final void setZoomGesturesEnabled2(boolean enabled) {
        if (map != null) {
            map.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    public final void setScrollGesturesEnabled2(boolean enabled) {
        if (map != null) {
            map.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    public final void setCompassEnabled2(boolean enabled) {
        if (map != null) {
            map.getUiSettings().setCompassEnabled(enabled);
        }
    }

    public final void addCameraChangeListener(GoogleMap.OnCameraChangeListener cameraChangeListener) {
        cameraChangeListeners.add(cameraChangeListener);
    }

    public final void addCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener onCameraMoveStartedListener) {
        cameraMoveStartedListeners.add(onCameraMoveStartedListener);
    }

    public final void addInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener mapInfoWindowClickListener) {
        infoWindowClickListeners.add(mapInfoWindowClickListener);
    }

    public final void addMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        markerClickListeners.add(onMarkerClickListener);
    }

    public final void addCameraMoveListener(GoogleMap.OnCameraMoveListener cameraMoveListener) {
        cameraMoveListeners.add(cameraMoveListener);
    }

    public final void addCameraIdleListener(GoogleMap.OnCameraIdleListener cameraIdleListener) {
        cameraIdleListeners.add(cameraIdleListener);
    }

    public final void addReportClickListener(ReportMarkerListener reportClickListener) {
        reportClickListeners.add(reportClickListener);
    }

    /**
     * If the map is already set, the callback runs at once on the caller's thread and is not
     * stored. Otherwise it is queued in mapLoadedCallbacks.
     */
    public final void addMapLoadedCallback(GoogleMap.OnMapLoadedCallback mapLoadedCallback) {
        if (map != null) {
            mapLoadedCallback.onMapLoaded();
        } else {
            mapLoadedCallbacks.add(mapLoadedCallback);
        }
    }

    /**
     * Only affects queued callbacks; a callback that already ran immediately has nothing to
     * remove.
     */
    public final void removeMapLoadedCallback(GoogleMap.OnMapLoadedCallback mapLoadedCallback) {
        mapLoadedCallbacks.remove(mapLoadedCallback);
    }

    public final void addRefreshListener(RefreshListener refreshListener) {
        refreshListeners.add(refreshListener);
    }

    public final void addMapClickListener(GoogleMap.OnMapClickListener mapClickListener) {
        mapClickListeners.add(mapClickListener);
    }

    public final void removeCameraMoveListener(GoogleMap.OnCameraMoveListener cameraMoveListener) {
        cameraMoveListeners.remove(cameraMoveListener);
    }

    public final void removeCameraIdleListener(GoogleMap.OnCameraIdleListener cameraIdleListener) {
        cameraIdleListeners.remove(cameraIdleListener);
    }

    public final CameraPosition getCameraPosition() {
        // Returns null when there is no map, so callers must check.
        return map != null ? map.getCameraPosition() : null;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        for (GoogleMap.OnCameraChangeListener cameraChangeListener : cameraChangeListeners)
            cameraChangeListener.onCameraChange(cameraPosition);

        // Listeners run first. Then the office marker is shown only at zoom 10 or closer: at zoom
        // 9.5 it is hidden, and at zoom 10 or 15 it is shown.
        if (hqMarker != null) {
            hqMarker.setVisible(cameraPosition.zoom >= 10);
        }
    }

    @Override
    public final void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        // Each listener receives the same marker, and no listener can stop the others from being
        // called.
        for (GoogleMap.OnInfoWindowClickListener infoWindowClickListener : infoWindowClickListeners)
            infoWindowClickListener.onInfoWindowClick(marker);
    }

    @Override
    public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        boolean consumed = false;

        // Every listener is called even after one returns true. The result is true if any listener
        // consumed the click or if the marker belongs to a report.
        for (GoogleMap.OnMarkerClickListener markerClickListener : markerClickListeners) {
            if (markerClickListener.onMarkerClick(marker)) {
                consumed = true;
            }
        }

        // A report marker always counts as consumed, so the map's default handling is skipped for
        // it even when no listener returned true.
        BaseReport report = reportsByMarker.get(marker.hashCode());
        if (report != null) {
            for (ReportMarkerListener reportClickListener : reportClickListeners) {
                reportClickListener.onReportMarkerClick(report, marker);
            }
            consumed = true;
        }

        return consumed;
    }

    public final float getZoom() {
        // Returns -1 when there is no map, which lies below any zoom level the camera reports.
        return map != null ? map.getCameraPosition().zoom : -1f;
    }

    @Override
    public final void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        for (GoogleMap.OnMapClickListener mapClickListener : mapClickListeners) {
            mapClickListener.onMapClick(latLng);
        }
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        // The reason is passed through from the map unchanged.
        for (GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener : cameraMoveStartedListeners) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    @Override
    public final void onCameraMove() {
        for (GoogleMap.OnCameraMoveListener cameraMoveListener : cameraMoveListeners) {
            cameraMoveListener.onCameraMove();
        }
    }

    @Override
    public final void onCameraIdle() {
        for (GoogleMap.OnCameraIdleListener cameraIdleListener : cameraIdleListeners) {
            cameraIdleListener.onCameraIdle();
        }
    }

    @Override
    public final String toString() {
        // Returns the UUID of this instance rather than any map state.
        return uuid.toString();
    }
}
