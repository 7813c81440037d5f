package evtavo;

/**
 * Safety camera type
 *
 */
public enum ValsarenControl$SafetyCameraType
{	
    /**
     * Unknown camera type
     */
    Unknown(0),
    /**
     * Fixed camera
     */
    Fixed(1),
    
    /**
     * Mobile camera
     */
    Mobile(2),
    
    /**
     * Redlight camera
     */
    Redlight(3),
    
    /**
     * Camera on the redlight with speed flash
     */
    RedlightSpeed(4),
    
    /**
     * Camera works like speed on section measurer 
     */
    Average(5);
	
	private int value;
	private ValsarenControl$SafetyCameraType(int v) { this.value = v; }
	
	/**
	 * FromInt indexes by position, which equals each declared number. A negative code gives
	 * Unknown, and a code above 5 gives Average.
	 */
	public static ValsarenControl$SafetyCameraType FromInt(int type)
	{
		ValsarenControl$SafetyCameraType[] arr = ValsarenControl$SafetyCameraType.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
