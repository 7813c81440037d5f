/*
 * Implements route calculation options by forwarding every getter and setter to a native options
 * object identified by nativeRef. The proxy keeps no option values of its own; its only state is
 * the handle and a destroyed flag. A setter followed by a getter therefore reads back whatever the
 * native side stored. The static native factories need no handle and return
 * RouteCalculationOptions instances. The handle is released once, through _djinni_private_destroy
 * or finalization.
 */
package com.valsaren.sdk.routecalculation;

import com.valsaren.sdk.traffic.TrafficSnapshot;

import java.util.concurrent.atomic.AtomicBoolean;

final class RouteCalculationOptions$CppProxy extends RouteCalculationOptions {
    /**
     * Guards the release of the handle. It flips from false to true exactly once, on the first
     * destroy call.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Handle of the native options object. It is passed as the first argument of every instance
     * native call and stays fixed for the life of the proxy.
     */
    private final long nativeRef;

    /**
     * The constructor is private and nothing in this class calls it. A zero handle is rejected
     * with a RuntimeException, so every proxy that exists holds a nonzero nativeRef.
     */
    private RouteCalculationOptions$CppProxy(long nativeRef) {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public void _djinni_private_destroy() {
        // getAndSet returns the previous value, so only the call that sees false frees the native
        // object. For example, if destroy runs and finalize follows, the first call sees false and
        // calls nativeDestroy, and the second sees true and skips it.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }

    /**
     * Releases the native object when the proxy is garbage collected without an explicit destroy,
     * then runs the superclass finalizer.
     */
    protected final void finalize() throws Throwable {
        _djinni_private_destroy();
        super.finalize();
    }

    /**
     * Each accessor below follows one pattern: the public override passes nativeRef and any
     * argument straight to the private native method with the matching name, and returns its
     * result unchanged.
     */
    @Override
    public boolean getIsWalkingMode() {
        return native_getIsWalkingMode(this.nativeRef);
    }

    private native boolean native_getIsWalkingMode(long _nativeRef);

    @Override
    public void setIsWalkingMode(boolean isWalkingMode) {
        native_setIsWalkingMode(this.nativeRef, isWalkingMode);
    }

    private native void native_setIsWalkingMode(long _nativeRef, boolean isWalkingMode);

    @Override
    public RoutingOptimization getOptimization() {
        return native_getOptimization(this.nativeRef);
    }

    private native RoutingOptimization native_getOptimization(long _nativeRef);

    @Override
    public void setOptimization(RoutingOptimization optimization) {
        native_setOptimization(this.nativeRef, optimization);
    }

    private native void native_setOptimization(long _nativeRef, RoutingOptimization optimization);

    @Override
    public VehicleType getVehicleType() {
        return native_getVehicleType(this.nativeRef);
    }

    private native VehicleType native_getVehicleType(long _nativeRef);

    @Override
    public void setVehicleType(VehicleType vehicleType) {
        native_setVehicleType(this.nativeRef, vehicleType);
    }

    private native void native_setVehicleType(long _nativeRef, VehicleType vehicleType);

    @Override
    public boolean getAvoidTollRoads() {
        return native_getAvoidTollRoads(this.nativeRef);
    }

    private native boolean native_getAvoidTollRoads(long _nativeRef);

    @Override
    public void setAvoidTollRoads(boolean avoidTollRoads) {
        native_setAvoidTollRoads(this.nativeRef, avoidTollRoads);
    }

    private native void native_setAvoidTollRoads(long _nativeRef, boolean avoidTollRoads);

    @Override
    public boolean getConsiderTraffic() {
        return native_getConsiderTraffic(this.nativeRef);
    }

    private native boolean native_getConsiderTraffic(long _nativeRef);

    @Override
    public void setConsiderTraffic(boolean considerTraffic) {
        native_setConsiderTraffic(this.nativeRef, considerTraffic);
    }

    private native void native_setConsiderTraffic(long _nativeRef, boolean considerTraffic);

    @Override
    public boolean getUseServerTimesToCalculateEta() {
        return native_getUseServerTimesToCalculateEta(this.nativeRef);
    }

    private native boolean native_getUseServerTimesToCalculateEta(long _nativeRef);

    @Override
    public void setUseServerTimesToCalculateEta(boolean useServerTimes) {
        native_setUseServerTimesToCalculateEta(this.nativeRef, useServerTimes);
    }

    private native void native_setUseServerTimesToCalculateEta(long _nativeRef, boolean useServerTimes);

    /**
     * The count crosses as a Java short, a signed 16-bit value, so the range that can be passed
     * here is -32768 to 32767.
     */
    @Override
    public short getMaxAlternativeRouteCount() {
        return native_getMaxAlternativeRouteCount(this.nativeRef);
    }

    private native short native_getMaxAlternativeRouteCount(long _nativeRef);

    @Override
    public void setMaxAlternativeRouteCount(short alternativesCount) {
        native_setMaxAlternativeRouteCount(this.nativeRef, alternativesCount);
    }

    private native void native_setMaxAlternativeRouteCount(long _nativeRef, short alternativesCount);

    @Override
    public boolean getComputeEstimatedTimeIgnoringTrafficDelay() {
        return native_getComputeEstimatedTimeIgnoringTrafficDelay(this.nativeRef);
    }

    private native boolean native_getComputeEstimatedTimeIgnoringTrafficDelay(long _nativeRef);

    @Override
    public void setComputeEstimatedTimeIgnoringTrafficDelay(boolean computeEstimatedTimeIgnoringTrafficDelay) {
        native_setComputeEstimatedTimeIgnoringTrafficDelay(this.nativeRef, computeEstimatedTimeIgnoringTrafficDelay);
    }

    private native void native_setComputeEstimatedTimeIgnoringTrafficDelay(long _nativeRef, boolean computeEstimatedTimeIgnoringTrafficDelay);

    @Override
    public RoutingType getRoutingType() {
        return native_getRoutingType(this.nativeRef);
    }

    private native RoutingType native_getRoutingType(long _nativeRef);

    @Override
    public void setRoutingType(RoutingType routingType) {
        native_setRoutingType(this.nativeRef, routingType);
    }

    private native void native_setRoutingType(long _nativeRef, RoutingType routingType);

    /**
     * This distance and the snapping distance below are signed 32-bit ints. This proxy does no
     * range or sign check and passes them to native code as given.
     */
    @Override
    public int getMaxOnboardRoutingDistanceInMeters() {
        return native_getMaxOnboardRoutingDistanceInMeters(this.nativeRef);
    }

    private native int native_getMaxOnboardRoutingDistanceInMeters(long _nativeRef);

    @Override
    public void setMaxOnboardRoutingDistanceInMeters(int maxDistanceInMeters) {
        native_setMaxOnboardRoutingDistanceInMeters(this.nativeRef, maxDistanceInMeters);
    }

    private native void native_setMaxOnboardRoutingDistanceInMeters(long _nativeRef, int maxDistanceInMeters);

    @Override
    public int getMaxSnappingDistanceForServerRouteInMeters() {
        return native_getMaxSnappingDistanceForServerRouteInMeters(this.nativeRef);
    }

    private native int native_getMaxSnappingDistanceForServerRouteInMeters(long _nativeRef);

    @Override
    public void setMaxSnappingDistanceForServerRouteInMeters(int maxDistanceInMeters) {
        native_setMaxSnappingDistanceForServerRouteInMeters(this.nativeRef, maxDistanceInMeters);
    }

    private native void native_setMaxSnappingDistanceForServerRouteInMeters(long _nativeRef, int maxDistanceInMeters);

    /**
     * The traffic snapshot and the external route provider are objects passed to and returned from
     * native code. This proxy keeps no field for either of them.
     */
    @Override
    public TrafficSnapshot getTrafficSnapshot() {
        return native_getTrafficSnapshot(this.nativeRef);
    }

    private native TrafficSnapshot native_getTrafficSnapshot(long _nativeRef);

    @Override
    public void setTrafficSnapshot(TrafficSnapshot trafficSnapshot) {
        native_setTrafficSnapshot(this.nativeRef, trafficSnapshot);
    }

    private native void native_setTrafficSnapshot(long _nativeRef, TrafficSnapshot trafficSnapshot);

    @Override
    public ExternalRouteProvider getExternalRouteProvider() {
        return native_getExternalRouteProvider(this.nativeRef);
    }

    private native ExternalRouteProvider native_getExternalRouteProvider(long _nativeRef);

    @Override
    public void setExternalRouteProvider(ExternalRouteProvider externalRouteProvider) {
        native_setExternalRouteProvider(this.nativeRef, externalRouteProvider);
    }

    private native void native_setExternalRouteProvider(long _nativeRef, ExternalRouteProvider externalRouteProvider);

    /**
     * The static factories are native and take no handle. The public
     * RouteCalculationOptions.create calls this one only when
     * NavigationEngine.isNativeLibraryMissing returns false.
     */
    public static native RouteCalculationOptions create();

    public static native RouteCalculationOptions createInWalkingMode();

    /**
     * The public createInWalkingMode and createWithTraffic factories call this method and
     * createInWalkingMode directly.
     */
    public static native RouteCalculationOptions createWithTraffic(TrafficSnapshot trafficSnapshot);

    /**
     * Frees the native object for nativeRef. It is called only from _djinni_private_destroy, and
     * at most once per proxy.
     */
    private native void nativeDestroy(long nativeRef);
}
