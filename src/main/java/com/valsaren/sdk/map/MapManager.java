package com.valsaren.sdk.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.common.MapRectangle;
import com.valsaren.sdk.internal.Converters;
import com.valsaren.sdk.internal.MarkerImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;
import evtavo.internal.CameraMovementListener;
import evtavo.ValsarenControl$HudEventsListener;
import evtavo.ValsarenControl$MapControlEventListener;
import evtavo.ValsarenControl$MapCoord;
import evtavo.ValsarenControl$UserItemsOnMapEventListener;
import mivono.android.navigationsystem.NavigationSystem$ImageData;
import navstandin.NavigationEngine;

/**
 This class is responsible for managing <code>{@link MapView}</code> and its presentation; accessing current map's settings; handling markers and polylines on map; managing the map camera.
 <p/>
 Typical usage is to call {@link #setActiveMapView(MapView)} with your instance of <code>{@link MapView}</code>, which is linked with it after call. Then, you can use methods, which control and modify outlook and content of map.
 */
public final class MapManager
{
    /**
     This property is set in the constructor.
     Null means the instance of MapManager is destroyed.
     */
    ValsarenControl navigationSystem = null;

    /**
     * The package-private side of this manager that MapView talks to. It is built once with this
     * instance and never replaced, so it outlives destroy(). Its methods read navigationSystem
     * again on every call, not a copy.
     */
    public final MapManagerPrivate mapManagerPrivate;

    /**
     Currently active map view. Can be null.
     */
    private MapView activeMapView = null;

    /**
     Constructor.
     @param navigationSystem The actual implementation part of map view stuff.
     */
    public MapManager(ValsarenControl navigationSystem)
    {
        this.navigationSystem = navigationSystem;

        // Without the engine's native library the native map calls go to the engine stand-in.
        mapManagerPrivate = NavigationEngine.isNativeLibraryMissing() ? new MapManagerPrivateStandIn(this) : new MapManagerPrivate(this);
    }

    /**
     Detaches the active map view, cancels pending marker image loading and releases the navigation system.
     */
    public final void destroy()
    {
        // Order matters: the view is detached while navigationSystem is still set, and loads are
        // cancelled before it is nulled. After this, MapManagerPrivate methods that use
        // navigationSystem throw NullPointerException; only the null-checked load callbacks and
        // the settings-based methods keep working.
        deactivateMapView();
        mapManagerPrivate.markerImageLoader.cancelImageLoading();
        navigationSystem = null;
    }

    /**
     * Answered by the native side directly; it does not use navigationSystem.
     */
    public final boolean hasOfflineMapOfCountry(String countryName)
    {
        return HasOfflineMapOfCountry(countryName);
    }

    public final boolean hasOfflineMapOfState(String stateName)
    {
        return HasOfflineMapOfState(stateName);
    }

    /**
     Sets currently active MapView, which will be managed with current instance.
     Note: To release MapView from MapManager you should use
     <pre><tt>mapManager.setActiveMapView(null);</tt></pre>
     <p>
     Suitable methods to configure and manage map are provided in {@link MapManager}.
     @param mapView The new view needs to be active.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final void setActiveMapView(MapView mapView)
    {
        // Compared by reference. Setting the same view again does not detach and reattach it, and
        // does not call setSurfaceView again.
        if (activeMapView == mapView)
        {
            // Nothing to change
            return;
        }

        // Deactivate old view
        deactivateMapView();
        // With null, the old view is detached, none is attached, and setSurfaceView(null) is still
        // passed on below.
        activeMapView = mapView;
        // Activate new view
        activateMapView();

        // Null once destroy() has run. The view is still linked to mapManagerPrivate but never
        // reaches the navigation system.
        if (navigationSystem != null)
        {
            navigationSystem.setSurfaceView(activeMapView);
        }
    }

    private void activateMapView()
    {
        if (activeMapView != null)
        {
            activeMapView.setMapManager(mapManagerPrivate);
        }
    }

    private void deactivateMapView()
    {
        if (activeMapView != null)
        {
            activeMapView.setMapManager(null);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    ////////////////////// Map rendering JNI methods /////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     Gets names of the available map schemes.
     @return Available map schemes.
     */
    final native String[] GetAvailableMapSchemes();

