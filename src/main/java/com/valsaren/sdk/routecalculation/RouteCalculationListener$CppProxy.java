/*
 * Forwards route calculation callbacks from Java to a listener object held by native code, which
 * it addresses through a long handle. Each listener method passes the stored handle and its
 * argument to the private native method of the same name. The handle is released once, either by
 * an explicit _djinni_private_destroy call or by finalization.
 */
package com.valsaren.sdk.routecalculation;

import java.util.concurrent.atomic.AtomicBoolean;

final class RouteCalculationListener$CppProxy extends RouteCalculationListener {
    /**
     * Set by the first destroy call. Because getAndSet checks and sets in one atomic step,
     * concurrent destroy and finalize calls release the handle at most once.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private final long nativeRef;

    private RouteCalculationListener$CppProxy(long nativeRef) {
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
    public void onRouteCalculationSucceeded(RouteCalculationResult routeCalculationResult) {
        native_onRouteCalculationSucceeded(this.nativeRef, routeCalculationResult);
    }

    private native void native_onRouteCalculationSucceeded(long _nativeRef, RouteCalculationResult routeCalculationResult);

    @Override
    public void onRouteCalculationFailed(RouteCalculationFailureInfo routeCalculationFailureInfo) {
        native_onRouteCalculationFailed(this.nativeRef, routeCalculationFailureInfo);
    }

    private native void native_onRouteCalculationFailed(long _nativeRef, RouteCalculationFailureInfo routeCalculationFailureInfo);

    @Override
    public void onNonFatalRouteCalculationErrorOccurred(RouteCalculationError routeCalculationError) {
        native_onNonFatalRouteCalculationErrorOccurred(this.nativeRef, routeCalculationError);
    }

    private native void native_onNonFatalRouteCalculationErrorOccurred(long _nativeRef, RouteCalculationError routeCalculationError);

    private native void nativeDestroy(long nativeRef);
}
