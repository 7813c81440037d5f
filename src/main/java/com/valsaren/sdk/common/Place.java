package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativePointerHolder;

import java.util.Locale;

/**
 * Defines a place (a city, POI, etc.), with an exact location.
 */
public final class Place
extends NativePointerHolder
{
    /**
     * \param coordinates initial location of this place
     */
    public Place(MapCoordinates coordinates)
    {
        // This path skips initPoiData; getPoiData loads the POI data when it is read.
        super(create(coordinates));
    }

    protected Place(long ptr)
    {
        super(ptr);
        // Objects wrapping an existing native place load their POI data here too.
        initPoiData();
    }

    protected Place(long ptr, boolean setWeak)
    {
        super(ptr, setWeak);
        initPoiData();
    }

    /**
     * Gets the name of the place.
     */
    public native String getName();

    /**
     * Sets the name of the place.
     */
    public native void setName(String name);

    /**
     * Gets the location of the place.
     */
    public native MapCoordinates getCoordinates();

    /**
     * Sets the location of the place.
     */
    public native void setCoordinates(MapCoordinates location);

    /**
     * Gets the address of the place.
     */
    public native Address getAddress();

    /**
     * Sets the address of the place.
     */
    public native void setAddress(Address address);

    /**
     * Gets the type of the place, which can be city, POI, etc.
     */
    public PlaceType getType()
    {
        // The native int is used as an ordinal index, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        return PlaceType.fromInt(getTypeInt());
    }

    /**
     * Sets the place type.
     */
    public void setType(PlaceType type)
    {
        // A null type throws NullPointerException.
        setTypeInt(type.toInt());
    }

    /**
     * Gets the <tt>true</tt> if address is approximate (related to the city or
     * street center, for example), <tt>false</tt> if it's exact.
     */
    public native boolean isAddressApproximate();

    /**
     * Sets the approximation of the address.
     */
    public native void setAddressApproximate(boolean approximate);

    /** Gets all POI related data resided in internal POI data struct */
    public PoiData getPoiData()
    {
        // Reloads the value from the native object, since setPoiData writes only there.
        initPoiData();
        return poiData;
    }

    /** Sets POI related data on the native object */
    public native void setPoiData(PoiData poiData);

    private native int getPrimaryCategory();

    private native int[] getCategories();

    /**
     * Initializes "poiData" from the native object if this place is a POI.
     */
    private void initPoiData()
    {
        // Places other than POI keep the empty default: category 0 and no categories.
        if (getType() == PlaceType.POI)
        {
            poiData = new PoiData(getPrimaryCategory(), getCategories());
        }
    }

    @Override
    public native void destroy(long self);

    protected static native long create(MapCoordinates coordinates);

    private native int getTypeInt();

    private native void setTypeInt(int type);
    /**
     * Field initialisers run after super() and before the constructor body, so initPoiData
     * overwrites this default rather than being overwritten by it.
     */
    private PoiData poiData = new PoiData();

    @Override
    public String toString() {
        return String.format(Locale.US,
                "[(Place) Name: %s; type: %s; location: %s; "
                + "address: %s; is address approximate: %s]", getName(), getType(), getCoordinates(),
                getAddress(), isAddressApproximate());
    }
}
