package evtavo;

/**
 * Distances are in meters, times in seconds and speeds in km/h, as the getter names state. destroy
 * releases native objects, so the holder calls it once it has finished with the instance.
 */
public interface ValsarenControl$NavigationInfo 
{
	
	/**
	 * Type of calculated direction
	 * @return
	 */
	public ValsarenControl$DirectionType getDirectionType();
	
	/**
	 * The total distance to destination in meters
	 * @return
	 */
	public int getDistanceToDestinationInMeters();
	
	/**
	 * The distance to next calculated direction in meters
	 * @return
	 */
	public int getDistanceToDirectionInMeters();
	
	/**
	 * The total time left to destination in seconds
	 * @return
	 */
	public int getTimeToDestinationInSeconds();
	
	/**
	 * Get the current code of country. iso 3 symbols
	 * @return
	 */
	public String getCountryCode();
	
	/**
	 * Current roundabout angle in degrees
	 * @return
	 */
	public int getRoundAboutAngleInDegrees();
	
	/**
	 * Current roundabout exit number
	 * @return
	 */
	public int getRoundAboutExitNumber();
	
	/**
	 * Motorway exit number
	 * @return
	 */
	public String getMotorwayExitNumber();
	
	/**
	 * Current speed limit
	 * @return
	 */
	public int getSpeedLimitInKmH();
	
	/**
	 * Current speed of vehicle
	 * @return
	 */
	public int getSpeedInKmH();
	
	/**
	 * Get info of road where vehicle currently moving
	 * @return
	 */
	public ValsarenControl$RoadInfo getCurrentRoadInfo();

	/**
	 * Get info of next road
	 * @return
	 */
	public ValsarenControl$RoadInfo getNextRoadInfo();

    /**
     * Returns true if we downloaded the traffic info used in routing for current route. 
     * @return
     */
	public boolean isTrafficInfoDownloadFinished();
	
	/**
	 * Get passed distance in meters
	 * @return
	 */
	public int getPassedDistanceInMeters();
	
	/**
	 * Release native objects
	 */
	public void destroy();
	
}
