/*
 * Lets Java code poll and cancel a route calculation held by native code. Every status query, the
 * result and failure info accessors, getErrors and cancel pass nativeRef to a private native
 * method and return its value unchanged. The proxy caches nothing, so two calls to hasFinished can
 * return different values if the native state changes in between. The handle is freed once,
 * through _djinni_private_destroy or finalization.
 */
package com.valsaren.sdk.routecalculation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

final class RouteCalculationSession$CppProxy extends RouteCalculationSession {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private final long nativeRef;

    /**
     * Rejects a zero handle, so each session proxy that exists holds a nonzero nativeRef.
     */
    private RouteCalculationSession$CppProxy(long nativeRef) {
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
    public boolean hasFinished() {
        return native_hasFinished(this.nativeRef);
    }

    private native boolean native_hasFinished(long _nativeRef);

    @Override
    public boolean wasCanceled() {
        return native_wasCanceled(this.nativeRef);
    }

    private native boolean native_wasCanceled(long _nativeRef);

    @Override
    public boolean hasSucceeded() {
        return native_hasSucceeded(this.nativeRef);
    }

    private native boolean native_hasSucceeded(long _nativeRef);

    @Override
    public RouteCalculationResult getResult() {
        return native_getResult(this.nativeRef);
    }

    private native RouteCalculationResult native_getResult(long _nativeRef);

    @Override
    public boolean hasFailed() {
        return native_hasFailed(this.nativeRef);
    }

    private native boolean native_hasFailed(long _nativeRef);

    @Override
    public RouteCalculationFailureInfo getFailureInfo() {
        return native_getFailureInfo(this.nativeRef);
    }

    private native RouteCalculationFailureInfo native_getFailureInfo(long _nativeRef);

    @Override
    public ArrayList<RouteCalculationError> getErrors() {
        return native_getErrors(this.nativeRef);
    }

    private native ArrayList<RouteCalculationError> native_getErrors(long _nativeRef);

    /**
     * Forwards the cancel request. wasCanceled reads its effect back from native code rather than
     * from any Java state.
     */
    @Override
    public void cancel() {
        native_cancel(this.nativeRef);
    }

    private native void native_cancel(long _nativeRef);

    private native void nativeDestroy(long nativeRef);
}
