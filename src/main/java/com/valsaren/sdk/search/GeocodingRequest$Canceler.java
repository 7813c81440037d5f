/*
 * Request$Canceler whose cancel and pointer-releasing destroy are both native methods working on
 * the pointer that NativePointerHolder keeps.
 */
package com.valsaren.sdk.search;

import mivono.android.navigationsystem.internal.NativePointerHolder;

class GeocodingRequest$Canceler extends NativePointerHolder implements Request$Canceler {
    protected GeocodingRequest$Canceler(long nativePtr) {
        super(nativePtr);
    }

    @Override
    public native void destroy(long nativePtr);

    @Override
    public native void cancel();
}
