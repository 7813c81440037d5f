package com.valsaren.sdk.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import evtavo.ValsarenControl$HudEventsListener;
import evtavo.ValsarenControl$MapControlEventListener;
import evtavo.ValsarenControl$UserItemsOnMapEventListener;
import evtavo.internal.CameraMovementListener;

/**
 * Object used to display map.
 */
public final class MapView extends SurfaceView {
    /**
     * Copy-on-write lists let a listener add or remove listeners while events are being
     * dispatched, with no ConcurrentModificationException. Each dispatch loop walks the contents
     * as they were when it began.
     */
    final List<MapView$GeoObjectListener> geoObjectListeners = new CopyOnWriteArrayList<>();
    final List<MapView$MapTapListener> mapTapListeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a GeoObject id to its object so marker events, which carry only an id, can be turned
     * back into the object. Only objects added through addGeoObject are entered here.
     */
    final Map<Long, GeoObject> geoObjects = new TreeMap<>();
    /**
     * Stays null until setMapManager is called. Almost every public getter and setter dereferences
     * it directly, so calling them before a manager is attached throws NullPointerException.
     */
    MapManager.MapManagerPrivate mapManager;
    private final MapView$CameraController cameraController = new MapView$CameraController(this);
    private final MapView$MapProjection mapProjection = new MapView$MapProjection(this);
    /**
     * The bridge listeners are created once per view so that the same instances can later be
     * removed from a manager; remove calls depend on receiving the instance that was added.
     */
    private final ValsarenControl$MapControlEventListener mapControlEventListener = new MapView$MapControlEventListener(this);
    private final ValsarenControl$HudEventsListener hudEventsListener = new MapView$HudEventsListener(this);
    private final ValsarenControl$UserItemsOnMapEventListener userItemsOnMapEventListener = new MapView$UserItemsOnMapEventListener(this);
    /**
     * Registered with the manager only while cameraMovementListeners is non-empty, so the manager
     * sends no camera events when nobody here is listening.
     */
    private final CameraMovementListener innerCameraMovementListener = new MapView$ValsarenControlCameraMovementListener(this);

    /**
     * The public camera listeners; innerCameraMovementListener forwards each manager event to
     * every entry.
     */
    final List<MapView$CameraMovementListener> cameraMovementListeners = new CopyOnWriteArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument SurfaceView constructor exists only from API 21, so this overload must not
     * be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Check whether map should follow user's current position.
     *
     * @return True if the map should follow user's current position.
     */
    public final boolean isFollowGpsPosition() {
        return mapManager.isFollowGpsPosition();
    }

    /**
     * Set whether map should follow user's current position.
     *
     * @param follow Value indicating whether map should follow user's current position.
     */
    public final void setFollowGpsPosition(boolean follow) {
        mapManager.setFollowGpsPosition(follow);
    }

    /**
     * Check whether map should follow user's current moving direction.
     *
     * @return True if the map should follow user's current moving direction.
     */
    public final boolean isFollowGpsDirection() {
        return mapManager.isFollowGpsDirection();
    }

    /**
     * Set whether map should follow user's current moving direction.
     *
     * @param follow Value indicating whether map should follow user's current moving direction.
     */
    public final void setFollowGpsDirection(boolean follow) {
        mapManager.setFollowGpsDirection(follow);
    }

    /**
     * Check whether arrow indicating current user's position is shown on the map.
     *
     * @return True if the current user's position is shown on the map.
     */
    public final boolean isGpsPositionShown() {
        return mapManager.isGpsPositionShown();
    }

    /**
     * Set if the arrow indicating current user's position should be shown on the map.
     *
     * @param visible Value indicating whether the current user's position should be shown on the map.
     */
    public final void setGpsPositionShown(boolean visible) {
        mapManager.setGpsPositionShown(visible);
    }

    /**
     * Gets the anchor point of arrow indicating current user's position.
     *
     * @return The anchor point of arrow indicating current user's position.
     */
    public final PointF getGpsPositionAnchorOnScreen() {
        return mapManager.getGpsPositionAnchorOnScreen();
    }

