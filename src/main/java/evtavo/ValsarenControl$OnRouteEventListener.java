package evtavo;

/**
 * Events on route interface
 *
 */
public interface ValsarenControl$OnRouteEventListener 
{
	
	/**
	 * Occurs when destination point is reached
	 * @param isViaPoint
	 */
	public void onArrivalPointReached(boolean isViaPoint);
	
    /**
     * Occurs when demo route is finished
     */
	public void onDemoRouteFinished();
	
    /**
     * Occurs when demo route is started
     */
	public void onDemoRouteStarted();
	
    /**
     * Creates directions list on route
     * @param list
     */
	public void onDirectionListCreated(ValsarenControl$DirectionList list);
	
    /**
     * Occurs when direction on route is updated
     * @param currentType Type of current direction
     * @param nextType Type of next direction
     * @param distanceToDirection Distance to next direction in meters
     * @param distanceToDestination Distance to the end of route in meters
     * @param timeToDestination Expected time of arrival to destination point
     * @param currRoad Current road name or number
     * @param speed Current vehicle speed in km/h
     * @param speedLimit Current speed limit
     * @param passedDistanceFromLastNotification Distance passed on route for this notification
     * @param notificationTime Time of this notification
     */
	public void onDirectionUpdated(ValsarenControl$DirectionType currentType, ValsarenControl$DirectionType nextType, int distanceToDirection, int distanceToDestination, 
    								int timeToDestination, String currRoad, float speed, float speedLimit, float passedDistanceFromLastNotification, 
    								long notificationTime);
	
    /**
     * Occurs when pass way point on route
     */
	public void onWaypointPassed();
	
}
