/*
 * Exposes the routes of a route calculation by forwarding each query to a native result object
 * through nativeRef. getOptimalRoute returns one Route, while getSortedRoutes and
 * getSortedAlternativeRoutes return the ArrayLists produced by their native calls. Nothing is
 * cached, so each call goes to native code. The handle is released at most once, on explicit
 * destroy or finalization.
 */
package com.valsaren.sdk.routecalculation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

final class RouteCalculationResult$CppProxy extends RouteCalculationResult {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private final long nativeRef;

    private RouteCalculationResult$CppProxy(long nativeRef) {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    /**
     * Follows the once-only release rule: getAndSet lets only the first call reach nativeDestroy.
     */
    public void _djinni_private_destroy() {
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }

    protected final void finalize() throws Throwable {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public Route getOptimalRoute() {
        return native_getOptimalRoute(this.nativeRef);
    }

    private native Route native_getOptimalRoute(long _nativeRef);

    @Override
    public ArrayList<Route> getSortedAlternativeRoutes() {
        return native_getSortedAlternativeRoutes(this.nativeRef);
    }

    private native ArrayList<Route> native_getSortedAlternativeRoutes(long _nativeRef);

    @Override
    public ArrayList<Route> getSortedRoutes() {
        return native_getSortedRoutes(this.nativeRef);
    }

    private native ArrayList<Route> native_getSortedRoutes(long _nativeRef);

    private native void nativeDestroy(long nativeRef);
}
