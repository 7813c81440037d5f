package evtavo;

import evtavo.mapreports.MapReportType;

/* Extended information about POI item */
public final class ValsarenControl$PoiItem 
{
	/**
	 * This is the handle to the native POI. It stays 0 for items made with the public constructor,
	 * which carry no native data.
	 */
	private long nativePointer = 0;
	
	public ValsarenControl$PoiItem()
	{}
	
	/**
	 * This constructor is private, so only native code or reflection can create an item bound to a
	 * handle.
	 */
	private ValsarenControl$PoiItem(long pointer)
	{
		nativePointer = pointer;
	}
	
	/**
	 * Release all native handles obtained from native part.
	 * After that PoiItem and all it subobjects are invalid.
	 */
	@Override
	public final native void finalize();
	
	/**
	 * Get the avatar url of the user
	 * @return
	 * 		Url to download avatar image.
	 */
	public final native String getUserAvatarPath();
	
	
	/**
	 * Return a list of poi description, http urls.
	 * May be empty.
	 * @return
	 * 		List with 0 or more http urls.
	 */
	public final native ValsarenControl$PoiItemUrl[] getUrls();
	
	/**
	 * Return a comment poi list.
	 * May be empty.
	 * @return
	 * 		Comment item list.
	 */
	public final native ValsarenControl$PoiItemComment[] getComments();
	
	/**
	 * Unique poi ID.
	 * @return
	 * 		string id
	 */
	public final native String getId();
	
	/**
	 * Location of this poi item
	 * @return
	 * 		POI location
	 */
	public final native ValsarenControl$MapCoord getLocation();
	
	/**
	 * POI name
	 * @return
	 * 		POI name
	 */
	public final native String getName();
	
	/**
	 * POI category id, that was chosen as primary.
	 * @return
	 * 		POI category id
	 */
	public final native int getPrimaryCategory();
	
	/**
	 * Is this POI item current user
	 * @return	
	 */
	public final native boolean isUser();
	
	/**
	 * Return a list of tracking urls for this poi. 
	 * @return
	 * 		Array of poi tracking urls
	 */
	public final native ValsarenControl$PoiItemUrl[] getTrackingUrls();
	
	
	/**
	 * Returns the raw native code; getMapReportType converts it to MapReportType.
	 */
	private native int GetMapReportType();
	
	/**
	 * Type of this map report
	 * @return
	 * 		Map report type
	 */
	public final MapReportType getMapReportType()
	{
		return MapReportType.fromInt( GetMapReportType());
	}
	
	/**
	 * Checks if this POI item is as map report
	 * @return
	 */
	public final native boolean isMapReport();
	
	/**
	 * Get list with phone numbers.
	 * May by empty.
	 * @return
	 * 		Array of phone number items
	 */
	public final native ValsarenControl$PoiItemPhoneNumber[] getPhoneNumbers();
	
	/**
	 * Get poi description
	 * @return
	 * 		Description
	 */
	public final native String getDescription();
	
	/**
	 * Return address data
	 * @return
	 */
	public final native ValsarenControl$Address getAddress();
	
	/**
	 * Defines whether address is approximate
	 * @return
	 */
	public final native boolean isAddressApproximate();
	
	/**
	 * Returns special offer data.
	 * @return
	 */
	public final native ValsarenControl$PoiItemSpecialOffer getSpecialOffer();
	
	
	/**
	 * Returns the raw native code; getType converts it to the enum.
	 */
	private native int GetPoiType();
	
	/**
	 * Get type of poi
	 * @return
	 */
	public final ValsarenControl$PoiType getType()
	{
		// FromInt clamps the code, so a negative code gives Point and a code above 11 gives
		// TripAdvisorComplete, without throwing.
		return ValsarenControl$PoiType.FromInt( GetPoiType() );	
	}
	
	/**
	 * Get a list of image urls for this poi item.
	 * May be empty if there are no images.
	 * @return
	 */
	public final native String[] getImageUrls();
	
	/**
	 * Get display address - first part of full address - this part is displayed in hints first row, before city and after poi name. 
	 * @return
	 */
	public final native String getDisplayAddress();
	
	/**
	 * Get area names, area to which poi belongs. 
	 * @return
	 */
	public final native String getAreaName();
	
	/**
	 * Get poi categories
	 * @return
	 */
	public final native int[] getCategories();

}
