/*
 * Map marker holding a position, an image given either as a Drawable or as a file, an anchor
 * point, clickability, rotation and 3D orientation. Each setter stores the value locally and, when
 * a map manager is still reachable, forwards it to that manager under the marker's id. Attachment
 * runs through GeoObject.addToMap(manager), which records the manager and then calls this class's
 * addToMap to create the marker and take its id. Setters called before attachment only update
 * local fields.
 */
package com.valsaren.sdk.map;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.valsaren.sdk.common.MapCoordinates;

import java.io.File;

public final class GeoMarker extends GeoObject {
    /**
     * Stays INVALID_ID until addToMap stores the id returned by the manager;
     * GeoObject.removeFromMap sets it back.
     */
    private long id = INVALID_ID;

    private MapCoordinates coordinates;
    private Drawable image;
    private File imagePath;
    /**
     * Both constructors overwrite this default with their anchorPoint argument.
     */
    private PointF anchorPoint = new PointF();
    private boolean isClickable;
    private float rotationAngle;
    /**
     * Default VERTICAL; addToMap sends this value to the manager once the marker exists.
     */
    private OrientationIn3D orientationIn3D = OrientationIn3D.VERTICAL;

    public GeoMarker(MapCoordinates coordinates, Drawable image, PointF anchorPoint) {
        this.coordinates = coordinates;
        this.image = image;
        this.anchorPoint = anchorPoint;
    }

    public GeoMarker(MapCoordinates coordinates, File imagePath, PointF anchorPoint) {
        this.coordinates = coordinates;
        this.imagePath = imagePath;
        this.anchorPoint = anchorPoint;
    }

    public final MapCoordinates getCoordinates() {
        return coordinates;
    }

    public final void setCoordinates(MapCoordinates coordinates) {
        this.coordinates = coordinates;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setMarkerPosition(getId(), coordinates);
        }
    }

    final Drawable getImage() {
        return image;
    }

    public final void setImage(Drawable image, PointF anchorPoint) {
        // Clearing the file path keeps a single image source; setImagePath clears the Drawable the
        // same way.
        this.imagePath = null;
        this.image = image;
        this.anchorPoint = anchorPoint;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setMarkerImage(getId(), image, anchorPoint);
        }
    }

    public final File getImagePath() {
        return imagePath;
    }

    public final void setImagePath(File imagePath, PointF anchorPoint) {
        this.image = null;
        this.imagePath = imagePath;
        this.anchorPoint = anchorPoint;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setMarkerImage(getId(), imagePath, anchorPoint);
        }
    }

    public final PointF getAnchorPoint() {
        return anchorPoint;
    }

    public final boolean isClickable() {
        return isClickable;
    }

    public final void setClickable(boolean clickable) {
        this.isClickable = clickable;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setMarkerClickable(getId(), clickable);
        }
    }

    public final float getRotationAngle() {
        return rotationAngle;
    }

    public final void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setMarkerRotationAngle(getId(), rotationAngle);
        }
    }

    public final OrientationIn3D getOrientationIn3D() {
        return orientationIn3D;
    }

    public final void setOrientationIn3D(OrientationIn3D orientationIn3D) {
        this.orientationIn3D = orientationIn3D;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setMarkerOrientationIn3D(getId(), orientationIn3D);
        }
    }

    @Override
    final long getId() {
        return id;
    }

    @Override
    final void setId(long id) {
        this.id = id;
    }

    @Override
    final void addToMap() {
        // Uses the manager that GeoObject.addToMap(manager) stored just before calling this
        // method.
        setId(getMapManager().createDirectedMarkerOnMap(this));
        // Sends the orientation again through its setter, which now has both the manager and the
        // new id; no other property is re-sent here.
        setOrientationIn3D(getOrientationIn3D());
    }
}
