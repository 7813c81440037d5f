package nl.talririx.map;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nl.talririx.fmcore.data.model.geohash.GeoHashPrecision;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.mapevents.MapController;
import nl.talririx.mapevents.RefreshListener;
import nl.talririx.models.data.marker.ReportMarker;

/**
 * Base class for all overlays on the map.
 * <p>
 * Overlay groups include {@link ReportMarker}, {@link Polygon}, {@link Polyline}, {@link Marker} and {@link
 * TileOverlay}. Each overlay should show and hide depending on the zoom level of the current camera.
 */
public abstract class MapOverlayManager implements OnCameraChangeListener, RefreshListener {

    /** The context. */
    protected final Context context;

    /** The map wrapper. */
    protected final MapController mapWrapper;

    /** The threshold zoom level where lower zooms should hide all automanaged layers. */
    protected final float zoomThreshold;

    /** Lock for adding markers. */
    private final Object markerLock = new Object();

    /** Lock for adding report markers. */
    private final Object reportLock = new Object();

    /** Lock for adding polylines. */
    private final Object polylineLock = new Object();

    /** Lock for adding polygons. */
    private final Object polygonLock = new Object();

    /** Lock for adding tile overlays. */
    private final Object overlayLock = new Object();

    /** Helper for subscription management. */
    protected final SubscriptionGroup helper = new SubscriptionGroup();

