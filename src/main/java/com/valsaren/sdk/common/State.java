package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.Locale;

public final class State
extends NativePointerHolder
{


    /**
     * Creates a state object that defines state within a country.
     * Use overloaded constructor to initialize both state code and name.
     * \param stateCode  state code
     */
    public State(String stateCode)
    {
        // The state name defaults to the empty string.
        this(stateCode, "");
    }

    /**
     * Creates a state object that defines state within a country.
     * You can use overloaded constructor to leave state name empty.
     * \param stateCode  state code
     * \param stateName  name of the state
     */
    public State(String stateCode, String stateName)
    {
        // The native state is created from both values, and the holder keeps the returned pointer.
        super(create(stateCode, stateName));
    }

    protected State(long ptr)
    {
        super(ptr);
    }

    protected State(long ptr, boolean setWeak)
    {
        super(ptr, setWeak);
    }

    /**
     * Gets state code.
     */
    public native String getCode();

    /**
     * Sets state code.
     */
    public native void setCode(java.lang.String stateCode);

    /**
     * Gets the name of the state (optional).
     */
    public native String getName();

    /**
     * Sets state name.
     */
    public native void setName(java.lang.String stateName);

    @Override
    public native void destroy(long self);

    @Override
    public String toString() {
        // Both values are read from the native object on every call.
        return String.format(Locale.US, "[(State) Code: %s; name: %s]", getCode(), getName());
    }

    /**
     * Returns the raw native pointer that the constructors hand to the holder.
     */
    public static native long create(java.lang.String stateCode, java.lang.String stateName);

}