    /**
     * Sets the anchor point of arrow indicating current user's position.
     *
     * @param pointF Anchor point of arrow indicating current user's position.
     */
    public final void setGpsPositionAnchorOnScreen(PointF pointF) {
        mapManager.setGpsPositionAnchorOnScreen(pointF);
    }

    /**
     * Gets min zoom level of map.
     *
     * @return Min zoom level of map.
     */
    public final float getMinZoomLevel() {
        return mapManager.getMinZoomLevel();
    }

    /**
     * Gets max zoom level of map.
     *
     * @return Max zoom level of map.
     */
    public final float getMaxZoomLevel() {
        return mapManager.getMaxZoomLevel();
    }

    /**
     * Check whether map panning gesture is enabled.
     *
     * @return True if map panning gesture is enabled.
     */
    public final boolean isMapPanningGestureEnabled() {
        return mapManager.isMapPanningGestureEnabled();
    }

    /**
     * Enables/disables map panning gesture.
     *
     * @param enabled Value indicating whether map panning gesture should be enabled.
     */
    public final void setMapPanningGestureEnabled(boolean enabled) {
        mapManager.setMapPanningGestureEnabled(enabled);
    }

    /**
     * Check whether map rotation gesture is enabled.
     *
     * @return True if map rotation gesture is enabled.
     */
    public final boolean isMapRotationGestureEnabled() {
        return mapManager.isMapRotationGestureEnabled();
    }

    /**
     * Enables/disables map rotation gesture.
     *
     * @param enabled Value indicating whether map rotation gesture should be enabled.
     */
    public final void setMapRotationGestureEnabled(boolean enabled) {
        mapManager.setMapRotationGestureEnabled(enabled);
    }

    /**
     * Check whether map zoom gesture is enabled.
     *
     * @return True if map zoom gesture is enabled.
     */
    public final boolean isMapZoomGestureEnabled() {
        return mapManager.isMapZoomGestureEnabled();
    }

    /**
     * Enables/disables map zoom gesture.
     *
     * @param enabled Value indicating whether map zoom gesture should be enabled.
     */
    public final void setMapZoomGestureEnabled(boolean enabled) {
        mapManager.setMapZoomGestureEnabled(enabled);
    }

    /**
     * Check whether map tilt gesture is enabled.
     *
     * @return True if map tilt gesture is enabled.
     */
    public final boolean isMapTiltGestureEnabled() {
        return mapManager.isTiltGestureEnabled();
    }

    /**
     * Enables/disables map tilt gesture.
     *
     * @param enabled Value indicating whether map tilt gesture should be enabled.
     */
    public final void setMapTiltGestureEnabled(boolean enabled) {
        mapManager.setTiltGestureEnabled(enabled);
    }

    /**
     * Check whether zooming on tap of map with two fingers is enabled.
     *
     * @return True if zooming on tap of map with two fingers is enabled.
     */
    public final boolean isMapZoomOnTwoFingerTapEnabled() {
        return mapManager.isZoomOnTwoFingerTapEnabled();
    }

    /**
     * Enables/disables zooming on tap of map with two fingers.
     *
     * @param enabled Value indicating whether zooming on tap of map with two fingers should be enabled.
     */
    public final void setMapZoomOnTwoFingerTapEnabled(boolean enabled) {
        mapManager.setZoomOnTwoFingerTapEnabled(enabled);
    }

    /**
     * Check whether zooming on double tap of map is enabled.
     *
     * @return True if zooming on double tap of map is enabled.
     */
    public final boolean isMapZoomOnDoubleTapEnabled() {
        return mapManager.isZoomOnDoubleTapEnabled();
    }

    /**
     * Enables/disables zooming on double tap of map.
     *
     * @param enabled Value indicating whether zooming on double tap of map should be enabled.
     */
    public final void setMapZoomOnDoubleTapEnabled(boolean enabled) {
        mapManager.setZoomOnDoubleTapEnabled(enabled);
    }