    /**
     Gets the name of the current map scheme.
     @return Current map scheme.
     */
    final native String GetCurrentMapScheme();

    /**
     Loads the map scheme with the given name.
     @param schemeName Scheme name.
     */
    final native void LoadMapScheme(String schemeName);

    /**
     Specifies whether the map automatically follows the gps position.
     @return true if GPS position follows or false otherwise.
     */
    final native boolean IsFollowGpsPosition();

    /**
     Set the map follow GPS position.
     @param bFollowGpsPosition Specifies whether map automatically follows GPS position or not.
     */
    final native void SetFollowGpsPosition(boolean bFollowGpsPosition);

    /**
     Specifies whether the map automatically follows the gps direction.
     @return true if GPS direction is followed or false otherwise.
     */
    final native boolean IsFollowGpsDirection();

    /**
     Set the map follow GPS direction.
     @param bFollowGpsDirection Specifies whether map automatically follows GPS direction or not.
     */
    final native void SetFollowGpsDirection(boolean bFollowGpsDirection);

    /**
     Gets X position of GPS position point anchoring on the screen.
     @return X position of GPS position anchor.
     */
    final native float GetGpsPositionAnchorOnScreenX();

    /**
     Gets Y position of GPS position point anchoring on the screen.
     @return Y position of GPS position anchor.
     */
    final native float GetGpsPositionAnchorOnScreenY();

    /**
     <p>Set the gps position anchor on screen.
     @param gpsPositionAnchorX - the anchor X value.
     @param gpsPositionAnchorY - the anchor Y value.
     */
    final native void SetGpsPositionAnchorOnScreen(float gpsPositionAnchorX, float gpsPositionAnchorY);

    /**
     Retrieve the minimum auto zoom level.
     @return Minimum auto zoom level.
     */
    final native float GetMinAutoZoomLevel();

    /**
     Retrieve the maximum auto zoom level.
     @return Maximum auto zoom level.
     */
    final native float GetMaxAutoZoomLevel();

    /**
     Set the minimum auto zoom level.
     @param minAutoZoomLevel Minimum auto zoom level.
     */
    final native void SetMinAutoZoomLevel(float minAutoZoomLevel);

    /**
     Set the maximum auto zoom level.
     @param maxAutoZoomLevel Maximum auto zoom level.
     */
    final native void SetMaxAutoZoomLevel(float maxAutoZoomLevel);

    /**
     Set the colors of direction arrow.
     @param dirArrowFillColour Fill colour.
     @param dirArrowBorderColour Border colour.
     @param dirArrowStrokeColour Stroke colour.
     */
    final native void SetDirectionArrowStyle(int dirArrowFillColour, int dirArrowBorderColour, int dirArrowStrokeColour);

    /**
     Retrieve the fill color of direction arrow.
     @return Direction arrow fill colour.
     */
    final native int GetDirectionArrowFillColor();

    /**
     Retrieve the border color of direction arrow.
     @return Direction arrow border colour.
     */
    final native int GetDirectionArrowBorderColor();

    /**
     Retrieve the stroke color of direction arrow.
     @return Direction arrow stroke colour.
     */
    final native int GetDirectionArrowStrokeColor();

    /**
     Set the marker orientation in 3D space.
     @param marker_id   Marker id.
     @param orientation Orientation value.
     */
    final native void SetMarkerOrientationIn3D(long marker_id, int orientation);

    /**
     * Padding is given in the order top, right, bottom, left. The result is returned as Object and
     * cast by the caller.
     */
    public final native Object GetCameraPositionForMapRectangle(double topLeftLongitude, double topLeftLatitude, double bottomRightLongitude, double bottomRightLatitude, float heading, float tilt, int paddingTop, int paddingRight, int paddingBottom, int paddingLeft, float minZoomLevel);

