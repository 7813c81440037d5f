package evtavo;

public interface ValsarenPrivateApi
{
	void setSnappingDebugEnabled(boolean enable);

	boolean isSnappingDebugEnabled();

	void setNmeaEnabled(boolean enable);
	
	boolean isNmeaEnabled();

	/**
	 * Results arrive through the callback: onPoiLookupItemAdded for each item, then
	 * onPoiLookupFinished once. The callback's cancelLookup stops the search.
	 */
	public void startPoiSearch(ValsarenPrivateApi$PrivatePoiLookupCallback callback, String text, ValsarenControl$MapCoord currentLocation, ValsarenPrivateApi$PoiGroup group, int radius, double rectWidthFactor);

	public void startPoiSearchAlongTheRoute(ValsarenPrivateApi$PrivatePoiLookupCallback callback, String text, ValsarenPrivateApi$PoiGroup group, int radius, double rectWidthFactor);
	
	/**
	 * Reloads and applies the current color scheme.
	 */
	public void reloadColorScheme();
	
	/**
	 * Saves the current track.
	 */
	public void saveCurrentTrack();
	
	public void setGpsFilterEnabled(boolean enabled);
	
	public boolean isGpsFilterEnabled();
	
	/**
	 * Sets the application vendor id.
	 */
	public void setApplicationVendorId(String vendorIdString);
	
	/**
	 * Retrieve advertisement key for a specific type of banner
	 * @param type Banner type.
     * @return Advertisement key.
     */
	public String getAdvertisementKey(ValsarenPrivateApi$AdBannerType type);
	
	public void setOfflineTrackingEnabled(boolean enable);
	
	public boolean isOfflineTrackingEnabled();

	public void setIgnoreAlternativesForShortRoutes(boolean ignore);

	public boolean isDrivingBuddyEnabled();

	/**
	 * The outcome arrives through the listener's onResponse or onFailure. The listener's
	 * cancelOperation stops the operation.
	 */
	public void shareMyRide(int eta, String destination, boolean crossHair, int startPoint, ValsarenControl$MapCoord[] nodes, ValsarenPrivateApi$ShareMyRideListener listener);
	
	/**
	 * Takes screenshot with navigation.
	 * @param screenshotCallback Callback for active operation. Returns bitmap.
	 */
	public void makeScreenshot(ValsarenPrivateApi$ScreenshotCallback screenshotCallback);

	/**
	 * Retrieves google api key
     */
	public String getGoogleApiKey();
}
