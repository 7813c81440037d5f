package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.Locale;

/**
 * Defines properties of a <b>city</b>.
 */
public final class City
        extends NativePointerHolder
{
    /**
     * Creates the object that defines a city.
     * \param name  name of the city
     */
    public City(java.lang.String name)
    {
        // The native object is created with the given name. The other fields keep whatever
        // defaults the native side gives.
        super(create(name));
    }

    protected City(long ptr)
    {
        super(ptr);
    }

    protected City(long ptr, boolean setWeak)
    {
        super(ptr, setWeak);
    }

    /**
     * Gets the name of the city to which object is pointing.
     */
    public native String getName();

    /**
     * Gets the transliterated name which corresponds to <tt>getName</tt>
     */
    public native String getTransliteratedName();

    /**
     * Determines if the city is a capital.
     */
    public native boolean isCapital();

    /**
     * Returned as a raw int. There is no enum mapping on the Java side.
     */
    public native int getCityClass();

    public native void setName(java.lang.String name);
    public native void setTransliteratedName(java.lang.String transliteratedName);
    public native void setCapital(boolean capital);
    public native void setCityClass(int cityClass);
    @Override
    public native void destroy(long self);

    private native static long create(java.lang.String name);

    @Override
    public String toString()
    {
        // The int class and the boolean are both formatted with %s.
        return String.format(Locale.US, "[(City) Name: %s (%s); class: %s; is capital: %s]",
                getName(), getTransliteratedName(), getCityClass(), isCapital());
    }
}