    /**
     Animates the change of the camera parameters.

     @param latitude
     The latitude of the center point in map coordinates (new value to be set).

     @param longitude
     The longitude of the center point in map coordinates (new value to be set).

     @param heading
     The heading value of the map (new value to be set).

     @param tilt
     The tilt value of the map (new value to be set).

     @param zoom
     The zoom level of the map (new value to be set).

     @param keepTargetUnchanged
     If true, the target location of the camera will not be changed.

     @param keepHeadingUnchanged
     If true, the heading of the camera will not be changed.

     @param keepTiltUnchanged
     If true, the tilt of the camera will not be changed.

     @param keepZoomUnchanged
     If true, the zoom value of the camera will not be changed.

     @param animationDuration
     The length of the camera animation.

     @param animationListener
     An animation listener.
     */
    final native void AnimateCamera(
            double latitude,
            double longitude,
            float heading,
            float tilt,
            float zoom,
            boolean keepTargetUnchanged,
            boolean keepHeadingUnchanged,
            boolean keepTiltUnchanged,
            boolean keepZoomUnchanged,
            float animationDuration,
            MapView$CameraAnimationListener animationListener);

    /**
     Stops the current camera animation.
     */
    final native void StopCameraAnimation();

    private native boolean HasOfflineMapOfCountry(String countryName);

    private native boolean HasOfflineMapOfState(String stateCode);

    public static class MapManagerPrivate
    {
        /**
         * Back reference used to reach navigationSystem and the native methods. navigationSystem
         * is read on every call, so a destroy() is seen at once.
         */
        final MapManager mapManager;
        private final Handler handler;
        final MarkerImageLoader markerImageLoader;

        MapManagerPrivate(MapManager mapManager)
        {
            this.mapManager = mapManager;
            // The no-argument Handler binds to the Looper of the thread that builds the
            // MapManager, so construction must happen on a thread that has a Looper, normally the
            // main thread. The handler is given to every image load.
            handler = new Handler();
            this.markerImageLoader = new MarkerImageLoader();
            // Runs each time a MapManager is built. The settings come from the static
            // ValsarenControl.getSettings(), so this resets the auto zoom mode to SPEED for the
            // whole process, whatever it was before.
            this.setAutoZoomMode(AutoZoomMode.SPEED);
        }

        /**
         * Every add and remove below passes through to navigationSystem as is. Calling them after
         * destroy() throws NullPointerException.
         */
        void addCameraMovementListener(CameraMovementListener cameraMovementListener)
        {
            mapManager.navigationSystem.addCameraMovementListener(cameraMovementListener);
        }

        void removeCameraMovementListener(CameraMovementListener cameraMovementListener)
        {
            mapManager.navigationSystem.removeCameraMovementListener(cameraMovementListener);
        }

        void addMapControlEventListener(ValsarenControl$MapControlEventListener mapControlEventListener)
        {
            mapManager.navigationSystem.addMapControlEventListener(mapControlEventListener);
        }

        void removeMapControlEventListener(ValsarenControl$MapControlEventListener mapControlEventListener)
        {
            mapManager.navigationSystem.removeMapControlEventListener(mapControlEventListener);
        }

        void addHudEventsListener(ValsarenControl$HudEventsListener hudEventsListener)
        {
            mapManager.navigationSystem.addHudEventsListener(hudEventsListener);
        }

        void removeHudEventsListener(ValsarenControl$HudEventsListener hudEventsListener)
        {
            mapManager.navigationSystem.removeHudEventsListener(hudEventsListener);
        }

        void addItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener userItemsOnMapEventListener)
        {
            mapManager.navigationSystem.addItemsOnMapEventListener(userItemsOnMapEventListener);
        }

