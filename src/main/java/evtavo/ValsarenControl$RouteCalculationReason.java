package evtavo;

/**
 * Type of routes reason
 */
public enum ValsarenControl$RouteCalculationReason
{
	/**
	 * New route plan
	 */
	NewRoutePlan(0),
	
	/**
	 * Re routing
	 */
	Rerouting(1),
	
	/**
	 * Re routing caused by traffic
	 */
	ReroutingCausedByTraffic(2);
	
	private int value;
	private ValsarenControl$RouteCalculationReason(int v) { this.value = v; }
	
	public final int ToInt() { return this.value; }
	
	/**
	 * FromInt indexes by position, which equals each declared number. A negative code gives
	 * NewRoutePlan, and a code above 2 gives ReroutingCausedByTraffic.
	 */
	public static ValsarenControl$RouteCalculationReason FromInt(int type)
	{
		ValsarenControl$RouteCalculationReason[] arr = ValsarenControl$RouteCalculationReason.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
