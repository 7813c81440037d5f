/*
 * Starts route calculations by handing the route plan points, the options and the listener,
 * together with nativeRef, to native code, then returning the RouteCalculationSession that native
 * call produces. The list, options and listener are passed as given, with no Java-side check here.
 */
package com.valsaren.sdk.routecalculation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

final class RoutingManager$CppProxy extends RoutingManager {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private final long nativeRef;

    private RoutingManager$CppProxy(long nativeRef) {
        // A zero handle is refused with a RuntimeException, so calculateRoute always has a nonzero
        // handle to pass.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public void _djinni_private_destroy() {
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }

    protected final void finalize() throws Throwable {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public RouteCalculationSession calculateRoute(ArrayList<RoutePlanPoint> routePlanPoints, RouteCalculationOptions options, RouteCalculationListener listener) {
        return native_calculateRoute(this.nativeRef, routePlanPoints, options, listener);
    }

    private native RouteCalculationSession native_calculateRoute(long _nativeRef, ArrayList<RoutePlanPoint> routePlanPoints, RouteCalculationOptions options, RouteCalculationListener listener);

    private native void nativeDestroy(long nativeRef);
}
