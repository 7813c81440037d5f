package evtavo;

/**
 * A status update carries both its reason and an isFinal flag. Because isFailed covers only the
 * Failed_ statuses, Canceled needs its own check.
 */
public interface ValsarenControl$RouteEventsListener 
{
	/**
	 * Occurs when rerouting by traffic succeeded
	 * @param isApplied
	 * @param timeGainInSeconds
	 * @param distanceGainInMeters
	 */
	public void onReroutingByTrafficSucceeded(boolean isApplied, int timeGainInSeconds, int distanceGainInMeters);
	
	/**
	 * Occurs when started calculating route
	 * @param reason
	 */
	public void onRouteCalculationStarted(ValsarenControl$RouteCalculationReason reason);
	
	/**
	 * Occurs on route calculation status updated
	 * @param status					Status of route calculation
	 * @param reason					Reason of route calculation
	 * @param calculatedRoutesCount		Calculated routes count
	 * @param isFinal					Is final
	 * @param skippedWaypointIndexes	Skipped waypoint indexes
	 */
	public void onRouteCalculationStatusUpdated(ValsarenControl$RouteCalculationStatus status, ValsarenControl$RouteCalculationReason reason, int calculatedRoutesCount, boolean isFinal, int[] skippedWaypointIndexes);
	
	/**
	 * Occurs on route cleared
	 */
	public void onRouteCleared();
}
