package evtavo;

/**
 * Route calculation statuses
 */
public enum ValsarenControl$RouteCalculationStatus 
{
	/**
	 * Nothing performed
	 */
	None(0),
	
	/**
	 * Started
	 */
	Started(1),
	
	/**
	 * Applied
	 */
	Applied(2),
	
	/**
	 * Ready to by applied
	 */
	ReadyToByApplied(3),
	
	/**
	 * Skipped
	 */
	Skipped(4),
	
	/**
	 * Failed (no route found)
	 */
	Failed_NoRouteFound(5),
	
	/**
	 * Failed (no current position)
	 */
	Failed_NoCurrentPosition(6),
	
	/**
	 * Failed (no road near point)
	 */
	Failed_NoRoadNearWaypoint(7),
	
	/**
	 * Failed (server is unreachable)
	 */
	Failed_ServerUnreachable(8),
	
	/**
	 * Canceled
	 */
	Canceled(9);
	
	private int value;
	private ValsarenControl$RouteCalculationStatus(int v) { this.value = v; }
	
	public final int ToInt() { return this.value; }
	
	/**
	 * Only the four Failed_ values count as failures. Canceled and Skipped return false.
	 */
	public final boolean isFailed()
	{
		if( this == Failed_NoRouteFound || this == Failed_NoCurrentPosition 
				|| this == Failed_NoRoadNearWaypoint || this == Failed_ServerUnreachable )
		{
			return true;	
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * FromInt indexes by position, which equals each declared number. A negative code gives None,
	 * and a code of 10 or more gives Canceled.
	 */
	public static ValsarenControl$RouteCalculationStatus FromInt(int type)
	{
		ValsarenControl$RouteCalculationStatus[] arr = ValsarenControl$RouteCalculationStatus.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