    /**
     * Gets the AutoZoomMode that is used when auto zoom is enabled.
     *
     * @return The AutoZoomMode that is used when auto zoom is enabled.
     */
    public final AutoZoomMode getAutoZoomMode() {
        return mapManager.getAutoZoomMode();
    }

    /**
     * Sets the AutoZoomMode that will be used when auto zoom is enabled.
     *
     * @param autoZoomMode The AutoZoomMode that will be used when auto zoom is enabled.
     */
    public final void setAutoZoomMode(AutoZoomMode autoZoomMode) {
        mapManager.setAutoZoomMode(autoZoomMode);
    }

    /**
     * Check whether auto zoom of map is enabled.
     *
     * @return True if the auto zoom of map is enabled.
     */
    public final boolean isAutoZoomEnabled() {
        return mapManager.isAutoZoomEnabled();
    }

    /**
     * Enables/disables auto zoom on map.
     *
     * @param enabled Value indicating whether auto zoom on map should be enabled.
     */
    public final void setAutoZoomEnabled(boolean enabled) {
        mapManager.setAutoZoomEnabled(enabled);
    }

    /**
     * Gets min auto zoom level of map when auto zoom is enabled.
     *
     * @return Min auto zoom level of map.
     */
    public final float getMinAutoZoomLevel() {
        return mapManager.getMinAutoZoomLevel();
    }

    /**
     * Sets min auto zoom level of map when auto zoom is enabled.
     *
     * @param minAutoZoomLevel Min auto zoom level of map.
     */
    public final void setMinAutoZoomLevel(float minAutoZoomLevel) {
        mapManager.setMinAutoZoomLevel(minAutoZoomLevel);
    }

    /**
     * Gets max auto zoom level of map when auto zoom is enabled.
     *
     * @return Max auto zoom level of map.
     */
    public final float getMaxAutoZoomLevel() {
        return mapManager.getMaxAutoZoomLevel();
    }

    /**
     * Sets max auto zoom level of map when auto zoom is enabled.
     *
     * @param maxAutoZoomLevel Max auto zoom level of map.
     */
    public final void setMaxAutoZoomLevel(float maxAutoZoomLevel) {
        mapManager.setMaxAutoZoomLevel(maxAutoZoomLevel);
    }

    /**
     * Check whether jams are drawn on map.
     *
     * @return True if the jams are drawn on map.
     */
    public final boolean isJamsShownOnMap() {
        return mapManager.getDrawTrafficOnMap();
    }

    /**
     * Enables jams to be drawn on the map
     *
     * @param jamsOnMap New value for jams drawing
     */
    public final void setJamsShownOnMap(boolean jamsOnMap) {
        mapManager.setDrawTrafficOnMap(jamsOnMap);
    }

    /**
     * Check whether poi are drawn on map.
     *
     * @return True if poi are drawn on map.
     */
    public final boolean isPoiShownOnMap() {
        return mapManager.isDrawPoiOnMapEnabled();
    }

    /**
     * Enables poi to be drawn on the map.
     *
     * @param shown New value for poi drawing.
     */
    public final void setPoiShownOnMap(boolean shown) {
        mapManager.setDrawPoiOnMapEnabled(shown);
    }

    /**
     * Check whether other users are drawn on map.
     *
     * @return True if other users are drawn on map.
     */
    public final boolean isUsersShownOnMap() {
        return mapManager.getDrawUsersOnMapEnabled();
    }

    /**
     * Enables other users to be drawn on the map.
     *
     * @param shown New value for users drawing.
     */
    public final void setUsersShownOnMap(boolean shown) {
        mapManager.setDrawUsersOnMapEnabled(shown);
    }

    /**
     * Check whether events (e.g. crashes, patrols) are drawn on map.
     *
     * @return True if events are drawn on map.
     */
    public final boolean isEventsShownOnMap() {
        return mapManager.getDrawEventsOnMapEnabled();
    }

    /**
     * Enables events (e.g. crashes, patrols) to be drawn on the map.
     *
     * @param shown New value for events drawing.
     */
    public final void setEventsShownOnMap(boolean shown) {
        mapManager.setDrawEventsOnMapEnabled(shown);
    }

