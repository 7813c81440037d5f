package com.valsaren.sdk.map;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.common.MapRectangle;
import com.valsaren.sdk.internal.Converters;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for the navigation engine's native library (see navstandin.NavigationEngine):
 * the map manager's calls that go to native code go to plain values and to the stand-in control
 * here. It lives in this package because those calls are package-private.
 */
public final class MapManagerPrivateStandIn extends MapManager.MapManagerPrivate {
    private boolean followGpsDirection;
    private PointF gpsPositionAnchor = new PointF(0.5f, 0.5f);
    private float minAutoZoomLevel = 10f;
    private float maxAutoZoomLevel = 18f;
    private DirectionArrowStyle directionArrowStyle = new DirectionArrowStyle();

    public MapManagerPrivateStandIn(MapManager mapManager) {
        super(mapManager);
    }

    @Override boolean isFollowGpsPosition() { return mapManager.navigationSystem.isMapViewSnappedToGps(); }
    @Override void setFollowGpsPosition(boolean followGpsPosition) { mapManager.navigationSystem.setSnapToGps(followGpsPosition); }
    @Override boolean isFollowGpsDirection() { return followGpsDirection; }
    @Override void setFollowGpsDirection(boolean followGpsDirection) { this.followGpsDirection = followGpsDirection; }
    @Override public PointF getGpsPositionAnchorOnScreen() { return new PointF(gpsPositionAnchor.x, gpsPositionAnchor.y); }
    @Override public void setGpsPositionAnchorOnScreen(PointF anchor) { gpsPositionAnchor = new PointF(anchor.x, anchor.y); }
    @Override float getMinAutoZoomLevel() { return minAutoZoomLevel; }
    @Override void setMinAutoZoomLevel(float minAutoZoomLevel) { this.minAutoZoomLevel = minAutoZoomLevel; }
    @Override float getMaxAutoZoomLevel() { return maxAutoZoomLevel; }
    @Override void setMaxAutoZoomLevel(float maxAutoZoomLevel) { this.maxAutoZoomLevel = maxAutoZoomLevel; }
    @Override DirectionArrowStyle getDirectionArrowStyle() { return directionArrowStyle; }
    @Override void setDirectionArrowStyle(DirectionArrowStyle value) { directionArrowStyle = value; }
    @Override void setMarkerOrientationIn3D(long userItemID, OrientationIn3D trajectory) { }
    @Override void stopCameraAnimation() { }
    @Override List<String> getAvailableMapSchemes() { return Arrays.asList(mapManager.navigationSystem.getAvailableMapSchemes()); }
    @Override String getCurrentMapScheme() { return mapManager.navigationSystem.getCurrentMapScheme(); }
    @Override void loadMapScheme(String mapSchemeIsoCode) { mapManager.navigationSystem.loadMapScheme(mapSchemeIsoCode); }

    /** The camera is moved at once and the animation reported as ended, not cancelled. */
    @Override
    void animateCamera(CameraPosition cameraPosition, float animationDuration, MapView$CameraAnimationListener cameraAnimationListener) {
        moveCamera(cameraPosition);
        if (cameraAnimationListener != null) {
            cameraAnimationListener.onAnimationEnded(false);
        }
    }

    /**
     * Centers the rectangle and takes the largest Web Mercator zoom at which it fits the screen,
     * less the offsets, but not below minZoomLevel.
     */
    @Override
    CameraPosition getCameraPositionForMapRectangle(MapRectangle mapRectangle, float heading, float tilt, Rect mapOffsets, float minZoomLevel) {
        MapCoordinates topLeft = mapRectangle.getTopLeft();
        MapCoordinates bottomRight = mapRectangle.getBottomRight();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels - (mapOffsets == null ? 0 : mapOffsets.left + mapOffsets.right);
        int height = Resources.getSystem().getDisplayMetrics().heightPixels - (mapOffsets == null ? 0 : mapOffsets.top + mapOffsets.bottom);
        double spanX = Math.abs(bottomRight.getLongitude() - topLeft.getLongitude()) / 360.0;
        double spanY = Math.abs(mercatorY(bottomRight.getLatitude()) - mercatorY(topLeft.getLatitude()));
        double zoom = mapManager.navigationSystem.getMaxZoomLevel();
        if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
            zoom = Math.min(zoom, Math.log(Math.min(width / (256 * spanX), height / (256 * spanY))) / Math.log(2));
        }
        return new CameraPosition.Builder()
                .setTargetLocation(new MapCoordinates((topLeft.getLatitude() + bottomRight.getLatitude()) / 2, (topLeft.getLongitude() + bottomRight.getLongitude()) / 2))
                .setHeading(heading)
                .setTilt(tilt)
                .setZoom((float) Math.max(minZoomLevel, zoom))
                .build();
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Images go to the control as they are; the stand-in draws nothing, so nothing is converted. */
    @Override
    void setMarkerImage(long userItemID, Drawable image, PointF anchor) {
        mapManager.navigationSystem.setMarkerImage(userItemID, image, anchor.x, anchor.y);
    }

    @Override
    long createDirectedMarkerOnMap(GeoMarker geoMarker) {
        if (geoMarker.getImagePath() == null && geoMarker.getImage() == null) {
            throw new IllegalStateException("Either imagePath or image must be set");
        }
        long markerId = mapManager.navigationSystem.createDummyMarkerOnMap(
                Converters.ConvertMapCoordinates(geoMarker.getCoordinates()),
                geoMarker.getRotationAngle(),
                geoMarker.isClickable());
        PointF anchor = geoMarker.getAnchorPoint();
        if (geoMarker.getImagePath() != null) {
            setMarkerImage(markerId, geoMarker.getImagePath(), anchor);
        } else {
            setMarkerImage(markerId, geoMarker.getImage(), anchor);
        }
        return markerId;
    }
}
