package evtavo;

/**
 * Speed units
 *
 */
public enum ValsarenControl$SpeedUnits 
{
	/**
	 * Kilometers per hour
	 */
	KilometersPerHour,
	
	/**
	 * Miles per hour
	 */
	MilesPerHour,
	
	/**
	 * Meters per second
	 */
	MetersPerSecond;
	
	private static final ValsarenControl$SpeedUnits[] values = values();
    public final int ToInt() { return ordinal(); }
    /**
     * The int is the ordinal. Values outside 0 to 2 clamp to KilometersPerHour or MetersPerSecond.
     */
    public static ValsarenControl$SpeedUnits FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
