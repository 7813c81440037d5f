package evtavo;

/**
 * Types of POI items that search can return
 */
public enum ValsarenControl$PoiType
{
    /**
     * Generic POI object
     */
    Point(0),

    /**
     * Address POI object
     */
    Address(1),

    /**
     * Postcode POI object
     */
    Postcode(2),

    /**
     * POI compact object from NMP
     */
    PoiCompact(3),

    /**
     * POI complete object from NMP
     */
    PoiComplete(4),
    
    /**
     * Google POI object from NMP
     */
    Google(5),
    
    /**
     * FourSquare compact POI object from NMP
     */
    FoursquareCompact(6),
    
    /**
     * FourSquare complete POI object from NMP
     */
    FoursquareComplete(7),
    
    /**
     * What3Words POI object
     */
    W3W(8),
    
    /**
     * Event object
     */
    EventInfo(9),
    
    /**
     * Tripad compact object from NMP
     */
    TripAdvisorCompact(10),
    
    /**
     * Tripad complete object from NMP
     */
    TripAdvisorComplete(11);
    
    @SuppressWarnings("unused")
	private int value;
    
    private ValsarenControl$PoiType(int v) { this.value = v; }
	
	/**
	 * Returns the ordinal, which matches each declared number only while the constants keep the
	 * order 0 to 11.
	 */
	public final int toInt()
	{
		return this.ordinal();
	}
	
	/**
	 * FromInt clamps the code, so a negative code gives Point and a code of 12 or more gives
	 * TripAdvisorComplete. New types must be appended at the end.
	 */
	public static ValsarenControl$PoiType FromInt(int type)
	{
		ValsarenControl$PoiType[] arr = values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
