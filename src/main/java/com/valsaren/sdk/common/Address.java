package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.Locale;

/**
 * Defines an address.
 */
public final class Address
extends NativePointerHolder
{
    /**
     * Creates an empty address object.
     */
    public Address()
    {
        // create() allocates the native address. The holder keeps the returned pointer for every
        // native getter and setter.
        super(create());
    }

    protected Address(long ptr)
    {
        super(ptr);
    }

    protected Address(long ptr, boolean setWeak)
    {
        super(ptr, setWeak);
    }

    /**
     * Gets the county to which the address is pointing.
     */
    public native String getCounty();

    /**
     * Gets the city to which the address is pointing.
     */
    public native City getCity();

    /**
     * Gets the street to which the address is pointing.
     */
    public native String getStreet();

    /**
     * Gets the number of the route to which the address is pointing.
     */
    public native String getRouteNumber();

    /**
     * Gets the number of the house to which the address is pointing.
     */
    public native String getHouseNumber();

    /**
     * Gets the postal code to which the address is pointing.
     */
    public native String getPostalCode();

    /**
     * Gets the hierarchy of admin regions to which the address is pointing.
     */
    public native String getAdminHierarchy();

    /**
     * Releases the native object behind the given pointer. Accessors must not be used after it
     * runs.
     */
    @Override
    public native void destroy(long self);

    private native static long create();

    /** Gets the country to which the address is pointing */
    public native Country getCountry();
    /** Gets the state to which the address is pointing */
    public native State getState();

    /**
     * The setters write straight into the native object. No value is cached on the Java side.
     */
    public native void setCounty(java.lang.String county);
    public native void setCity(City city);
    public native void setState(State state);
    public native void setCountry(Country country);
    public native void setHouseNumber(java.lang.String houseNumber);
    public native void setRouteNumber(java.lang.String routeNumber);
    public native void setStreet(java.lang.String street);
    public native void setPostalCode(java.lang.String postalCode);
    public native void setAdminHierarchy(java.lang.String adminHierarchy);

    @Override
    public String toString()
    {
        // Locale.US keeps the output independent of the device locale. Every field is read through
        // a native call, so the native object must still be alive.
        return String.format(Locale.US,
                "[(Address) Country: %s; postal code: %s state: %s; city: %s; street: " +
                        "%s; route number: %s; house number: %s; admin hierarchy: %s]",
                getCountry(), getPostalCode(), getState(), getCity(), getStreet(), getRouteNumber(),
                getHouseNumber(), getAdminHierarchy());
    }
}
