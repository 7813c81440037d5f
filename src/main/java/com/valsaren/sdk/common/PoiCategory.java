package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativePointerHolder;

/**
 * Defines a POI category, which can be primary or intermediate.
 */
public final class PoiCategory
extends NativePointerHolder
{
    /**
     * There is no public constructor. Instances only come from the native side through a pointer.
     */
    protected PoiCategory(long ptr)
    {
        super(ptr);
    }

    protected PoiCategory(long ptr, boolean setWeak)
    {
        super(ptr, setWeak);
    }

    /**
     * Gets the localized name of poi category.
     */
    public native String getName();

    /**
     * Gets the internal identifier of category.
     */
    public native int getId();

    /**
     * Gets the minimum zoom level with which objects from this
     * category are indicated on the map.
     */
    public native int getZoomLevel();

    /**
     * Checks if this category should be displayed on the map.
     */
    public native boolean shouldDisplayOnMap();

    /**
     * The setters change the native category directly.
     */
    public native void setZoomLevel(int zoomLevel);
    public native void setShouldDisplayOnMap(boolean value);

    /**
     * Releases the native object. Getters and setters must not be used afterwards.
     */
    @Override
    public native void destroy(long self);
}
