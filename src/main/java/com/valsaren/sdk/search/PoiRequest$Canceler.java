/*
 * Request$Canceler for place searches, whose cancel and destroy are native methods acting on the
 * pointer that NativePointerHolder keeps.
 */
package com.valsaren.sdk.search;

import mivono.android.navigationsystem.internal.NativePointerHolder;

class PoiRequest$Canceler extends NativePointerHolder implements Request$Canceler {
    protected PoiRequest$Canceler(long nativePtr) {
        super(nativePtr);
    }

    @Override
    public native void destroy(long nativePtr);

    @Override
    public native void cancel();
}
