/*
 * Implements RouteVisualizerRequest by forwarding every operation, with the stored nativeRef, to a
 * native counterpart. Each call returns whatever request object the native side gives back. All
 * eight request methods have the same shape: a public final override that calls a private native
 * method. Because each returns a RouteVisualizerRequest, calls can be chained, such as
 * requestRemovingAll().requestDisplayingPolylineOfRoute(route). The destroyed flag guards release
 * of the handle, which happens at most once, through _djinni_private_destroy or through
 * finalization.
 */
package com.valsaren.sdk.routevisualization;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.routecalculation.Route;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

final class RouteVisualizerRequest$CppProxy extends RouteVisualizerRequest
{
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;

    /**
     * The constructor is private, so no Java code outside this class can create a proxy; a zero
     * handle is rejected at once.
     */
    private RouteVisualizerRequest$CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public final void _djinni_private_destroy()
    {
        // Atomic test-and-set: whichever of an explicit destroy or finalize runs first frees the
        // native object, and every later call does nothing.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected final void finalize() throws Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public final RouteVisualizerRequest requestDisplayingWaypointMarkersAtCoordinates(ArrayList<MapCoordinates> waypointsCoordinates, boolean useID)
    {
        // The coordinate list and the useID flag go to native code unchanged; the result is the
        // request object the native side returns.
        return native_requestDisplayingWaypointMarkersAtCoordinates(this.nativeRef, waypointsCoordinates, useID);
    }
    private native RouteVisualizerRequest native_requestDisplayingWaypointMarkersAtCoordinates(long _nativeRef, ArrayList<MapCoordinates> waypointsCoordinates, boolean useID);

    @Override
    public final RouteVisualizerRequest requestRemovingWaypointMarkers()
    {
        return native_requestRemovingWaypointMarkers(this.nativeRef);
    }
    private native RouteVisualizerRequest native_requestRemovingWaypointMarkers(long _nativeRef);

    @Override
    public final RouteVisualizerRequest requestDisplayingPolylineOfRoute(Route route)
    {
        return native_requestDisplayingPolylineOfRoute(this.nativeRef, route);
    }
    private native RouteVisualizerRequest native_requestDisplayingPolylineOfRoute(long _nativeRef, Route route);

    @Override
    public final RouteVisualizerRequest requestDisplayingPolylineAndWaypointsOfRoute(Route route)
    {
        return native_requestDisplayingPolylineAndWaypointsOfRoute(this.nativeRef, route);
    }
    private native RouteVisualizerRequest native_requestDisplayingPolylineAndWaypointsOfRoute(long _nativeRef, Route route);

    @Override
    public final RouteVisualizerRequest requestRemovingRoutePolyline()
    {
        return native_requestRemovingRoutePolyline(this.nativeRef);
    }
    private native RouteVisualizerRequest native_requestRemovingRoutePolyline(long _nativeRef);

    @Override
    public final RouteVisualizerRequest requestDisplayingPolylinesOfAlternativeRoutes(ArrayList<Route> routes)
    {
        // The whole list of alternative routes is passed in one call rather than one route at a
        // time.
        return native_requestDisplayingPolylinesOfAlternativeRoutes(this.nativeRef, routes);
    }
    private native RouteVisualizerRequest native_requestDisplayingPolylinesOfAlternativeRoutes(long _nativeRef, ArrayList<Route> routes);

    @Override
    public final RouteVisualizerRequest requestRemovingAlternativeRoutePolylines()
    {
        return native_requestRemovingAlternativeRoutePolylines(this.nativeRef);
    }
    private native RouteVisualizerRequest native_requestRemovingAlternativeRoutePolylines(long _nativeRef);

    @Override
    public final RouteVisualizerRequest requestRemovingAll()
    {
        return native_requestRemovingAll(this.nativeRef);
    }
    private native RouteVisualizerRequest native_requestRemovingAll(long _nativeRef);

    /**
     * Static, so it needs no handle; RouteVisualizerRequest.createRequestRemovingAll reaches
     * native code through it.
     */
    public static native RouteVisualizerRequest createRequestRemovingAll();

    private native void nativeDestroy(long nativeRef);
}
