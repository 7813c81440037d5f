/*
 * Settings object whose state lives in native code. Each getter and setter passes the stored
 * native handle to a matching native method, so no setting value is kept on the Java side. The
 * native object is released at most once, either through an explicit destroy call or from
 * finalization.
 */
package com.valsaren.sdk.routenavigation;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Interface for passing guidance settings.
 */
public final class GuidanceSettings$CppProxy implements GuidanceSettings
{
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private GuidanceSettings$CppProxy(long nativeRef)
    {
        // A zero handle is rejected with a RuntimeException, so a proxy can never be built around
        // it.
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    public void _djinni_private_destroy()
    {
        // getAndSet flips the flag atomically, so nativeDestroy runs only for the first caller,
        // even when destroy is called repeatedly, concurrently, or again by the finalizer.
        if (!destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    /**
     * Releases the native object when the owner never called destroy; the shared flag keeps this
     * from releasing it a second time.
     */
    protected void finalize() throws Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    @Override
    public GuidanceOutput getGuidanceOutput()
    {
        return native_getGuidanceOutput(this.nativeRef);
    }
    private native GuidanceOutput native_getGuidanceOutput(long _nativeRef);

    @Override
    public void setGuidanceOutput(GuidanceOutput guidanceOutput)
    {
        native_setGuidanceOutput(this.nativeRef, guidanceOutput);
    }
    private native void native_setGuidanceOutput(long _nativeRef, GuidanceOutput guidanceOutput);

    @Override
    public String getLocale()
    {
        return native_getLocale(this.nativeRef);
    }
    private native String native_getLocale(long _nativeRef);

    @Override
    public void setLocale(String locale)
    {
        native_setLocale(this.nativeRef, locale);
    }
    private native void native_setLocale(long _nativeRef, String locale);

    @Override
    public ArrayList<String> getSupportedLocales()
    {
        return native_getSupportedLocales(this.nativeRef);
    }
    private native ArrayList<String> native_getSupportedLocales(long _nativeRef);

    @Override
    public GuidanceDistanceUnits getDistanceUnits()
    {
        return native_getDistanceUnits(this.nativeRef);
    }
    private native GuidanceDistanceUnits native_getDistanceUnits(long _nativeRef);

    @Override
    public void setDistanceUnits(GuidanceDistanceUnits units)
    {
        native_setDistanceUnits(this.nativeRef, units);
    }
    private native void native_setDistanceUnits(long _nativeRef, GuidanceDistanceUnits units);

    private native void nativeDestroy(long nativeRef);
}
