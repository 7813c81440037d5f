/*
 * Every position passes through setLocation, whether it comes from the GPS provider's listener,
 * from setLocation or from setCurrentPosition. setLocation keeps a copy in lastFix, sets GPS On,
 * recenters the camera while snapToGps holds, tells the map-control listeners and then hands the
 * fix to NavigationEngine.onPosition. start only posts the initialization callbacks to the main
 * looper, and LocationManager is listened to only while GPS, location updates and started are all
 * on. Routes made here go through makeRouteThrough, which reports the calculation start, then the
 * status, then the direction list, and keeps at most one route; startDemoRoute drives that route
 * through a NavigationManager built on this control.
 */
package navstandin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.navigation.NavigationManager;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import evtavo.ValsarenControl;
import evtavo.ValsarenControl$Address;
import evtavo.ValsarenControl$AddressLookupCallback;
import evtavo.ValsarenControl$AudioEventListener;
import evtavo.ValsarenControl$ControlEventListener;
import evtavo.ValsarenControl$CountryDistanceUnits;
import evtavo.ValsarenControl$CountryInfo;
import evtavo.ValsarenControl$CountrySpeedUnits;
import evtavo.ValsarenControl$DirectionList;
import evtavo.ValsarenControl$DirectionType;
import evtavo.ValsarenControl$DistanceUnits;
import evtavo.ValsarenControl$FormattedTimePeriod;
import evtavo.ValsarenControl$FullPoiInfoCallback;
import evtavo.ValsarenControl$GpsStatus;
import evtavo.ValsarenControl$GpsStatusListener;
import evtavo.ValsarenControl$GuidanceCallback;
import evtavo.ValsarenControl$GuidanceOutput;
import evtavo.ValsarenControl$HudEventsListener;
import evtavo.ValsarenControl$MapAnimationFinishedListener;
import evtavo.ValsarenControl$MapControlEventListener;
import evtavo.ValsarenControl$MapCoord;
import evtavo.ValsarenControl$MapRectangle;
import evtavo.ValsarenControl$NavigationInfo;
import evtavo.ValsarenControl$NotificationManagerEventListener;
import evtavo.ValsarenControl$ObjectsAheadDetectorEventListener;
import evtavo.ValsarenControl$OnRouteEventListener;
import evtavo.ValsarenControl$PoiEventListener;
import evtavo.ValsarenControl$PoiItem;
import evtavo.ValsarenControl$PoiItemsArray;
import evtavo.ValsarenControl$PoiLookupCallback;
import evtavo.ValsarenControl$RenderingCompletedListener;
import evtavo.ValsarenControl$ReverseLookupCallback;
import evtavo.ValsarenControl$RouteCalculationReason;
import evtavo.ValsarenControl$RouteCalculationStatus;
import evtavo.ValsarenControl$RouteEventsListener;
import evtavo.ValsarenControl$RouteInfo;
import evtavo.ValsarenControl$RouteNumberScheme;
import evtavo.ValsarenControl$RouteNumberSchemeType;
import evtavo.ValsarenControl$SnappingResult;
import evtavo.ValsarenControl$SnappingType;
import evtavo.ValsarenControl$SpeedUnits;
import evtavo.ValsarenControl$TrafficJamOnRouteEventListener;
import evtavo.ValsarenControl$UnitFormatWidth;
import evtavo.ValsarenControl$UserItemsOnMapEventListener;
import evtavo.ValsarenException;
import evtavo.internal.CameraMovementListener;
import evtavo.speedcameras.NearPoiItemAlerter;
import mivono.android.navigationsystem.NavigationSystem$ImageData;

/**
 * The navigation system of the engine stand-in (see NavigationEngine). It starts at once, takes
 * positions from Android's LocationManager or from setLocation, keeps map items and the camera as
 * plain values (nothing is drawn) and projects with Web Mercator. It has no map data, so lookups
 * find nothing and no country is known at a location.
 */
final class StandInControl extends ValsarenControl {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 20f;
    private static final long LOCATION_INTERVAL_MILLIS = 1000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The last position handed in; the navigator places new routes on it. */
    Location lastFix;
    private boolean started;
    private boolean paused;
    private boolean graphicsPaused;

    private final List<ValsarenControl$ControlEventListener> controlEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$RouteEventsListener> routeEventsListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$MapControlEventListener> mapControlEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$NotificationManagerEventListener> notificationManagerEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$ObjectsAheadDetectorEventListener> objectsAheadDetectorEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$UserItemsOnMapEventListener> userItemsOnMapEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$OnRouteEventListener> onRouteEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$HudEventsListener> hudEventsListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$TrafficJamOnRouteEventListener> trafficJamOnRouteEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$RenderingCompletedListener> renderingCompletedListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$AudioEventListener> audioEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$PoiEventListener> poiEventListeners = new CopyOnWriteArrayList<>();
    private final List<ValsarenControl$GpsStatusListener> gpsStatusListeners = new CopyOnWriteArrayList<>();
    private final List<CameraMovementListener> cameraMovementListeners = new CopyOnWriteArrayList<>();

