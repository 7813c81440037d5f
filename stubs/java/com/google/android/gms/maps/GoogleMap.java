// Stand-in for Google Play services' GoogleMap: no renderer; keeps what is added and where the camera is, so a run can read them back.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Camera moves take effect at once; the camera listeners and other callbacks run afterwards on
 * the main thread, as the real map calls them.
 */
public final class GoogleMap {
    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    /** The colour of an empty map, for snapshots. */
    private static final int LAND_COLOR = 0xffe8e4dc;

    private final View view;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private final int[] padding = new int[4];
    private float maxZoomPreference = MAX_ZOOM;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;

    /** Made by SupportMapFragment for its view, which gives the map its size. */
    GoogleMap(View view) {
        this.view = view;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final float getMaxZoomLevel() {
        // Always 21 here; the real map's maximum depends on the location, the map type and the
        // map's size.
        return MAX_ZOOM;
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoomPreference));
        if (camera.zoom > this.maxZoomPreference) {
            moveTo(camera, null);
        }
    }

    public final void moveCamera(CameraUpdate update) {
        moveTo(update.move.from(this, camera), null);
    }

    public final void animateCamera(CameraUpdate update) {
        moveTo(update.move.from(this, camera), null);
    }

    /** There is no animation to watch: the camera is moved at once and the callback told it finished. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(update.move.from(this, camera), callback);
    }

    /**
     * Zoom is kept between the minimum zoom and the maximum zoom preference. The move-started,
     * move, change and idle listeners then hear of it, in that order.
     */
    private void moveTo(CameraPosition target, final CancelableCallback callback) {
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoomPreference, target.zoom));
        final CameraPosition moved = new CameraPosition(target.target, zoom, target.tilt, target.bearing);
        camera = moved;
        mainThread.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
            if (callback != null) {
                // onCancel is never called here: the real map calls it when another camera move
                // interrupts an animation, and moves here finish at once.
                callback.onFinish();
            }
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers::remove, this::openInfoWindow);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines::remove);
        polylines.add(polyline);
        return polyline;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons::remove);
        polygons.add(polygon);
        return polygon;
    }

    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays::remove);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker, line, polygon and tile overlay. */
    public final void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polylines.clear();
        polygons.clear();
        tileOverlays.clear();
        infoWindowMarker = null;
    }

    /** The markers on the map, oldest first. */
    public final List<Marker> getMarkers() {
        // The real GoogleMap has no such getters; these exist only here, so markers, lines,
        // polygons and overlays can be read back.
        return new ArrayList<>(markers);
    }

    public final List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public final List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public final List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    /**
     * One info window is open at a time. The adapter builds its view as for the screen; without
     * an adapter a marker needs a title to have a window.
     */
    private boolean openInfoWindow(Marker marker) {
        boolean hasWindow;
        if (infoWindowAdapter != null) {
            hasWindow = infoWindowAdapter.getInfoWindow(marker) != null || infoWindowAdapter.getInfoContents(marker) != null;
        } else {
            hasWindow = marker.getTitle() != null;
        }
        if (hasWindow) {
            if (infoWindowMarker != null && infoWindowMarker != marker) {
                infoWindowMarker.hideInfoWindow();
            }
            infoWindowMarker = marker;
        }
        return hasWindow;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Left, top, right and bottom pixels of the view that the camera leaves out. */
    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * False when the style is not a JSON array of styles; null goes back to the plain map. Styles,
     * traffic and indoor maps only change drawing, which doesn't happen here.
     */
    public final boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            return true;
        }
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public final void setTrafficEnabled(boolean enabled) {
    }

    public final boolean setIndoorEnabled(boolean enabled) {
        // Always true here; the real map returns false when another map already has indoor maps
        // on.
        return true;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Unlike the real map, no location permission is checked, so no SecurityException is
        // thrown, and no location dot or button appears.
        this.myLocationEnabled = enabled;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.cameraMoveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        this.cameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    /** Clicks come from touches on the drawn map, which don't happen here. */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /**
     * Ignored, as is the marker click listener: no info window is ever tapped here.
     */
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
    }

    /** Nothing is left to load, so the callback runs next on the main thread. */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mainThread.post(callback::onMapLoaded);
        }
    }

    /** A plain picture of the empty map, the size of the map's view. */
    public final void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, viewWidth()), Math.max(1, viewHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(LAND_COLOR);
        mainThread.post(() -> callback.onSnapshotReady(bitmap));
    }

    /**
     * The size of the map's view; before the view is laid out, the size of the screen, which a
     * full-screen map takes.
     */
    private int viewWidth() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
    }

    private int viewHeight() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
    }

    int viewportWidth() {
        return viewWidth() - padding[0] - padding[2];
    }

    int viewportHeight() {
        return viewHeight() - padding[1] - padding[3];
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
