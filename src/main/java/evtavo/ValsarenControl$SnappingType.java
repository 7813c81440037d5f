package evtavo;

/**
 * The type of roads to which locator snaps current position
 */
public enum ValsarenControl$SnappingType 
{
	/**
	 * Snaps on all roads type
	 */
	AllRoads(0),
	
	/**
	 * Prefer driving roads if near point is exists
	 */
	PreferDriving(1),
	
	/**
	 * Snap only on driving roads
	 */
	DrivingOnly(2);
	
    private int value;
	
	private ValsarenControl$SnappingType(int v) 
	{ 
		this.value = v; 
	}
	
	public final int ToInt() 
	{ 
		return this.value; 
	}
	
	/**
	 * FromInt indexes by position, which equals each declared number. A negative code gives
	 * AllRoads, and a code above 2 gives DrivingOnly.
	 */
	public static ValsarenControl$SnappingType FromInt(int type)
	{
		ValsarenControl$SnappingType[] arr = ValsarenControl$SnappingType.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
