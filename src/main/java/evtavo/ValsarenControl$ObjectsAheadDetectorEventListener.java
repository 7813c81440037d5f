package evtavo;

/**
 * OAD events listener interface
 */
public interface ValsarenControl$ObjectsAheadDetectorEventListener 
{
	/**
	 * Occurs when new obstacle was detected
	 * @param type
	 * @param distanceInMeters
	 */
	public void onObstacleAhead(String type, float distanceInMeters);
	
    /**
     * Occurs when obstacle passed by current route
     */
	public void onObstaclePassed();
}
