package evtavo;

/**
 * Hud events listener interface
 */
public interface ValsarenControl$HudEventsListener 
{
	
	/**
	 * Occurs when country iso code changed
	 * @param code
	 */
	public void onCountryIso3CodeChanged(String code);
	
	/**
	 * Occurs when is gps enable changed
	 * @param isGpsOn
	 */
	public void onIsGpsEnabledChanged(boolean isGpsOn);
	
	/**
	 * Occurs when is night mode changed
	 * @param isNightMode 
	 */
	public void onIsNightModeChanged(boolean isNightMode);
	
	/**
	 * Occurs when is rerouting changed
	 * @param isRerouting
	 */
	public void onIsReroutingChanged(boolean isRerouting);
	
	/**
	 * Occurs when iis secondary display connected
	 * @param isConnected
	 */
	public void onIsSecondaryDisplayConnectedChanged(boolean isConnected);
	
	/**
	 * Occurs when navigation info updated
	 */
	public void onNavigationInfoUpdated();
	
	/**
	 * Occurs when should draw traffic on map changed
	 * @param should
	 */
	public void onShouldDrawTrafficOnMapChanged(boolean should);
	
}
