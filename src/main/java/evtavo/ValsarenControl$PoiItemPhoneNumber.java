package evtavo;

import mivono.android.navigationsystem.internal.NativePointerHolder;

public final class ValsarenControl$PoiItemPhoneNumber extends NativePointerHolder
{
	/**
	 * Wraps a native phone number handle, stored by NativePointerHolder.
	 */
	protected ValsarenControl$PoiItemPhoneNumber(long pointer)
	{
		super(pointer);
	}
	
	/**
	 * Returns the raw native code; getType converts it to PhoneType.
	 */
	private native int getTypeInt();

    /**
     * Gets the type of this phone number
     * @return
     */
	public final ValsarenControl$PhoneType getType()
	{
		// PhoneType.fromInt does not clamp, so a native code outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException here.
		return ValsarenControl$PhoneType.fromInt( getTypeInt() );
	}
    
    /**
     * Gets the description of this phone number on the current UI Language.
     * @return	String with description.
     */
    public final native String getDescription();

    /**
     * Gets the Country Calling Code for this phone number.
     * Ex. 1 for USA, 20 for Egypt, 370 for Lithuania, 972 for Israel
     * @return USA, Hungary and others may have several numbers to call in different cities.
     */
    public final native int getCountryCode();

    /**
     * Gets the Formatted National Number of the phone number.
     * A phone stored in international format is returned in formatted national form.
     * NOTE: if you don't need the national format, just get the "NationalNumber" field.
     * @return E.164 format is prefered, but it may be differently formatted
     */
    public final native String getFormattedNumber();

    /**
     * Gets CountryCodeISO2AlphaRegionCode. region is set using ShortName
     * ISO2 language code, the value can be null or empty string.
     * @return
     */
    public final native String getRegion();

    /**
     * Get the National significant number. Doesn't contain country prefixes in field.
     * @return
     */
    public final native String getNationalNumber();

	/**
	 * This is the native release hook for this phone number's handle. The getters read through the
	 * same handle.
	 */
	@Override
	public final native void destroy(final long pointer);
}
