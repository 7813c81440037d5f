/*
 * Forwards RouteVisualizer calls to a native object identified by nativeRef, and frees that object
 * when it is destroyed or finalized.
 */
package com.valsaren.sdk.routevisualization;

import java.util.concurrent.atomic.AtomicBoolean;

final class RouteVisualizer$CppProxy extends RouteVisualizer
{
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;

    private RouteVisualizer$CppProxy(long nativeRef)
    {
        // A zero handle is rejected, so every proxy refers to a real native object.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public final void _djinni_private_destroy()
    {
        // getAndSet checks and marks in one atomic step, so if an explicit call races finalize,
        // the handle is still freed only once.
        boolean destroyed = this.destroyed.getAndSet(true);
        if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected final void finalize() throws Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public final void performRequest(RouteVisualizerRequest request)
    {
        native_performRequest(this.nativeRef, request);
    }
    private native void native_performRequest(long _nativeRef, RouteVisualizerRequest request);

    private native void nativeDestroy(long nativeRef);
}