    /**
     * Check whether speed cameras are drawn on map.
     *
     * @return True if speed cameras are drawn on map.
     */
    public final boolean isSpeedCamerasShownOnMap() {
        return mapManager.getDrawSpeedCameraEnabled();
    }

    /**
     * Enables speed cameras to be drawn on the map.
     *
     * @param shown New value for speed cameras drawing.
     */
    public final void setSpeedCamerasShownOnMap(boolean shown) {
        mapManager.setDrawSpeedCameraEnabled(shown);
    }

    /**
     * Gets the route line color on the map.
     *
     * @return The route line color on the map.
     */
    public final int getRouteLineColor() {
        return mapManager.getRouteLineColour();
    }

    /**
     * Sets the route line color on the map.
     *
     * @param color The new route line color.
     */
    public final void setRouteLineColor(int color) {
        mapManager.setRouteLineColour(color);
    }

    /**
     * Get map schemes available to load.
     *
     * @return Map schemes available to load.
     */
    public final List<String> getAvailableMapSchemes() {
        return mapManager.getAvailableMapSchemes();
    }

    /**
     * Get currently loaded map scheme.
     *
     * @return Map scheme name, if no scheme is loaded - null.
     */
    public final String getCurrentMapScheme() {
        return mapManager.getCurrentMapScheme();
    }

    /**
     * Load particular map scheme.
     *
     * @param schemeKey Scheme key from map schemes availabe to load. Use null parameter in case if you
     *                 want to reset preferences to default.
     */
    public final void loadMapScheme(String schemeKey) {
        mapManager.loadMapScheme(schemeKey);
    }

    /**
     * Gets CameraController for camera manipulation.
     *
     * @return CameraController for camera manipulation.
     */
    public final MapView$CameraController getCameraController() {
        return cameraController;
    }

    /**
     * Gets the style of direction arrow currently set.
     *
     * @return DirectionArrowStyle object holding the information about the style.
     */
    public final DirectionArrowStyle getDirectionArrowStyle() {
        return mapManager.getDirectionArrowStyle();
    }

    /**
     * Sets the style of direction arrow that should be used.
     *
     * @param directionArrowStyle DirectionArrowStyle object holding the information about the style.
     */
    public final void setDirectionArrowStyle(DirectionArrowStyle directionArrowStyle) {
        mapManager.setDirectionArrowStyle(directionArrowStyle);
    }

    /**
     * Get map detail level (SD/HD).
     *
     * @return Map detail level.
     */
    public final int getDetailLevel() {
        return mapManager.getMapDetailLevel();
    }

    /**
     * Returns MapProjection object allowing to translate between map coordinates and screen coordinates.
     *
     * @return MapProjection object allowing to translate between map coordinates and screen coordinates.
     */
    public final MapView$MapProjection getProjection() {
        return mapProjection;
    }

    /**
     * Add MapTapListener. Added listener will be notified about all taps on unoccupied areas of map.
     *
     * @param listener MapTapListener to add.
     */
    public final void addMapTapListener(MapView$MapTapListener listener) {
        mapTapListeners.add(listener);
    }

    /**
     * Removes MapTapListener.
     *
     * @param listener MapTapListener to remove.
     */
    public final void removeMapTapListener(MapView$MapTapListener listener) {
        mapTapListeners.remove(listener);
    }

    /**
     * Add GeoObjectListener. Added listener will be notified about all taps GeoObjects added to MapView.
     *
     * @param listener GeoObjectListener to add.
     */
    public final void addGeoObjectListener(MapView$GeoObjectListener listener) {
        geoObjectListeners.add(listener);
    }

    /**
     * Removes GeoObjectListener.
     *
     * @param listener GeoObjectListener to remove.
     */
    public final void removeGeoObjectListener(MapView$GeoObjectListener listener) {
        geoObjectListeners.remove(listener);
    }