        void removeItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener userItemsOnMapEventListener)
        {
            mapManager.navigationSystem.removeItemsOnMapEventListener(userItemsOnMapEventListener);
        }

        void setItemOnMapHidden(long userItemID, boolean bHidden)
        {
            mapManager.navigationSystem.setItemOnMapHidden(userItemID, bHidden);
        }

        void setItemOnMapZIndex(long userItemID, float value)
        {
            mapManager.navigationSystem.setItemOnMapZLevel(userItemID, value);
        }

        void deleteItemOnMap(long userItemID)
        {
            // Pending image loading for this id is cancelled. Otherwise a late callback would set
            // an image on a marker that was already deleted.
            mapManager.navigationSystem.deleteItemsOnMap(new long[] { userItemID });
            markerImageLoader.cancelImageLoading(userItemID);
        }

        void deleteItemsOnMap(ArrayList<Long> userItemID)
        {
            long[] itemIds = new long[userItemID.size()];
            for (int i = 0; i < itemIds.length; i++) {
                itemIds[i] = userItemID.get(i);
            }
            mapManager.navigationSystem.deleteItemsOnMap(itemIds);
            // Each id is cancelled on its own, after the batch delete. An empty list deletes and
            // cancels nothing.
            for (Long imageId : userItemID) {
                markerImageLoader.cancelImageLoading(imageId);
            }
        }

        void setMarkerPosition(long userItemID, MapCoordinates coord)
        {
            mapManager.navigationSystem.setMarkerPosition(userItemID, Converters.ConvertMapCoordinates(coord));
        }

        void setMarkerImage(long userItemID, Drawable image, PointF anchor)
        {
            setMarkerImageAsynchronously(userItemID, image, anchor);
        }

        /**
         * Unlike the Drawable overload, this passes the path straight to the native side on the
         * calling thread and does not go through the loader. Any pending Drawable load for the
         * same id is not cancelled and may overwrite this image when it finishes.
         */
        void setMarkerImage(long userItemID, File image, PointF anchor)
        {
            mapManager.navigationSystem.setMarkerImage(userItemID, image.getAbsolutePath(), anchor.x, anchor.y);
        }

        private void setMarkerImageAsynchronously(final long userItemID, Drawable drawable, final PointF anchorPoint)
        {
            // anchorPoint is kept by the callback and read only when loading finishes. Changes
            // made to that PointF before then change where the image is anchored.
            markerImageLoader.loadImage(userItemID, drawable, new MarkerImageLoader.Callback() {
                @Override
                public void onFinished(NavigationSystem$ImageData imageData) {
                    // The load can finish after destroy() has nulled navigationSystem, so both
                    // checks are needed. A null imageData leaves the marker without an image and
                    // is not reported.
                    if(imageData != null && mapManager.navigationSystem != null)
                        mapManager.navigationSystem.setMarkerImage(userItemID, imageData, anchorPoint.x, anchorPoint.y);
                }
            }, handler);
        }

        private void setMarkerImageAsynchronously(final long userItemID, File imageData, final PointF anchorPoint)
        {
            markerImageLoader.loadImage(userItemID, imageData, new MarkerImageLoader.Callback() {
                @Override
                public void onFinished(NavigationSystem$ImageData imageData) {
                    if(imageData != null && mapManager.navigationSystem != null)
                        mapManager.navigationSystem.setMarkerImage(userItemID, imageData, anchorPoint.x, anchorPoint.y);
                }
            }, handler);
        }

        void setMarkerClickable(long userItemID, boolean bEnableClick)
        {
            mapManager.navigationSystem.setMarkerClickable(userItemID, bEnableClick);
        }

        void setMarkerRotationAngle(long userItemID, float fRotationAngleDeg)
        {
            mapManager.navigationSystem.setMarkerHeading(userItemID, fRotationAngleDeg);
        }

        long createDirectedMarkerOnMap(GeoMarker geoMarker)
        {
            File imagePath = geoMarker.getImagePath();
            Drawable image = geoMarker.getImage();
            // Checked before the marker is created, so a marker with no image source never reaches
            // the map.
            if(imagePath == null && image == null)
                throw new IllegalStateException("Either imagePath or image must be set");
            final PointF anchorPoint = geoMarker.getAnchorPoint();
            // The marker is created without an image and its id is returned at once. The image is
            // attached later by the loader, so the marker can show without an image for a short
            // time, or for good if loading fails.
            long markerId = mapManager.navigationSystem.createDummyMarkerOnMap(
                    Converters.ConvertMapCoordinates(geoMarker.getCoordinates()),
                    geoMarker.getRotationAngle(),
                    geoMarker.isClickable());
            // When both a file and a drawable are set, the file wins and the drawable is ignored.
            if(imagePath != null) {
                setMarkerImageAsynchronously(markerId, imagePath, anchorPoint);
            } else {
                setMarkerImageAsynchronously(markerId, image, anchorPoint);
            }

            return markerId;
        }

        void setMarkerOrientationIn3D(long userItemID, OrientationIn3D trajectory) {
            // Goes through the native method on MapManager, not navigationSystem, so after
            // destroy() it does not throw NullPointerException here.
            mapManager.SetMarkerOrientationIn3D(userItemID, trajectory.toInt());
        }

        void setPolylineWidth(long userItemID, float width)
        {
            mapManager.navigationSystem.setPolylineWidth(userItemID, width);
        }

        void setPolylineColor(long userItemID, int newColor)
        {
            mapManager.navigationSystem.setPolylineColor(userItemID, newColor);
        }

        void insertPointsToPolyline(long userItemID, int insertAfterIndex, List<MapCoordinates> pointsToInsert)
        {
            // The list is copied into an array of the same size in the same order. An empty list
            // gives a zero-length array, which is still passed on.
            ValsarenControl$MapCoord[] coordsToIns = new ValsarenControl$MapCoord[pointsToInsert.size()];
            for(int i = 0; i < coordsToIns.length; i++) {
                coordsToIns[i] = Converters.ConvertMapCoordinates(pointsToInsert.get(i));
            }

            mapManager.navigationSystem.insertPointsToPolyline(userItemID, insertAfterIndex, coordsToIns);
        }

        void removePointFromPolyline(long userItemID, int removeBeforeIndex)
        {
            mapManager.navigationSystem.removePointsFromPolyline(userItemID, removeBeforeIndex, 1);
        }

        void removePointsFromPolyline(long userItemID, int startIndex, int endIndex)
        {
            mapManager.navigationSystem.removePointsFromPolyline(userItemID, startIndex, endIndex);
        }

        long createPolylineOnMap(int color, float width, List<MapCoordinates> polyline)
        {
            // Same conversion as insertPointsToPolyline. The point order of the list becomes the
            // drawing order of the polyline.
            ValsarenControl$MapCoord[] coordPolyline = new ValsarenControl$MapCoord[polyline.size()];
            for(int i = 0; i < coordPolyline.length; i++) {
                coordPolyline[i] = Converters.ConvertMapCoordinates(polyline.get(i));
            }

            return mapManager.navigationSystem.createPolylineOnMap(color, width, coordPolyline);
        }

        ValsarenSettings getSettings()
        {
            // Static and shared, so every settings-backed getter and setter here works without
            // navigationSystem, including after destroy().
            return ValsarenControl.getSettings();
        }

        boolean isFollowGpsPosition()
        {
            return mapManager.IsFollowGpsPosition();
        }

        void setFollowGpsPosition(boolean followGpsPosition)
        {
            mapManager.SetFollowGpsPosition(followGpsPosition);
        }

        boolean isFollowGpsDirection()
        {
            return mapManager.IsFollowGpsDirection();
        }

        void setFollowGpsDirection(boolean followGpsDirection)
        {
            mapManager.SetFollowGpsDirection(followGpsDirection);
        }

        Point getScreenDpi()
        {
            return mapManager.navigationSystem.getScreenDpi();
        }

        void setScreenDpi(Point screenDpiValue)
        {
            mapManager.navigationSystem.setScreenDpi(screenDpiValue);
        }

        float getMinZoomLevel()
        {
            return mapManager.navigationSystem.getMinZoomLevel();
        }

        float getMaxZoomLevel()
        {
            return mapManager.navigationSystem.getMaxZoomLevel();
        }

        boolean isMapPanningGestureEnabled()
        {
            return mapManager.navigationSystem.getPanningGestureEnabled();
        }

        void setMapPanningGestureEnabled(boolean enable)
        {
            mapManager.navigationSystem.setPanningGestureEnabled(enable);
        }

        boolean isMapRotationGestureEnabled()
        {
            return mapManager.navigationSystem.getRotationGestureEnabled();
        }

        void setMapRotationGestureEnabled(boolean enable)
        {
            mapManager.navigationSystem.setRotationGestureEnabled(enable);
        }

        boolean isMapZoomGestureEnabled()
        {
            return mapManager.navigationSystem.getZoomGestureEnabled();
        }

        void setMapZoomGestureEnabled(boolean enable)
        {
            mapManager.navigationSystem.setZoomGestureEnabled(enable);
        }

        boolean isTiltGestureEnabled()
        {
            return mapManager.navigationSystem.getTiltGestureEnabled();
        }

        void setTiltGestureEnabled(boolean enable)
        {
            mapManager.navigationSystem.setTiltGestureEnabled(enable);
        }

        boolean isZoomOnTwoFingerTapEnabled()
        {
            return mapManager.navigationSystem.getZoomOnTwoFingerTapEnabled();
        }

        void setZoomOnTwoFingerTapEnabled(boolean enable)
        {
            mapManager.navigationSystem.setZoomOnTwoFingerTapEnabled(enable);
        }

        boolean isZoomOnDoubleTapEnabled()
        {
            return mapManager.navigationSystem.getZoomOnDoubleTapEnabled();
        }

        void setZoomOnDoubleTapEnabled(boolean enable)
        {
            mapManager.navigationSystem.setZoomOnDoubleTapEnabled(enable);
        }

        AutoZoomMode getAutoZoomMode()
        {
            ValsarenSettings settings = this.getSettings();
            // Speed is checked first, so if both flags are set, SPEED is reported. When neither is
            // set, SPEED is also returned, so this never reports that auto zoom by mode is off;
            // that is isAutoZoomEnabled's job.
            if (settings.getAutozoomOnSpeed())
            {
                return AutoZoomMode.SPEED;
            }
            else if(settings.getAutozoomAtDirections())
            {
                return AutoZoomMode.DIRECTION;
            }
            else
            {
                return AutoZoomMode.SPEED;
            }
        }

        void setAutoZoomMode(AutoZoomMode autoZoomMode)
        {
            ValsarenSettings settings = this.getSettings();
            switch (autoZoomMode)
            {
                // Both flags are always written so that exactly one is true after the call. That
                // keeps getAutoZoomMode unambiguous.
                case SPEED: {
                    settings.setAutozoomAtDirections(false);
                    settings.setAutozoomOnSpeed(true);
                    break;
                }
                case DIRECTION: {
                    settings.setAutozoomAtDirections(true);
                    settings.setAutozoomOnSpeed(false);
                }
            }
        }

        DirectionArrowStyle getDirectionArrowStyle()
        {
            // Each colour comes from its own native call, so the object is a snapshot. Changing it
            // later has no effect until it is passed to setDirectionArrowStyle.
            DirectionArrowStyle directionArrowStyle = new DirectionArrowStyle();
            directionArrowStyle.setFillColor(mapManager.GetDirectionArrowFillColor());
            directionArrowStyle.setBorderColor(mapManager.GetDirectionArrowBorderColor());
            directionArrowStyle.setStrokeColor(mapManager.GetDirectionArrowStrokeColor());
            return directionArrowStyle;
        }

        void setDirectionArrowStyle(DirectionArrowStyle value)
        {
            // All three colours are always written together; a style that changes one colour still
            // overwrites the other two.
            mapManager.SetDirectionArrowStyle(value.getFillColor(), value.getBorderColor(), value.getStrokeColor());
        }

        int getMapDetailLevel()
        {
            return mapManager.navigationSystem.getMapDetailLevel();
        }

        MapCoordinates screenPointToMapCoord(Point screenPoint)
        {
            ValsarenControl$MapCoord mapCoord = mapManager.navigationSystem.screenPointToMapCoord(screenPoint);
            return Converters.ConvertMapCoordinates(mapCoord);
        }

        Point mapCoordToScreenPoint(MapCoordinates mapCoord)
        {
            return mapManager.navigationSystem.mapCoordToScreenPoint(Converters.ConvertMapCoordinates(mapCoord));
        }

        CameraPosition getCameraPosition()
        {
            // Built from four separate reads, so a camera that moves during the call can give a
            // mixed position.
            return new CameraPosition.Builder()
                    .setTargetLocation(Converters.ConvertMapCoordinates(mapManager.navigationSystem.getMapCenter()))
                    .setHeading(mapManager.navigationSystem.getMapRotation())
                    .setTilt(mapManager.navigationSystem.getMapPitch())
                    .setZoom(mapManager.navigationSystem.getMapZoom())
                    .build();
        }

        CameraPosition getCameraPositionForMapRectangle(
                MapRectangle mapRectangle,
                float heading,
                float tilt,
                Rect mapOffsets,
                float minZoomLevel) {
            MapCoordinates topLeftGpsCoords = mapRectangle.getTopLeft();
            MapCoordinates bottomRightGpsCoords = mapRectangle.getBottomRight();
            // The native method returns a plain Object; the cast assumes it is a CameraPosition.
            return (CameraPosition) mapManager.GetCameraPositionForMapRectangle(
                    topLeftGpsCoords.getLongitude(),
                    topLeftGpsCoords.getLatitude(),
                    bottomRightGpsCoords.getLongitude(),
                    bottomRightGpsCoords.getLatitude(),
                    heading,
                    tilt,
                    mapOffsets != null ? mapOffsets.top : 0,
                    mapOffsets != null ? mapOffsets.right : 0,
                    mapOffsets != null ? mapOffsets.bottom : 0,
                    mapOffsets != null ? mapOffsets.left : 0,
                    minZoomLevel
            );
        }

        void moveCamera(CameraPosition cameraPosition)
        {
            // Compared by reference, not by value. Only the KEEP_TARGET_LOCATION_UNCHANGED
            // instance itself leaves the center alone; an equal copy of it still moves the map.
            if (cameraPosition.getTargetLocation() != CameraPosition.KEEP_TARGET_LOCATION_UNCHANGED) {
                // The false argument is passed to setMapCenter unchanged; heading, tilt and zoom
                // are then applied one at a time in this order, not as one change.
                mapManager.navigationSystem.setMapCenter(Converters.ConvertMapCoordinates(cameraPosition.getTargetLocation()), false);
            }
            // Float.MAX_VALUE means "leave unchanged" for heading, tilt and zoom, so that value
            // can never be set as a real heading, tilt or zoom.
            if (cameraPosition.getHeading() != Float.MAX_VALUE) {
                mapManager.navigationSystem.setMapRotation(cameraPosition.getHeading());
            }
            if (cameraPosition.getTilt() != Float.MAX_VALUE) {
                mapManager.navigationSystem.setMapPitch(cameraPosition.getTilt());
            }
            if (cameraPosition.getZoom() != Float.MAX_VALUE) {
                mapManager.navigationSystem.setMapZoom(cameraPosition.getZoom());
            }
        }

        void animateCamera(CameraPosition cameraPosition,
                                  float animationDuration,
                                  MapView$CameraAnimationListener cameraAnimationListener)
        {
            // The sentinel target's latitude and longitude are still read and passed. The keep
            // flags computed below tell the native side to ignore them, so the sentinel must be a
            // usable MapCoordinates and not null.
            MapCoordinates targetLocation = cameraPosition.getTargetLocation();
            mapManager.AnimateCamera(
                    targetLocation.getLatitude(),
                    targetLocation.getLongitude(),
                    cameraPosition.getHeading(),
                    cameraPosition.getTilt(),
                    cameraPosition.getZoom(),
                    targetLocation == CameraPosition.KEEP_TARGET_LOCATION_UNCHANGED,
                    cameraPosition.getHeading() == Float.MAX_VALUE,
                    cameraPosition.getTilt() == Float.MAX_VALUE,
                    cameraPosition.getZoom() == Float.MAX_VALUE,
                    animationDuration,
                    cameraAnimationListener
            );
        }

        void stopCameraAnimation()
        {
            mapManager.StopCameraAnimation();
        }

        boolean isGpsPositionShown()
        {
            return this.getSettings().getDrawPositionOnMapEnabled();
        }

        void setGpsPositionShown(boolean drawPositionOnMapEnabled)
        {
            this.getSettings().setDrawPositionOnMapEnabled(drawPositionOnMapEnabled);
        }

        /**
         Get the anchor point of GPS position on the screen.
         @return - The anchor point.
         */
        public PointF getGpsPositionAnchorOnScreen()
        {
            // Two separate native reads. X and Y can come from different anchor settings if the
            // anchor changes between them.
            return new PointF(mapManager.GetGpsPositionAnchorOnScreenX(), mapManager.GetGpsPositionAnchorOnScreenY());
        }

        /**
         Set the gps position anchor on screen.
         @param anchor - the anchor point.
         */
        public void setGpsPositionAnchorOnScreen(PointF anchor)
        {
            // The PointF is read at once and not kept; later changes to it have no effect.
            mapManager.SetGpsPositionAnchorOnScreen(anchor.x, anchor.y);
        }

        boolean isAutoZoomEnabled()
        {
            return this.getSettings().getAutozoomEnabled();
        }

        void setAutoZoomEnabled(boolean autozoomEnabled)
        {
            this.getSettings().setAutozoomEnabled(autozoomEnabled);
        }

        float getMinAutoZoomLevel()
        {
            return mapManager.GetMinAutoZoomLevel();
        }

        void setMinAutoZoomLevel(float minAutoZoomLevel)
        {
            mapManager.SetMinAutoZoomLevel(minAutoZoomLevel);
        }

        float getMaxAutoZoomLevel()
        {
            return mapManager.GetMaxAutoZoomLevel();
        }

        void setMaxAutoZoomLevel(float maxAutoZoomLevel)
        {
            mapManager.SetMaxAutoZoomLevel(maxAutoZoomLevel);
        }

        float getAutoZoomResumeInterval()
        {
            return this.getSettings().getAutozoomResumeInterval();
        }

        void setAutoZoomResumeInterval(float autozoomResumeInterval)
        {
            this.getSettings().setAutozoomResumeInterval(autozoomResumeInterval);
        }

        boolean getDrawTrafficOnMap()
        {
            return this.getSettings().getDrawTrafficOnMap();
        }

        void setDrawTrafficOnMap(boolean drawTrafficOnMap)
        {
            this.getSettings().setDrawTrafficOnMap(drawTrafficOnMap);
        }

        boolean isDrawPoiOnMapEnabled()
        {
            return this.getSettings().getDrawPoiOnMapEnabled();
        }

        void setDrawPoiOnMapEnabled(boolean drawPoiOnMapEnabled)
        {
            this.getSettings().setDrawPoiOnMapEnabled(drawPoiOnMapEnabled);
        }

        boolean getDrawUsersOnMapEnabled()
        {
            return this.getSettings().getDrawUsersOnMapEnabled();
        }

        void setDrawUsersOnMapEnabled(boolean drawUsersOnMapEnabled)
        {
            this.getSettings().setDrawUsersOnMapEnabled(drawUsersOnMapEnabled);
        }

        boolean getDrawEventsOnMapEnabled()
        {
            return this.getSettings().getDrawEventsOnMapEnabled();
        }

        void setDrawEventsOnMapEnabled(boolean drawEventsOnMapEnabled)
        {
            this.getSettings().setDrawEventsOnMapEnabled(drawEventsOnMapEnabled);
        }

        boolean getDrawSpeedCameraEnabled()
        {
            return this.getSettings().getDrawSpeedCameraEnabled();
        }

        void setDrawSpeedCameraEnabled(boolean drawSpeedCameraEnabled)
        {
            this.getSettings().setDrawSpeedCameraEnabled(drawSpeedCameraEnabled);
        }

        int getRouteLineColour()
        {
            return this.getSettings().getRouteLineColour();
        }

        void setRouteLineColour(int routeLineColour)
        {
            this.getSettings().setRouteLineColour(routeLineColour);
        }

        List<String> getAvailableMapSchemes()
        {
            // Arrays.asList gives a fixed-size list backed by the returned array; add and remove
            // throw UnsupportedOperationException.
            return Arrays.asList(mapManager.GetAvailableMapSchemes());
        }

        String getCurrentMapScheme()
        {
            return mapManager.GetCurrentMapScheme();
        }

        void loadMapScheme(String mapSchemeIsoCode)
        {
            mapManager.LoadMapScheme(mapSchemeIsoCode);
        }
    }
}