    // Camera and gestures
    private float zoom = 15f;
    private float rotation;
    private float pitch;
    private ValsarenControl$MapCoord center = new ValsarenControl$MapCoord(0, 0);
    private boolean viewMode3D;
    private boolean snapToGps = true;
    private boolean panningGesture = true;
    private boolean rotationGesture = true;
    private boolean zoomGesture = true;
    private boolean tiltGesture = true;
    private boolean zoomOnDoubleTap = true;
    private boolean zoomOnTwoFingerTap = true;
    private Point screenDpi = new Point(160, 160);
    private SurfaceView surfaceView;

    /** Markers, polylines and images on the map by id; ids start at 1. */
    private final Map<Long, MapItem> mapItems = new HashMap<>();
    private long nextItemId = 1;

    // Positions
    private ValsarenControl$GpsStatus gpsStatus = ValsarenControl$GpsStatus.Off;
    private boolean gpsEnabled;
    private boolean locationUpdatesEnabled;
    private boolean listeningToLocationManager;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            setGpsStatus(ValsarenControl$GpsStatus.NoSignal);
        }

        @Override
        public void onProviderDisabled(String provider) {
            setGpsStatus(ValsarenControl$GpsStatus.Off);
        }
    };

    // Routes made through this control, as opposed to the route navigator
    private StandInRouting.LineRoute route;
    private ValsarenControl$RouteCalculationStatus routeCalculationStatus = ValsarenControl$RouteCalculationStatus.None;
    private NavigationManager demo;
    private boolean demoRouteActive;
    private boolean rerouting = true;

    // Guidance and paths
    private ValsarenControl$GuidanceOutput guidanceOutput = ValsarenControl$GuidanceOutput.values()[0];
    private ValsarenControl$GuidanceCallback guidanceCallback;
    private String textToSpeechLocale = "en";
    private String downloadedProductsPath = "";
    private String mapScheme = "default";

    StandInControl(Context context, String apiKey) {
        super(new StandInSettings());
        if (TextUtils.isEmpty(apiKey)) {
            throw new ValsarenException("API key is not set");
        }
        this.context = context.getApplicationContext();
    }

    static final class MapItem {
        ValsarenControl$MapCoord[] points;
        boolean polyline;
        boolean hidden;
        boolean clickable;
        float heading;
        float zLevel;
        int color;
        float width;
    }

    // Life cycle

    /** Nothing has to be unpacked, so the control reports itself initialized on the main thread. */
    @Override
    public void start(boolean breakOnErrors) {
        if (started) {
            return;
        }
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            for (ValsarenControl$ControlEventListener listener : controlEventListeners) {
                listener.onResourcesPreparationStarted();
                listener.onResourcesPreparationFinished();
                listener.onControlInitialized();
            }
        });
    }

    @Override
    public void destroy() {
        started = false;
        setLocationUpdatesEnabled(false);
        stopDemoRoute();
        handler.removeCallbacksAndMessages(null);
        if (NavigationEngine.control == this) {
            NavigationEngine.control = null;
        }
    }

    @Override public void pause() { paused = true; }
    @Override public void resume() { paused = false; }
    @Override public boolean isPaused() { return paused; }
    @Override public void pauseGraphics() { graphicsPaused = true; }
    @Override public void resumeGraphics() { graphicsPaused = false; }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void setSurfaceView(SurfaceView surfaceView) { this.surfaceView = surfaceView; }
    @Override public void setResourcePath(String resourcePath) { }
    @Override public void setExternalResourcePath(String externalResourcePath) { }
    @Override public void setUserDataPath(String userDataPath) { }
    @Override public String getDownloadedProductsPath() { return downloadedProductsPath; }
    @Override public void setDownloadedProductsPath(String dir) { downloadedProductsPath = dir; }
    @Override public void setUrlForTrafficServer(String url) { }
    @Override public void clearMapCacheOnDisk() { }
    @Override public boolean isMapUpdateTestModeEnabled() { return false; }
    @Override public void throwNativeException(String message) { throw new ValsarenException(message); }

    /** A random id, kept in the app's preferences so it stays the same between runs. */
    @Override
    public String getUniqueID() {
        SharedPreferences preferences = context.getSharedPreferences("navstandin", Context.MODE_PRIVATE);
        String id = preferences.getString("uniqueId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("uniqueId", id).apply();
        }
        return id;
    }

    // Positions

    @Override
    public void setLocation(Location location) {
        lastFix = new Location(location);
        ValsarenControl$MapCoord position = new ValsarenControl$MapCoord(location.getLongitude(), location.getLatitude());
        setGpsStatus(ValsarenControl$GpsStatus.On);
        if (snapToGps) {
            center = position;
            cameraMoved();
        }
        for (ValsarenControl$MapControlEventListener listener : mapControlEventListeners) {
            listener.onGpsPositionReceived(lastFix, position);
            listener.onExtrapolatedPositionChanged(position);
        }
        NavigationEngine.onPosition(lastFix);
    }

    @Override
    public void setCurrentPosition(ValsarenControl$MapCoord location) {
        Location fix = new Location("set");
        fix.setLatitude(location.lat);
        fix.setLongitude(location.lon);
        fix.setTime(System.currentTimeMillis());
        setLocation(fix);
    }

    @Override
    public ValsarenControl$MapCoord getCurrentPosition() {
        return lastFix == null ? null : new ValsarenControl$MapCoord(lastFix.getLongitude(), lastFix.getLatitude());
    }

    @Override
    public void enableGps(boolean forGuidance) {
        gpsEnabled = true;
        listenToLocationManager();
    }

    @Override
    public void disableGps() {
        gpsEnabled = false;
        listenToLocationManager();
        setGpsStatus(ValsarenControl$GpsStatus.Off);
    }

    @Override
    public void setLocationUpdatesEnabled(boolean locationUpdatesEnabled) {
        this.locationUpdatesEnabled = locationUpdatesEnabled;
        listenToLocationManager();
    }

    /** Listens to the GPS provider while both GPS and location updates are on. */
    private void listenToLocationManager() {
        boolean listen = gpsEnabled && locationUpdatesEnabled && started;
        if (listen == listeningToLocationManager) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            if (listen) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL_MILLIS, 0f, locationListener, Looper.getMainLooper());
                if (gpsStatus == ValsarenControl$GpsStatus.Off) {
                    setGpsStatus(ValsarenControl$GpsStatus.NoSignal);
                }
            } else {
                locationManager.removeUpdates(locationListener);
            }
            listeningToLocationManager = listen;
        } catch (SecurityException | IllegalArgumentException e) {
            setGpsStatus(ValsarenControl$GpsStatus.Off);
        }
    }

    private void setGpsStatus(ValsarenControl$GpsStatus status) {
        if (status != gpsStatus) {
            gpsStatus = status;
            for (ValsarenControl$GpsStatusListener listener : gpsStatusListeners) {
                listener.onGpsStatusChanged(status);
            }
        }
    }

    @Override public ValsarenControl$GpsStatus getGpsStatus() { return gpsStatus; }

    // Listeners

    @Override public void addControlEventListener(ValsarenControl$ControlEventListener listener) { controlEventListeners.add(listener); }
    @Override public void removeControlEventListener(ValsarenControl$ControlEventListener listener) { controlEventListeners.remove(listener); }
    @Override public void addRouteEventsListener(ValsarenControl$RouteEventsListener listener) { routeEventsListeners.add(listener); }
    @Override public void removeRouteEventsListener(ValsarenControl$RouteEventsListener listener) { routeEventsListeners.remove(listener); }
    @Override public void addMapControlEventListener(ValsarenControl$MapControlEventListener listener) { mapControlEventListeners.add(listener); }
    @Override public void removeMapControlEventListener(ValsarenControl$MapControlEventListener listener) { mapControlEventListeners.remove(listener); }
    @Override public void addNotificationManagerEventListener(ValsarenControl$NotificationManagerEventListener listener) { notificationManagerEventListeners.add(listener); }
    @Override public void removeNotificationManagerEventListener(ValsarenControl$NotificationManagerEventListener listener) { notificationManagerEventListeners.remove(listener); }
    @Override public void addObjectsAheadDetectorEventListener(ValsarenControl$ObjectsAheadDetectorEventListener listener) { objectsAheadDetectorEventListeners.add(listener); }
    @Override public void removeObjectsAheadDetectorEventListener(ValsarenControl$ObjectsAheadDetectorEventListener listener) { objectsAheadDetectorEventListeners.remove(listener); }
    @Override public void addItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener listener) { userItemsOnMapEventListeners.add(listener); }
    @Override public void removeItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener listener) { userItemsOnMapEventListeners.remove(listener); }
    @Override public void addOnRouteEventListener(ValsarenControl$OnRouteEventListener listener) { onRouteEventListeners.add(listener); }
    @Override public void removeOnRouteEventListener(ValsarenControl$OnRouteEventListener listener) { onRouteEventListeners.remove(listener); }
    @Override public void addHudEventsListener(ValsarenControl$HudEventsListener listener) { hudEventsListeners.add(listener); }
    @Override public void removeHudEventsListener(ValsarenControl$HudEventsListener listener) { hudEventsListeners.remove(listener); }
    @Override public void addTrafficJamOnRouteEventListener(ValsarenControl$TrafficJamOnRouteEventListener listener) { trafficJamOnRouteEventListeners.add(listener); }
    @Override public void removeTrafficJamOnRouteEventListener(ValsarenControl$TrafficJamOnRouteEventListener listener) { trafficJamOnRouteEventListeners.remove(listener); }
    @Override public void addRenderingCompletedListener(ValsarenControl$RenderingCompletedListener listener) { renderingCompletedListeners.add(listener); }
    @Override public void removeRenderingCompletedListener(ValsarenControl$RenderingCompletedListener listener) { renderingCompletedListeners.remove(listener); }
    @Override public void addAudioEventListener(ValsarenControl$AudioEventListener listener) { audioEventListeners.add(listener); }
    @Override public void removeAudioEventListener(ValsarenControl$AudioEventListener listener) { audioEventListeners.remove(listener); }
    @Override public void addPoiEventListener(ValsarenControl$PoiEventListener listener) { poiEventListeners.add(listener); }
    @Override public void removePoiEventListener(ValsarenControl$PoiEventListener listener) { poiEventListeners.remove(listener); }
    @Override public void addGpsStatusListener(ValsarenControl$GpsStatusListener listener) { gpsStatusListeners.add(listener); }
    @Override public void removeGpsStatusListener(ValsarenControl$GpsStatusListener listener) { gpsStatusListeners.remove(listener); }
    @Override public void addCameraMovementListener(CameraMovementListener listener) { cameraMovementListeners.add(listener); }
    @Override public void removeCameraMovementListener(CameraMovementListener listener) { cameraMovementListeners.remove(listener); }

    // Camera

    /** The stand-in takes no touch gestures: every move is the engine's (SDK_ANIMATION), never a GESTURE. */
    private void cameraMoved() {
        for (CameraMovementListener listener : cameraMovementListeners) {
            listener.onMapCameraMoved(1);
        }
    }

    @Override public void setMapZoom(float zoom) { this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)); cameraMoved(); }
    @Override public void setMapZoomAroundPoint(float zoom, Point screenPoint) { setMapZoom(zoom); }
    @Override public void setMapRotation(float rotation) { this.rotation = rotation; cameraMoved(); }
    @Override public void setMapRotationAroundPoint(float rotation, Point screenPoint) { setMapRotation(rotation); }
    @Override public void setMapCenter(ValsarenControl$MapCoord coord) { setMapCenter(coord, false); }
    @Override public void setMapCenter(ValsarenControl$MapCoord coord, boolean disableSnap) { center = coord; if (disableSnap) { snapToGps = false; } cameraMoved(); }
    @Override public void setMapPitch(float pitch) { this.pitch = pitch; cameraMoved(); }
    @Override public void setMapViewMode3D(boolean enable) { viewMode3D = enable; }
    @Override public void setMapState(float zoom, float angle, ValsarenControl$MapCoord center, float pitch) { this.zoom = zoom; this.rotation = angle; this.center = center; this.pitch = pitch; cameraMoved(); }
    @Override public float getMapZoom() { return zoom; }
    @Override public int getMapDetailLevel() { return Math.round(zoom); }
    @Override public float getMapRotation() { return rotation; }
    @Override public float getMapPitch() { return pitch; }
    @Override public ValsarenControl$MapCoord getMapCenter() { return center; }
    @Override public float getMinZoomLevel() { return MIN_ZOOM; }
    @Override public float getMaxZoomLevel() { return MAX_ZOOM; }
    @Override public boolean isMapViewMode3D() { return viewMode3D; }
    @Override public boolean isMapCurrentlyIn3D() { return viewMode3D && pitch > 0; }
    @Override public boolean isMapViewSnappedToGps() { return snapToGps; }
    @Override public void setSnapToGps(boolean snapToGps) { this.snapToGps = snapToGps; }
    @Override public Point getScreenDpi() { return screenDpi; }
    @Override public void setScreenDpi(Point screenDpi) { this.screenDpi = screenDpi; }
    @Override public boolean getPanningGestureEnabled() { return panningGesture; }
    @Override public void setPanningGestureEnabled(boolean enabled) { panningGesture = enabled; }
    @Override public boolean getRotationGestureEnabled() { return rotationGesture; }
    @Override public void setRotationGestureEnabled(boolean enabled) { rotationGesture = enabled; }
    @Override public boolean getZoomGestureEnabled() { return zoomGesture; }
    @Override public void setZoomGestureEnabled(boolean enabled) { zoomGesture = enabled; }
    @Override public boolean getTiltGestureEnabled() { return tiltGesture; }
    @Override public void setTiltGestureEnabled(boolean enabled) { tiltGesture = enabled; }
    @Override public boolean getZoomOnDoubleTapEnabled() { return zoomOnDoubleTap; }
    @Override public void setZoomOnDoubleTapEnabled(boolean enabled) { zoomOnDoubleTap = enabled; }
    @Override public boolean getZoomOnTwoFingerTapEnabled() { return zoomOnTwoFingerTap; }
    @Override public void setZoomOnTwoFingerTapEnabled(boolean enabled) { zoomOnTwoFingerTap = enabled; }

    /** The camera moves at once; an animation is reported as completed. */
    @Override
    public void fitBounds(ValsarenControl$MapRectangle bounds, Rect screenPadding, boolean animated, float duration, ValsarenControl$MapAnimationFinishedListener listener) {
        center = bounds.getCenter();
        int width = surfaceView == null ? 0 : surfaceView.getWidth() - (screenPadding == null ? 0 : screenPadding.left + screenPadding.right);
        int height = surfaceView == null ? 0 : surfaceView.getHeight() - (screenPadding == null ? 0 : screenPadding.top + screenPadding.bottom);
        if (width > 0 && height > 0) {
            double worldWidth = (mercatorX(bounds.maxLon) - mercatorX(bounds.minLon)) * 256;
            double worldHeight = (mercatorY(bounds.minLat) - mercatorY(bounds.maxLat)) * 256;
            double scale = Math.max(worldWidth / width, worldHeight / height);
            if (scale > 0) {
                setMapZoom((float) (-Math.log(scale) / Math.log(2)));
            }
        }
        cameraMoved();
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    // Web Mercator: x and y in 0..1 of the world, scaled by 256 * 2^zoom pixels.

    private static double mercatorX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, zoom);
    }

    @Override
    public Point mapCoordToScreenPoint(ValsarenControl$MapCoord coord) {
        double x = (mercatorX(coord.lon) - mercatorX(center.lon)) * worldSize();
        double y = (mercatorY(coord.lat) - mercatorY(center.lat)) * worldSize();
        int halfWidth = surfaceView == null ? 0 : surfaceView.getWidth() / 2;
        int halfHeight = surfaceView == null ? 0 : surfaceView.getHeight() / 2;
        return new Point((int) Math.round(halfWidth + x), (int) Math.round(halfHeight + y));
    }

    @Override
    public ValsarenControl$MapCoord screenPointToMapCoord(Point point) {
        int halfWidth = surfaceView == null ? 0 : surfaceView.getWidth() / 2;
        int halfHeight = surfaceView == null ? 0 : surfaceView.getHeight() / 2;
        double x = mercatorX(center.lon) + (point.x - halfWidth) / worldSize();
        double y = mercatorY(center.lat) + (point.y - halfHeight) / worldSize();
        double lon = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new ValsarenControl$MapCoord(lon, lat);
    }

    /** There are no roads to snap to. */
    @Override
    public ValsarenControl$SnappingResult snapPositionToRoad(ValsarenControl$MapCoord coord, float forwardTolerance, float backwardTolerance, ValsarenControl$SnappingType type) {
        return new ValsarenControl$SnappingResult(coord, 0f, false);
    }

    // Items on the map

    private long addItem(ValsarenControl$MapCoord[] points, boolean polyline, boolean clickable, float heading) {
        MapItem item = new MapItem();
        item.points = points;
        item.polyline = polyline;
        item.clickable = clickable;
        item.heading = heading;
        long id = nextItemId++;
        mapItems.put(id, item);
        return id;
    }

    @Override public long createImageOnMap(String file, ValsarenControl$MapCoord[] corners) { return addItem(corners, false, false, 0f); }
    @Override public long createPolylineOnMap(int color, float lineWidth, ValsarenControl$MapCoord[] points) { long id = addItem(points, true, false, 0f); mapItems.get(id).color = color; mapItems.get(id).width = lineWidth; return id; }
    @Override public long createTexturedPolylineOnMap(String fileName, float lineWidth, ValsarenControl$MapCoord[] points) { return createPolylineOnMap(0, lineWidth, points); }
    @Override public long createMarkerOnMap(String fileName, ValsarenControl$MapCoord location, float heightOffset, float anchorX, boolean clickable) { return addItem(new ValsarenControl$MapCoord[] { location }, false, clickable, 0f); }
    @Override public long createMarkerOnMap(Drawable drawable, ValsarenControl$MapCoord location, float heightOffset, float anchorX, boolean clickable) { return addItem(new ValsarenControl$MapCoord[] { location }, false, clickable, 0f); }
    @Override public long createDirectedMarkerOnMap(Drawable drawable, ValsarenControl$MapCoord location, float heightOffset, float anchorX, float angle, boolean clickable) { return addItem(new ValsarenControl$MapCoord[] { location }, false, clickable, angle); }
    @Override public long createDirectedMarkerOnMap(String fileName, ValsarenControl$MapCoord location, float heightOffset, float anchorX, float angle, boolean clickable) { return addItem(new ValsarenControl$MapCoord[] { location }, false, clickable, angle); }
    @Override public long createDummyMarkerOnMap(ValsarenControl$MapCoord location, float angle, boolean clickable) { return addItem(new ValsarenControl$MapCoord[] { location }, false, clickable, angle); }

    @Override
    public void setMarkerPosition(long markerId, ValsarenControl$MapCoord location) {
        MapItem item = mapItems.get(markerId);
        if (item != null) {
            item.points = new ValsarenControl$MapCoord[] { location };
        }
    }

    @Override
    public void setMarkerHeading(long markerId, float angle) {
        MapItem item = mapItems.get(markerId);
        if (item != null) {
            item.heading = angle;
        }
    }

    @Override
    public void setMarkerClickable(long markerId, boolean clickable) {
        MapItem item = mapItems.get(markerId);
        if (item != null) {
            item.clickable = clickable;
        }
    }

    @Override
    public void setItemOnMapZLevel(long itemId, float zLevel) {
        MapItem item = mapItems.get(itemId);
        if (item != null) {
            item.zLevel = zLevel;
        }
    }

    @Override
    public void setItemOnMapHidden(long itemId, boolean isHidden) {
        MapItem item = mapItems.get(itemId);
        if (item != null) {
            item.hidden = isHidden;
        }
    }

    @Override
    public void setPolylineColor(long id, int color) {
        MapItem item = mapItems.get(id);
        if (item != null) {
            item.color = color;
        }
    }

    @Override
    public void setPolylineWidth(long id, float lineWidth) {
        MapItem item = mapItems.get(id);
        if (item != null) {
            item.width = lineWidth;
        }
    }

    /** Nothing is drawn, so a marker's image changes nothing here. */
    @Override public void setMarkerImage(long markerId, Drawable image, float heightOffset, float anchorX) { }
    @Override public void setMarkerImage(long markerId, String fileName, float heightOffset, float anchorX) { }
    @Override public void setMarkerImage(long markerId, NavigationSystem$ImageData image, float heightOffset, float anchorX) { }

    @Override
    public void deleteItemsOnMap(long[] itemsId) {
        if (itemsId != null) {
            for (long id : itemsId) {
                mapItems.remove(id);
            }
        }
    }

    @Override
    public void insertPointsToPolyline(long id, int insertPosition, ValsarenControl$MapCoord[] points) {
        MapItem item = mapItems.get(id);
        if (item != null && points != null && points.length > 0) {
            List<ValsarenControl$MapCoord> list = new ArrayList<>(Arrays.asList(item.points));
            list.addAll(Math.max(0, Math.min(insertPosition, list.size())), Arrays.asList(points));
            item.points = list.toArray(new ValsarenControl$MapCoord[0]);
        }
    }

    @Override
    public void removePointsFromPolyline(long id, int startPosition, int positionsCount) {
        MapItem item = mapItems.get(id);
        if (item != null) {
            List<ValsarenControl$MapCoord> list = new ArrayList<>(Arrays.asList(item.points));
            int start = Math.max(0, Math.min(startPosition, list.size()));
            int end = Math.max(start, Math.min(startPosition + positionsCount, list.size()));
            list.subList(start, end).clear();
            item.points = list.toArray(new ValsarenControl$MapCoord[0]);
        }
    }

    @Override
    public int getPolylineSize(long id) {
        MapItem item = mapItems.get(id);
        return item == null || !item.polyline ? 0 : item.points.length;
    }

    /** The nearest visible marker within the radius in meters, or -1. */
    @Override
    public long getMarkerIdAtLocation(ValsarenControl$MapCoord location, double radius, boolean doSearchOnlyClickable) {
        long found = -1;
        double best = radius;
        for (Map.Entry<Long, MapItem> entry : mapItems.entrySet()) {
            MapItem item = entry.getValue();
            if (item.polyline || item.hidden || (doSearchOnlyClickable && !item.clickable) || item.points.length != 1) {
                continue;
            }
            double distance = NavigationEngine.distance(location.lat, location.lon, item.points[0].lat, item.points[0].lon);
            if (distance <= best) {
                best = distance;
                found = entry.getKey();
            }
        }
        return found;
    }

    /** Within 24 pixels of the point. */
    @Override
    public long getMarkerIdAtScreenPosition(Point screenPoint, boolean doSearchOnlyClickable) {
        ValsarenControl$MapCoord location = screenPointToMapCoord(screenPoint);
        double metersPerPixel = NavigationEngine.EARTH_RADIUS_METERS * 2 * Math.PI * Math.cos(Math.toRadians(location.lat)) / worldSize();
        return getMarkerIdAtLocation(location, 24 * metersPerPixel, doSearchOnlyClickable);
    }

    // Lookups: without map data nothing is found, which is reported as a finished lookup.

    @Override
    public void startAddressLookup(final ValsarenControl$AddressLookupCallback callback, String query, ValsarenControl$MapCoord focus) {
        if (callback == null) {
            throw new ValsarenException("Address lookup callback is null!");
        }
        handler.post(callback::onAddressLookupFinished);
    }

    @Override
    public void startPoiLookup(final ValsarenControl$PoiLookupCallback callback, String query, int[] catIds, ValsarenControl$MapCoord focus, double maxDistanceInMeters, int limit) {
        if (callback == null) {
            throw new ValsarenException("POI lookup callback is null!");
        }
        handler.post(callback::onPoiLookupFinished);
    }

    @Override
    public void getFullPoiInfo(final ValsarenControl$PoiItem poi, final ValsarenControl$FullPoiInfoCallback callback) {
        if (callback == null) {
            throw new ValsarenException("Full POI info callback is null!");
        }
        handler.post(() -> callback.onFullPoiInfoReceived(poi));
    }

    @Override
    public void startReverseLookup(final ValsarenControl$ReverseLookupCallback callback, ValsarenControl$MapCoord coord) {
        if (callback == null) {
            throw new ValsarenException("Reverse lookup callback is null!");
        }
        handler.post(callback::onReverseLookupFinished);
    }

    @Override public Pair<String, String> getCountryAndStateCode(ValsarenControl$MapCoord coord) { return new Pair<>("", ""); }
    @Override public ValsarenControl$Address getAddressAtLocation(ValsarenControl$MapCoord coord) { return null; }
    @Override public ValsarenControl$PoiItemsArray getPoiItemsAtScreenPosition(Point screenPoint) { return new ValsarenControl$PoiItemsArray(); }
    @Override public ValsarenControl$PoiItemsArray getPoiItemsAtLocation(ValsarenControl$MapCoord location, double radius) { return new ValsarenControl$PoiItemsArray(); }
    @Override public boolean isCountryMapLoaded(String countryIso3Code, String stateCode) { return false; }
    @Override public ValsarenControl$CountryInfo getCountryInfo(ValsarenControl$MapCoord coord) { return new ValsarenControl$CountryInfo(); }

    /** Units and driving side of the countries that differ from km/h, kilometers and the right. */
    @Override
    public ValsarenControl$CountryInfo getCountryInfo(String countryIso3Code) {
        boolean imperial = Arrays.asList("GBR", "USA", "LBR", "MMR").contains(countryIso3Code);
        boolean leftHand = Arrays.asList("GBR", "IRL", "MLT", "CYP", "JPN", "AUS", "NZL", "IND", "ZAF").contains(countryIso3Code);
        return new ValsarenControl$CountryInfo(countryIso3Code,
                imperial ? ValsarenControl$CountrySpeedUnits.MilesPerHour : ValsarenControl$CountrySpeedUnits.KilometersPerHour,
                imperial ? ValsarenControl$CountryDistanceUnits.Miles : ValsarenControl$CountryDistanceUnits.Kilometers,
                !leftHand);
    }

    @Override
    public boolean doesCountryUseMetricSystem(String iso3CountryCode) {
        return !Arrays.asList("USA", "LBR", "MMR").contains(iso3CountryCode);
    }

    // Routes made on the control itself

    private void makeRouteThrough(List<MapCoordinates> points) {
        for (ValsarenControl$RouteEventsListener listener : routeEventsListeners) {
            listener.onRouteCalculationStarted(ValsarenControl$RouteCalculationReason.NewRoutePlan);
        }
        if (points.size() < 2) {
            routeCalculationStatus = ValsarenControl$RouteCalculationStatus.Failed_NoCurrentPosition;
        } else {
            ArrayList<RoutePlanPoint> planPoints = new ArrayList<>();
            for (MapCoordinates point : points) {
                planPoints.add(new StandInRouting.PlanPoint(point, -1f));
            }
            route = new StandInRouting.LineRoute(planPoints, null);
            routeCalculationStatus = ValsarenControl$RouteCalculationStatus.Applied;
        }
        for (ValsarenControl$RouteEventsListener listener : routeEventsListeners) {
            listener.onRouteCalculationStatusUpdated(routeCalculationStatus, ValsarenControl$RouteCalculationReason.NewRoutePlan, route == null ? 0 : 1, true, new int[0]);
        }
        if (route != null) {
            for (ValsarenControl$OnRouteEventListener listener : onRouteEventListeners) {
                listener.onDirectionListCreated(getDirectionList());
            }
        }
    }

    private static List<MapCoordinates> toList(ValsarenControl$MapCoord[] coords) {
        List<MapCoordinates> list = new ArrayList<>();
        for (ValsarenControl$MapCoord coord : coords) {
            list.add(new MapCoordinates(coord.lat, coord.lon));
        }
        return list;
    }

    private void makeRouteFromFix(ValsarenControl$MapCoord[] coords) {
        List<MapCoordinates> points = toList(coords);
        if (lastFix == null) {
            points.clear();
        } else {
            points.add(0, new MapCoordinates(lastFix.getLatitude(), lastFix.getLongitude()));
        }
        makeRouteThrough(points);
    }

    @Override public void makeRoute(ValsarenControl$MapCoord[] coords) { makeRouteThrough(toList(coords)); }
    @Override public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords) { makeRouteFromFix(coords); }
    @Override public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType) { makeRouteFromFix(coords); }
    @Override public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, boolean calculateAlternatives) { makeRouteFromFix(coords); }
    @Override public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType, boolean calculateAlternatives) { makeRouteFromFix(coords); }
    @Override public void addRoutesFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType) { makeRouteFromFix(coords); }
    @Override public void cancelRouteCalculation() { }
    @Override public ValsarenControl$RouteCalculationStatus getRouteCalculationStatus() { return routeCalculationStatus; }
    @Override public boolean isRouteCreated() { return route != null; }
    @Override public int getRoutesCount() { return route == null ? 0 : 1; }
    @Override public int getCurrentRouteIndex() { return route == null ? -1 : 0; }
    /** There is one route, so choosing, applying or skipping alternatives changes nothing. */
    @Override public void selectRoute(int routeIndex) { }
    @Override public void applyRoute(int alternativeRouteIndex) { }
    @Override public void skipRoute() { }
    @Override public void clearAlternativeRoutes() { }
    @Override public ValsarenControl$MapRectangle getAlternativeRouteBounds(int alternativeRouteIndex) { return null; }
    @Override public void setSkipRouteByTrafficTime(float percents) { }
    @Override public void setSkipRouteByTrafficLength(float percents) { }
    @Override public void setDrawAlternativeRoutesEnabled(boolean enable) { }
    @Override public void setDrawRouteEnabled(boolean enable) { }
    @Override public void enableRerouting(boolean enable) { rerouting = enable; }
    @Override public boolean isReroutingEnabled() { return rerouting; }

    @Override
    public void clearRoute() {
        stopDemoRoute();
        route = null;
        routeCalculationStatus = ValsarenControl$RouteCalculationStatus.None;
        for (ValsarenControl$RouteEventsListener listener : routeEventsListeners) {
            listener.onRouteCleared();
        }
    }

    @Override
    public ValsarenControl$MapCoord[] getRoutePolyline(int routeIndex) {
        if (route == null || routeIndex != 0) {
            return new ValsarenControl$MapCoord[0];
        }
        ValsarenControl$MapCoord[] polyline = new ValsarenControl$MapCoord[route.geometry.size()];
        for (int i = 0; i < polyline.length; i++) {
            polyline[i] = new ValsarenControl$MapCoord(route.geometry.get(i).getLongitude(), route.geometry.get(i).getLatitude());
        }
        return polyline;
    }

    @Override public ValsarenControl$MapRectangle getRouteBounds() { return route == null ? null : getBounds(getRoutePolyline(0)); }
    @Override public ValsarenControl$MapRectangle getBoundsOfTheRestOfTheRoute() { return getRouteBounds(); }

    @Override
    public ValsarenControl$MapCoord getRouteMarkerLocationOnTheRestOfTheRoute() {
        if (route == null) {
            return null;
        }
        MapCoordinates middle = route.geometry.get(route.geometry.size() / 2);
        return new ValsarenControl$MapCoord(middle.getLongitude(), middle.getLatitude());
    }

    @Override
    public ValsarenControl$MapRectangle getBounds(ValsarenControl$MapCoord[] locations) {
        if (locations == null || locations.length == 0) {
            return null;
        }
        double minLon = 180, minLat = 90, maxLon = -180, maxLat = -90;
        for (ValsarenControl$MapCoord c : locations) {
            minLon = Math.min(minLon, c.lon);
            maxLon = Math.max(maxLon, c.lon);
            minLat = Math.min(minLat, c.lat);
            maxLat = Math.max(maxLat, c.lat);
        }
        return new ValsarenControl$MapRectangle(minLon, minLat, maxLon, maxLat);
    }

    @Override
    public ValsarenControl$RouteInfo getRouteInfo(int routeIndex) {
        if (route == null || routeIndex != 0) {
            return null;
        }
        return new ValsarenControl$RouteInfo(route.getName(), route.getLength(), route.getEstimatedTime(), getRouteMarkerLocationOnTheRestOfTheRoute(), false, false);
    }

    /** From the start straight on to the destination. */
    @Override
    public ValsarenControl$DirectionList getDirectionList() {
        if (route == null) {
            return null;
        }
        return new ValsarenControl$DirectionList(new ValsarenControl$DirectionType[] { ValsarenControl$DirectionType.Start, ValsarenControl$DirectionType.Finish }, new int[] { 0, route.getLength() });
    }

    /** No guidance runs on the control's own route; the route navigator guides. */
    @Override public ValsarenControl$NavigationInfo getNavigationInfo() { return null; }
    @Override public ValsarenControl$RouteNumberScheme getRouteNumberScheme(ValsarenControl$RouteNumberSchemeType schemeType) { return null; }
    @Override public void setTrafficJamOnRouteBitmapSize(int width, int height, int lineWidthInPixels) { }
    @Override public NearPoiItemAlerter getSpeedCameraAlerter() { return null; }
    @Override public double getDistanceToSafetyCameraAlert() { return 0; }

    /** The demo drives the control's route through the same demo as NavigationManager's. */
    @Override
    public void startDemoRoute() {
        if (route == null) {
            return;
        }
        if (demo == null) {
            demo = new NavigationManager(this);
        }
        demo.startDemoRoute(route);
        demoRouteActive = true;
        for (ValsarenControl$OnRouteEventListener listener : onRouteEventListeners) {
            listener.onDemoRouteStarted();
        }
    }

    @Override
    public void stopDemoRoute() {
        if (demo != null && demoRouteActive) {
            demo.stopDemoRoute();
            demoRouteActive = false;
            for (ValsarenControl$OnRouteEventListener listener : onRouteEventListeners) {
                listener.onDemoRouteFinished();
            }
        }
    }

    @Override public boolean isDemoRouteActive() { return demoRouteActive; }

    // Guidance output and formatting

    @Override public void setGuidanceOutput(ValsarenControl$GuidanceOutput type) { guidanceOutput = type; }
    @Override public void setTextGuidanceCallback(ValsarenControl$GuidanceCallback callback) { guidanceCallback = callback; }
    @Override public void setTextToSpeechLocale(String iso639Locale) { textToSpeechLocale = iso639Locale; }
    @Override public String[] getSupportedTextToSpeechLocales() { return new String[] { "en" }; }
    @Override public String getCurrentMapScheme() { return mapScheme; }
    @Override public String[] getAvailableMapSchemes() { return new String[] { mapScheme }; }
    @Override public void loadMapScheme(String schemeName) { }

    @Override
    public String formatSpeed(double speed, ValsarenControl$SpeedUnits units, String language, ValsarenControl$UnitFormatWidth width) {
        switch (units) {
            case MilesPerHour:
                return Math.round(speed / 1.609344) + " mph";
            case MetersPerSecond:
                return Math.round(speed / 3.6) + " m/s";
            default:
                return Math.round(speed) + " km/h";
        }
    }

    /** The distance is in meters. */
    @Override
    public String formatDistance(double distance, ValsarenControl$DistanceUnits units, String language, ValsarenControl$UnitFormatWidth width) {
        switch (units) {
            case Miles:
                return String.format(Locale.US, "%.1f mi", distance / 1609.344);
            case Meters:
                return Math.round(distance) + " m";
            default:
                return distance < 1000 ? Math.round(distance) + " m" : String.format(Locale.US, "%.1f km", distance / 1000);
        }
    }

    @Override
    public ValsarenControl$FormattedTimePeriod formatTimePeriodForPronouncing(double seconds, String language, boolean abbreviated) {
        long minutes = Math.round(seconds / 60);
        long hours = minutes / 60;
        minutes %= 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append(abbreviated ? " h" : hours == 1 ? " hour" : " hours");
        }
        if (minutes > 0 || hours == 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(minutes).append(abbreviated ? " min" : minutes == 1 ? " minute" : " minutes");
        }
        return new ValsarenControl$FormattedTimePeriod(text.toString());
    }
}