    /**
     * Add GeoObject to MapView.
     *
     * @param geoObject GeoObject to add.
     */
    public final void addGeoObject(GeoObject geoObject) {
        // An object that already reports itself as added is skipped entirely, so adding it twice
        // is a no-op and it is not re-entered in geoObjects. The id is read only after addToMap
        // has run.
        if (!geoObject.isAddedToMap()) {
            geoObject.addToMap(mapManager);
            geoObjects.put(geoObject.getId(), geoObject);
        }
    }

    /**
     * Add all GeoObjects from given list to MapView.
     *
     * @param geoObjects List of GeoObject to add.
     */
    public final void addGeoObjects(List<GeoObject> geoObjects) {
        // Each element goes through addGeoObject, so objects already added are skipped one by one.
        // A null list throws NullPointerException.
        for (GeoObject geoObject : geoObjects) {
            addGeoObject(geoObject);
        }
    }

    /**
     * Remove GeoObject from MapView.
     *
     * @param geoObject GeoObject to remove.
     */
    public final void removeGeoObject(GeoObject geoObject) {
        // Unlike addGeoObject, this does not check the object's state first. Removing an id that
        // geoObjects does not hold leaves the map unchanged.
        geoObject.removeFromMap();
        geoObjects.remove(geoObject.getId());
    }

    /**
     * Remove list of GeoObjects from MapView.
     *
     * @param geoObjects List of GeoObject to remove.
     */
    public final void removeGeoObjects(List<GeoObject> geoObjects) {
        for (GeoObject geoObject : geoObjects) {
            removeGeoObject(geoObject);
        }
    }

    /**
     * Deletes every tracked object in a single manager call by id and then empties geoObjects.
     * Unlike removeGeoObject, it does not call removeFromMap on each object.
     */
    public final void removeAllGeoObjects() {
        // The map manager gets a copy of the keys, not the live key set
        ArrayList<Long> keySetToDelete = new ArrayList<>(geoObjects.keySet());
        mapManager.deleteItemsOnMap(keySetToDelete);
        geoObjects.clear();
    }

    final void setMapManager(MapManager.MapManagerPrivate mapManager) {
        // Re-attaching the same manager returns early; otherwise the bridge listeners would be
        // registered a second time.
        if (this.mapManager == mapManager) {
            return;
        }

        // The old manager's listeners are removed before the field is replaced, so it stops
        // delivering events to this view. Passing null just detaches.
        if (this.mapManager != null) {
            this.mapManager.removeMapControlEventListener(mapControlEventListener);
            this.mapManager.removeHudEventsListener(hudEventsListener);
            this.mapManager.removeItemsOnMapEventListener(userItemsOnMapEventListener);
            this.mapManager.removeCameraMovementListener(innerCameraMovementListener);
        }

        this.mapManager = mapManager;

        if (this.mapManager != null) {
            this.mapManager.addMapControlEventListener(mapControlEventListener);
            this.mapManager.addHudEventsListener(hudEventsListener);
            this.mapManager.addItemsOnMapEventListener(userItemsOnMapEventListener);

            // The camera bridge is attached only if public camera listeners already exist. This
            // covers listeners added while no manager was set, which addCameraMovementListener
            // could not register.
            if (!cameraMovementListeners.isEmpty()) {
                this.mapManager.addCameraMovementListener(innerCameraMovementListener);
            }
        }
    }

    final void addCameraMovementListener(MapView$CameraMovementListener listener) {
        // A list accepts duplicates, so add always succeeds. A size of 1 means this is the first
        // listener, and only then is the bridge attached. With no manager yet, setMapManager
        // attaches it later.
        if (cameraMovementListeners.add(listener)) {
            if (cameraMovementListeners.size() == 1 && mapManager != null) {
                mapManager.addCameraMovementListener(innerCameraMovementListener);
            }
        }
    }

    final void removeCameraMovementListener(MapView$CameraMovementListener listener) {
        // Removes one occurrence. The bridge is detached only when the last listener is gone, so a
        // listener added twice must be removed twice.
        if (cameraMovementListeners.remove(listener)) {
            if (cameraMovementListeners.isEmpty() && mapManager != null) {
                mapManager.removeCameraMovementListener(innerCameraMovementListener);
            }
        }
    }
}
