/*
 * Implements RouteNavigator as a thin Java proxy over a native navigator object, identified by the
 * long handle held in nativeRef. Each interface method passes that handle, plus any arguments,
 * straight to a matching private native method and returns its result unchanged. The only
 * Java-side state is the handle and the destroyed flag. _djinni_private_destroy, called directly
 * or from finalize, releases the native object at most once per proxy.
 */
package com.valsaren.sdk.routenavigation;

import com.valsaren.sdk.routecalculation.Route;
import com.valsaren.sdk.routecalculation.RoutePlanPoint;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequest;
import com.valsaren.sdk.routevisualization.RouteVisualizerRequestListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marked final, so no subclass can override the forwarding methods or the finalize-based release
 * of the native object.
 */
public final class RouteNavigator$CppProxy implements RouteNavigator
{
    /**
     * Handle of the native object that every native_ call acts on. It is set once in the
     * constructor and is never zero, because the constructor rejects zero.
     */
    private final long nativeRef;
    /**
     * Starts false and flips to true on the first destroy request. It is atomic so that an
     * explicit destroy call and a finalizer thread cannot both see false.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Private, so other Java classes cannot build a proxy with new.
     */
    private RouteNavigator$CppProxy(long nativeRef)
    {
        // Zero is refused at construction, so a proxy never exists without a non-zero handle to
        // forward to.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    /**
     * Releases the native object. It may be called more than once, and from any thread, because
     * the flag check below lets only the first call through.
     */
    public void _djinni_private_destroy()
    {
        // getAndSet returns the old value and stores true in one atomic step. For example, an
        // explicit call sees false and runs nativeDestroy, and a later finalize call sees true and
        // skips it, so the handle is released once.
        if (!this.destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    /**
     * Receives the handle as an argument rather than reading the field, like every other native
     * method here.
     */
    private native void nativeDestroy(long nativeRef);
    /**
     * Runs when the garbage collector finalizes the proxy, as a fallback for callers that never
     * destroyed it explicitly.
     */
    protected void finalize() throws java.lang.Throwable
    {
        // Goes through the same guarded path as explicit destruction, so an object already
        // destroyed by hand is not released a second time here.
        _djinni_private_destroy();
        // Runs after the native release so that the superclass finalization still takes place.
        super.finalize();
    }

    /**
     * Like every query below, this does no Java-side caching: each call asks the native object
     * again, so consecutive calls can differ as navigation progresses.
     */
    @Override
    public boolean isNavigationActive()
    {
        return native_isNavigationActive(this.nativeRef);
    }
    private native boolean native_isNavigationActive(long _nativeRef);

    @Override
    public Route getRoute()
    {
        return native_getRoute(this.nativeRef);
    }
    private native Route native_getRoute(long _nativeRef);

    @Override
    public boolean isNavigationPaused()
    {
        return native_isNavigationPaused(this.nativeRef);
    }
    private native boolean native_isNavigationPaused(long _nativeRef);

    @Override
    public OnRouteState getOnRouteState()
    {
        return native_getOnRouteState(this.nativeRef);
    }
    private native OnRouteState native_getOnRouteState(long _nativeRef);

    @Override
    public boolean hasReachedDestination()
    {
        return native_hasReachedDestination(this.nativeRef);
    }
    private native boolean native_hasReachedDestination(long _nativeRef);

    /**
     * The list is whatever the native call returns; this method neither wraps nor copies it.
     */
    @Override
    public ArrayList<RoutePlanPoint> getRemainingWaypoints()
    {
        return native_getRemainingWaypoints(this.nativeRef);
    }
    private native ArrayList<RoutePlanPoint> native_getRemainingWaypoints(long _nativeRef);

    @Override
    public Direction getNextDirection()
    {
        return native_getNextDirection(this.nativeRef);
    }
    private native Direction native_getNextDirection(long _nativeRef);

    /**
     * The distance arrives as a Java int, in meters per the method name, straight from the native
     * call with no conversion or clamping here.
     */
    @Override
    public int getDistanceToNextDirectionInMeters()
    {
        return native_getDistanceToNextDirectionInMeters(this.nativeRef);
    }
    private native int native_getDistanceToNextDirectionInMeters(long _nativeRef);

    @Override
    public PositionOnRoute getPositionOnRoute()
    {
        return native_getPositionOnRoute(this.nativeRef);
    }
    private native PositionOnRoute native_getPositionOnRoute(long _nativeRef);

    /**
     * Pairs with setRouteVisualizationSettings below. Both only forward, so whatever the getter
     * returns is whatever the native side stores.
     */
    @Override
    public RouteVisualizationSettings getRouteVisualizationSettings()
    {
        return native_getRouteVisualizationSettings(this.nativeRef);
    }
    private native RouteVisualizationSettings native_getRouteVisualizationSettings(long _nativeRef);

    /**
     * The settings object is passed to native code as is, with no null check on the Java side.
     */
    @Override
    public void setRouteVisualizationSettings(RouteVisualizationSettings settings)
    {
        native_setRouteVisualizationSettings(this.nativeRef, settings);
    }
    private native void native_setRouteVisualizationSettings(long _nativeRef, RouteVisualizationSettings settings);

    /**
     * Returns the native result directly. The matching listener registration is further down, in
     * addRouteVisualizerRequestListener.
     */
    @Override
    public RouteVisualizerRequest getRouteVisualizerRequest()
    {
        return native_getRouteVisualizerRequest(this.nativeRef);
    }
    private native RouteVisualizerRequest native_getRouteVisualizerRequest(long _nativeRef);

    @Override
    public GuidanceSettings getGuidanceSettings()
    {
        return native_getGuidanceSettings(this.nativeRef);
    }
    private native GuidanceSettings native_getGuidanceSettings(long _nativeRef);

    /**
     * Pairs with the setter that follows. Any range check on the distance happens only in native
     * code, since neither method tests the value.
     */
    @Override
    public int getMaxServerRoutesSnappingDistanceInMeters()
    {
        return native_getMaxServerRoutesSnappingDistanceInMeters(this.nativeRef);
    }
    private native int native_getMaxServerRoutesSnappingDistanceInMeters(long _nativeRef);

    /**
     * Negative or zero distances reach native code unchanged, because this method does no
     * validation.
     */
    @Override
    public void setMaxServerRoutesSnappingDistanceInMeters(int distanceInMeters)
    {
        native_setMaxServerRoutesSnappingDistanceInMeters(this.nativeRef, distanceInMeters);
    }
    private native void native_setMaxServerRoutesSnappingDistanceInMeters(long _nativeRef, int distanceInMeters);

    @Override
    public ReroutingSettings getReroutingSettings()
    {
        return native_getReroutingSettings(this.nativeRef);
    }
    private native ReroutingSettings native_getReroutingSettings(long _nativeRef);

    /**
     * Passes the settings object straight to native code. setReroutingEnabled and
     * setReroutingByTrafficEnabled below likewise forward their flags without touching Java-side
     * state.
     */
    @Override
    public void setReroutingSettings(ReroutingSettings settings)
    {
        native_setReroutingSettings(this.nativeRef, settings);
    }
    private native void native_setReroutingSettings(long _nativeRef, ReroutingSettings settings);

    @Override
    public boolean getReroutingEnabled()
    {
        return native_getReroutingEnabled(this.nativeRef);
    }
    private native boolean native_getReroutingEnabled(long _nativeRef);

    @Override
    public void setReroutingEnabled(boolean enabled)
    {
        native_setReroutingEnabled(this.nativeRef, enabled);
    }
    private native void native_setReroutingEnabled(long _nativeRef, boolean enabled);

    @Override
    public boolean getReroutingByTrafficEnabled()
    {
        return native_getReroutingByTrafficEnabled(this.nativeRef);
    }
    private native boolean native_getReroutingByTrafficEnabled(long _nativeRef);

    @Override
    public void setReroutingByTrafficEnabled(boolean enabled)
    {
        native_setReroutingByTrafficEnabled(this.nativeRef, enabled);
    }
    private native void native_setReroutingByTrafficEnabled(long _nativeRef, boolean enabled);

    /**
     * Starts navigation by handing the route object to the native navigator. No Java-side flag
     * records that navigation is active; isNavigationActive asks native code instead.
     */
    @Override
    public void startNavigatingTheRoute(Route route)
    {
        native_startNavigatingTheRoute(this.nativeRef, route);
    }
    private native void native_startNavigatingTheRoute(long _nativeRef, Route route);

    /**
     * Stop, pause and resume each forward with no arguments, so their ordering rules, such as
     * resuming when not paused, are left entirely to native code.
     */
    @Override
    public void stopNavigation()
    {
        native_stopNavigation(this.nativeRef);
    }
    private native void native_stopNavigation(long _nativeRef);

    @Override
    public void pauseNavigation()
    {
        native_pauseNavigation(this.nativeRef);
    }
    private native void native_pauseNavigation(long _nativeRef);

    @Override
    public void resumeNavigation()
    {
        native_resumeNavigation(this.nativeRef);
    }
    private native void native_resumeNavigation(long _nativeRef);

    /**
     * Like every add method below, this hands the listener object to native code. Any callbacks
     * therefore come from the native side, and duplicate handling is decided there.
     */
    @Override
    public void addOnRouteStateChangedListener(OnRouteStateChangedListener listener)
    {
        native_addOnRouteStateChangedListener(this.nativeRef, listener);
    }
    private native void native_addOnRouteStateChangedListener(long _nativeRef, OnRouteStateChangedListener listener);

    /**
     * Removal is forwarded with the same listener reference that was added. How a match is made is
     * decided in native code, since this class keeps no listener list of its own.
     */
    @Override
    public void removeOnRouteStateChangedListener(OnRouteStateChangedListener listener)
    {
        native_removeOnRouteStateChangedListener(this.nativeRef, listener);
    }
    private native void native_removeOnRouteStateChangedListener(long _nativeRef, OnRouteStateChangedListener listener);

    @Override
    public void addDestinationReachedListener(DestinationReachedListener listener)
    {
        native_addDestinationReachedListener(this.nativeRef, listener);
    }
    private native void native_addDestinationReachedListener(long _nativeRef, DestinationReachedListener listener);

    @Override
    public void removeDestinationReachedListener(DestinationReachedListener listener)
    {
        native_removeDestinationReachedListener(this.nativeRef, listener);
    }
    private native void native_removeDestinationReachedListener(long _nativeRef, DestinationReachedListener listener);

    @Override
    public void addWaypointsPassedListener(WaypointsPassedListener listener)
    {
        native_addWaypointsPassedListener(this.nativeRef, listener);
    }
    private native void native_addWaypointsPassedListener(long _nativeRef, WaypointsPassedListener listener);

    @Override
    public void removeWaypointsPassedListener(WaypointsPassedListener listener)
    {
        native_removeWaypointsPassedListener(this.nativeRef, listener);
    }
    private native void native_removeWaypointsPassedListener(long _nativeRef, WaypointsPassedListener listener);

    @Override
    public void addNextDirectionChangedListener(NextDirectionChangedListener listener)
    {
        native_addNextDirectionChangedListener(this.nativeRef, listener);
    }
    private native void native_addNextDirectionChangedListener(long _nativeRef, NextDirectionChangedListener listener);

    @Override
    public void removeNextDirectionChangedListener(NextDirectionChangedListener listener)
    {
        native_removeNextDirectionChangedListener(this.nativeRef, listener);
    }
    private native void native_removeNextDirectionChangedListener(long _nativeRef, NextDirectionChangedListener listener);

    @Override
    public void addDistanceToNextDirectionChangedListener(DistanceToNextDirectionChangedListener listener)
    {
        native_addDistanceToNextDirectionChangedListener(this.nativeRef, listener);
    }
    private native void native_addDistanceToNextDirectionChangedListener(long _nativeRef, DistanceToNextDirectionChangedListener listener);

    @Override
    public void removeDistanceToNextDirectionChangedListener(DistanceToNextDirectionChangedListener listener)
    {
        native_removeDistanceToNextDirectionChangedListener(this.nativeRef, listener);
    }
    private native void native_removeDistanceToNextDirectionChangedListener(long _nativeRef, DistanceToNextDirectionChangedListener listener);

    @Override
    public void addPositionOnRouteChangedListener(PositionOnRouteChangedListener listener)
    {
        native_addPositionOnRouteChangedListener(this.nativeRef, listener);
    }
    private native void native_addPositionOnRouteChangedListener(long _nativeRef, PositionOnRouteChangedListener listener);

    @Override
    public void removePositionOnRouteChangedListener(PositionOnRouteChangedListener listener)
    {
        native_removePositionOnRouteChangedListener(this.nativeRef, listener);
    }
    private native void native_removePositionOnRouteChangedListener(long _nativeRef, PositionOnRouteChangedListener listener);

    @Override
    public void addNavigationInfoChangedListener(NavigationInfoChangedListener listener)
    {
        native_addNavigationInfoChangedListener(this.nativeRef, listener);
    }
    private native void native_addNavigationInfoChangedListener(long _nativeRef, NavigationInfoChangedListener listener);

    @Override
    public void removeNavigationInfoChangedListener(NavigationInfoChangedListener listener)
    {
        native_removeNavigationInfoChangedListener(this.nativeRef, listener);
    }
    private native void native_removeNavigationInfoChangedListener(long _nativeRef, NavigationInfoChangedListener listener);

    /**
     * Registers a listener type from the routevisualization package, unlike the other listener
     * types here, which belong to this package.
     */
    @Override
    public void addRouteVisualizerRequestListener(RouteVisualizerRequestListener listener)
    {
        native_addRouteVisualizerRequestListener(this.nativeRef, listener);
    }
    private native void native_addRouteVisualizerRequestListener(long _nativeRef, RouteVisualizerRequestListener listener);

    @Override
    public void removeRouteVisualizerRequestListener(RouteVisualizerRequestListener listener)
    {
        native_removeRouteVisualizerRequestListener(this.nativeRef, listener);
    }
    private native void native_removeRouteVisualizerRequestListener(long _nativeRef, RouteVisualizerRequestListener listener);

    @Override
    public void addGuidanceListener(GuidanceListener listener)
    {
        native_addGuidanceListener(this.nativeRef, listener);
    }
    private native void native_addGuidanceListener(long _nativeRef, GuidanceListener listener);

    @Override
    public void removeGuidanceListener(GuidanceListener listener)
    {
        native_removeGuidanceListener(this.nativeRef, listener);
    }
    private native void native_removeGuidanceListener(long _nativeRef, GuidanceListener listener);

    @Override
    public void addReroutingListener(ReroutingListener listener)
    {
        native_addReroutingListener(this.nativeRef, listener);
    }
    private native void native_addReroutingListener(long _nativeRef, ReroutingListener listener);

    @Override
    public void removeReroutingListener(ReroutingListener listener)
    {
        native_removeReroutingListener(this.nativeRef, listener);
    }
    private native void native_removeReroutingListener(long _nativeRef, ReroutingListener listener);

    /**
     * The last add/remove pair follows the same one-call forwarding pattern as all the earlier
     * listener methods.
     */
    @Override
    public void addReroutingByTrafficListener(ReroutingByTrafficListener listener)
    {
        native_addReroutingByTrafficListener(this.nativeRef, listener);
    }
    private native void native_addReroutingByTrafficListener(long _nativeRef, ReroutingByTrafficListener listener);

    @Override
    public void removeReroutingByTrafficListener(ReroutingByTrafficListener listener)
    {
        native_removeReroutingByTrafficListener(this.nativeRef, listener);
    }
    private native void native_removeReroutingByTrafficListener(long _nativeRef, ReroutingByTrafficListener listener);
}
