/*
 * Immutable camera state (target, heading, tilt, zoom) built through the nested Builder. A fresh
 * Builder starts every field at a KEEP_*_UNCHANGED constant, and the copy Builder starts from an
 * existing position so only the fields set afterwards differ. No value is range-checked; build()
 * just copies the builder's four fields into a new instance.
 */
package com.valsaren.sdk.map;

import com.valsaren.sdk.common.MapCoordinates;

public final class CameraPosition {
    /**
     * Both coordinates are Double.MAX_VALUE, which lies outside any real latitude or longitude, so
     * it cannot coincide with a real target.
     */
    public static final MapCoordinates KEEP_TARGET_LOCATION_UNCHANGED = new MapCoordinates(
            Double.MAX_VALUE,
            Double.MAX_VALUE
    );
    /**
     * Float.MAX_VALUE is outside any real heading, tilt or zoom, so all three float constants
     * share it.
     */
    public static final float KEEP_HEADING_UNCHANGED = Float.MAX_VALUE;
    public static final float KEEP_TILT_UNCHANGED = Float.MAX_VALUE;
    public static final float KEEP_ZOOM_UNCHANGED = Float.MAX_VALUE;

    private final MapCoordinates targetLocation;
    private final float heading;
    private final float tilt;
    private final float zoom;

    /**
     * Package-private, so outside code creates instances through Builder.build(); fields are
     * copied, so later builder changes leave this instance as it is.
     */
    CameraPosition(Builder builder) {
        this.targetLocation = builder.targetLocation;
        this.heading = builder.heading;
        this.tilt = builder.tilt;
        this.zoom = builder.zoom;
    }

    private CameraPosition(
            MapCoordinates targetLocation,
            float heading,
            float tilt,
            float zoom
    ) {
        this.targetLocation = targetLocation;
        this.heading = heading;
        this.tilt = tilt;
        this.zoom = zoom;
    }

    public final MapCoordinates getTargetLocation() {
        return targetLocation;
    }

    public final float getHeading() {
        return heading;
    }

    public final float getTilt() {
        return tilt;
    }

    public final float getZoom() {
        return zoom;
    }

    public static final class Builder {
        MapCoordinates targetLocation;
        float heading;
        float tilt;
        float zoom;

        public Builder() {
            targetLocation = KEEP_TARGET_LOCATION_UNCHANGED;
            heading = KEEP_HEADING_UNCHANGED;
            tilt = KEEP_TILT_UNCHANGED;
            zoom = KEEP_ZOOM_UNCHANGED;
        }

        /**
         * Copies an existing position: new Builder(p).setZoom(15f).build() keeps p's target,
         * heading and tilt and changes only the zoom.
         */
        public Builder(CameraPosition cameraPosition) {
            targetLocation = cameraPosition.getTargetLocation();
            heading = cameraPosition.getHeading();
            tilt = cameraPosition.getTilt();
            zoom = cameraPosition.getZoom();
        }

        public final Builder setTargetLocation(MapCoordinates targetLocation) {
            this.targetLocation = targetLocation;
            return this;
        }

        public final Builder setHeading(float heading) {
            this.heading = heading;
            return this;
        }

        public final Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public final Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public final CameraPosition build() {
            return new CameraPosition(this);
        }
    }
}