    /** Markers managed. */
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<>());

    /** Report markers managed. */
    private final List<ReportMarker> reportMarkers = Collections.synchronizedList(new ArrayList<>());

    /** Polylines managed. */
    private final List<Polyline> polylines = Collections.synchronizedList(new ArrayList<>());

    /** Polygons managed. */
    private final List<Polygon> polygons = Collections.synchronizedList(new ArrayList<>());

    /** Overlays managed. */
    private final List<TileOverlay> tileOverlays = Collections.synchronizedList(new ArrayList<>());

    /** Minimum zoom for showing a marker. */
    private Float minZoom;

    /** Minimum zoom for showing a polygon. */
    private Float polygonZoom;

    /** Whether the layer is visible. */
    protected boolean visible = true;

    /** Whether the manager is active (not paused). */
    protected boolean active = true;

    /**
     * Create an overlay manager for this {@link MapController} (see {@link #mapWrapper}).
     *
     * @param mapWrapper the map wrapper
     */
    public MapOverlayManager(Context context, MapController mapWrapper) {
        // A threshold of 0 shows automanaged layers at every non-negative zoom.
        this(context, mapWrapper, 0f);
    }

    /**
     * Create an overlay manager for this {@link MapController} (see {@link #mapWrapper}).
     *
     * @param mapWrapper    the map wrapper
     * @param zoomThreshold the threshold zoom level for all objects
     */
    public MapOverlayManager(Context context, MapController mapWrapper, float zoomThreshold) {
        this.context = context;
        this.mapWrapper = mapWrapper;
        this.zoomThreshold = zoomThreshold;
    }

    /** The current map mode. */
    protected Integer mapMode = SessionSettings.getMode();

    /**
     * Called when this manager is paused.
     */
    protected abstract void onPause();

    /**
     * Called when this manager is resumed.
     */
    protected abstract void onResume();

    /**
     * Called when the map data needs reloading.
     */
    protected abstract void onReset();

    /**
     * Pause this manager.
     */
    public final void pause() {
        active = false;
        onPause();
    }

    /**
     * Resume data management of this manager.
     */
    public final void resume() {

        // onResume always starts with no tile overlays on the map.
        clearTileOverlays();

        active = true;
        onResume();
    }

    /**
     * Remove all managed objects and subscriptions and reload the data.
     */
    public final void refresh2() {

        // resume, and so onResume, runs before the clears below. Polygons are not cleared by a
        // refresh.
        resume();

        clearAllMarkers();
        clearPolylines();
        clearTileOverlays();

        // Subscriptions are cancelled before onReset. Otherwise the ones it creates would be
        // cancelled too.
        helper.unsubscribeAll();

        onReset();
    }

    /**
     * zoom is a boxed Float, so null throws on unboxing.
     */
    public final void onZoomChanged(Float zoom) {
        boolean show = zoom >= zoomThreshold;

        for (Marker marker : markers) {
            boolean info;
            // A marker with an open info window stays visible at any zoom. If minZoom is set, it
            // replaces zoomThreshold for markers. Example: threshold 10, minZoom 14, zoom 12 gives
            // visible polylines but hidden plain markers.
            if (!marker.isInfoWindowShown()) {
                if (minZoom == null) {
                    info = show;
                } else {
                    info = zoom >= minZoom;
                }
            } else {
                info = true;
            }
            marker.setVisible(info);
        }

        for (Polyline pl : polylines) pl.setVisible(show);

        for (TileOverlay to : tileOverlays) to.setVisible(show);

        // Report markers follow only zoomThreshold, never minZoom.
        for (ReportMarker cam : reportMarkers) cam.marker.setVisible(show);

        // polygonZoom, when set, overrides zoomThreshold for polygons only.
        for (Polygon polygon : polygons) polygon.setVisible(polygonZoom == null ? show :
                zoom >= polygonZoom);

        // The callback fires only when the threshold comparison flips. Because visible starts
        // true, the first zoom below the threshold triggers it.
        if (show != visible) {
            onVisibilityChanged(show);
        }

        // visible also seeds the visibility of objects added later.
        visible = show;
    }

    /**
     * No-op by default. ReportLoadTask calls this on the main thread for each new geohash
     * selection.
     */
    public void onDataLoaded(GeoHashPrecision data) {
    }

    /**
     * The new mode is stored before subclasses are notified, so mapMode is current inside
     * onMapModeChanged.
     */
    public final void setMapMode(Integer value) {
        mapMode = value;
        onMapModeChanged(value);
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected abstract void onMapModeChanged(Integer value);

    /**
     * Add a marker to the map, managed by the base.
     *
     * @param markerOptions the marker options
     * @return the generated marker
     */
    public final Marker addMarker(MarkerOptions markerOptions) {
        Marker marker;
        synchronized (markerLock) {
            // New objects take the current visibility, so anything added while zoomed out stays
            // hidden. This uses zoomThreshold, not minZoom.
            markerOptions.visible(visible);
            marker = mapWrapper.addMarker(markerOptions);
            // A null result is returned to the caller but not tracked.
            if (marker != null) markers.add(marker);
        }
        return marker;
    }

    public final Polygon addPolygon(PolygonOptions options, List<List<LatLng>> holes) {
        Polygon polygon;
        synchronized (polygonLock) {
            options.visible(visible);
            // Without a GoogleMap nothing is added, and null is returned.
            if (mapWrapper.map != null) {
                polygon = mapWrapper.map.addPolygon(options);
            } else {
                polygon = null;
            }
            if (polygon != null) {
                // Holes are applied after creation, onto the polygon that was returned.
                polygon.setHoles(holes);
                polygons.add(polygon);
            }
        }
        return polygon;
    }

    /**
     * Add a report marker to the map, managed by the base.
     *
     * @param baseReport    the base object report
     * @param markerOptions the marker options
     * @return the generated marker
     */
    protected final ReportMarker addReportMarker(BaseReport baseReport, MarkerOptions markerOptions) {
        ReportMarker cam;
        synchronized (reportLock) {
            markerOptions.visible(visible);
            cam = mapWrapper.addReportMarker(baseReport, markerOptions);
            if (cam != null) reportMarkers.add(cam);
        }
        return cam;
    }

    protected final TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions) {
        return addTileOverlay(tileOverlayOptions, true);
    }

    /**
     * Add a tile overlay to the map, managed by the base.
     *
     * @param tileOverlayOptions the tile overlay options
     * @return the generated tileoverlay
     */
    protected final TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions, boolean aboveBaseMap) {
        TileOverlay overlay;
        synchronized (overlayLock) {
            tileOverlayOptions.visible(visible);
            // zIndex 1 draws above tile overlays left at the default 0.
            if (aboveBaseMap) tileOverlayOptions.zIndex(1);
            if (mapWrapper.map != null) {
                overlay = mapWrapper.map.addTileOverlay(tileOverlayOptions);
            } else {
                overlay = null;
            }
            if (overlay != null) tileOverlays.add(overlay);
        }
        return overlay;
    }

    /**
     * Add a polyline to the map, managed by the base.
     *
     * @param polylineOptions the polyline options
     * @return the generated polyline
     */
    public final Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline;
        synchronized (polylineLock) {
            polylineOptions.visible(visible);
            // Polylines always get zIndex 2, whatever the caller set.
            polylineOptions.zIndex(2f);
            int fillColour = polylineOptions.getColor();
            // Alpha is forced to 100 of 255 and any caller alpha is discarded. Example: 0xFF0000FF
            // becomes 0x640000FF.
            polylineOptions.color(Color.argb(100, Color.red(fillColour), Color.green(fillColour),
                    Color.blue(fillColour)));

            polyline = mapWrapper.addPolyline(polylineOptions);
            if (polyline != null) polylines.add(polyline);
        }
        return polyline;
    }

    /**
     * Clears both marker kinds, each under its own lock. The two locks are never held together.
     */
    public final void clearAllMarkers() {
        synchronized (markerLock) {
            for (Marker m : markers) m.remove();
            markers.clear();
        }
        synchronized (reportLock) {
            for (ReportMarker cam : reportMarkers) cam.marker.remove();
            reportMarkers.clear();
        }
    }

    /**
     * Remove all markers managed by the base.
     *
     * @param keepOpen whether to keep markers whose info window is shown
     */
    public final void clearMarkers(Boolean keepOpen) {
        // keepOpen is boxed, so null throws. When it is true, markers with an open info window
        // survive. Report markers are always cleared.
        synchronized (markerLock) {
            Iterator<Marker> i = markers.iterator();
            while (i.hasNext()) {
                Marker marker = i.next();

                // check if marker should keep showing
                if (!keepOpen) {
                    marker.remove();
                    // Removing through the iterator keeps the list consistent while it is being
                    // walked.
                    i.remove();
                } else if (!marker.isInfoWindowShown()) {
                    marker.remove();
                    i.remove();
                }
            }
        }

        synchronized (reportLock) {
            for (ReportMarker cam : reportMarkers) cam.marker.remove();
            reportMarkers.clear();
        }
    }

    /**
     * Remove all polylines managed by the base.
     */
    public final void clearPolylines() {
        synchronized (polylineLock) {
            for (Polyline pl : polylines) pl.remove();
            polylines.clear();
        }
    }

    public final void clearPolygons() {
        synchronized (polygonLock) {
            for (Polygon polygon : polygons) polygon.remove();
            polygons.clear();
        }
    }

    /**
     * Remove all tile overlays managed by the base.
     */
    public final void clearTileOverlays() {
        synchronized (overlayLock) {
            for (TileOverlay to : tileOverlays) to.remove();
            tileOverlays.clear();
        }
    }

    public final void setMinZoom(float minZoom) {
        // minZoom is private, so once set it cannot return to null.
        this.minZoom = minZoom;
    }

    public final void setPolygonZoom(float polygonZoom) {
        // polygonZoom is private, so once set it cannot return to null.
        this.polygonZoom = polygonZoom;
    }

    /**
     * Track the subscription in the subscription helper.
     */
    public final Subscription track(Subscription subscription) {
        // Tracked subscriptions are cancelled by refresh2.
        return helper.track(subscription);
    }

    public void onDestroy() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Every camera change re-evaluates the visibility of all managed objects.
        onZoomChanged(cameraPosition.zoom);
    }

    @Override
    public void refresh() {
    }

}
