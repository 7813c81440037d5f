/*
 * Represents a routing point whose snapped flag, coordinates and course are all read from a native
 * object through nativeRef. The three static native factories build a point from coordinates, from
 * coordinates plus a course in degrees, or from a Position. RoutePlanPoint.createWithCoordinates
 * uses the first factory only when NavigationEngine.isNativeLibraryMissing is false.
 */
package com.valsaren.sdk.routecalculation;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.positioning.Position;

import java.util.concurrent.atomic.AtomicBoolean;

final class RoutePlanPoint$CppProxy extends RoutePlanPoint {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private final long nativeRef;

    private RoutePlanPoint$CppProxy(long nativeRef) {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public void _djinni_private_destroy() {
        // Only the first destroy or finalize call frees the native point, since getAndSet reports
        // the earlier value of the flag.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }

    protected final void finalize() throws Throwable {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public boolean snapped() {
        return native_snapped(this.nativeRef);
    }

    private native boolean native_snapped(long _nativeRef);

    @Override
    public MapCoordinates coordinates() {
        return native_coordinates(this.nativeRef);
    }

    private native MapCoordinates native_coordinates(long _nativeRef);

    @Override
    public float course() {
        return native_course(this.nativeRef);
    }

    private native float native_course(long _nativeRef);

    public static native RoutePlanPoint createWithCoordinates(MapCoordinates coords);

    public static native RoutePlanPoint createWithCoordinatesAndCourse(MapCoordinates coords, float course);

    public static native RoutePlanPoint createWithPosition(Position position);

    private native void nativeDestroy(long nativeRef);
}
