package evtavo;

/**
 * Class of road being moved now
 *
 */
public enum ValsarenControl$RoadClass 
{
	
	/**
	 * Undefined
	 */
	Undefined(0),
	
	/**
	 * Motorway
	 */
	Motorways(1),
	
	/**
	 * National road
	 */
	PrimaryARoads(2),
	
	/**
	 * Principal road
	 */
	SecondaryARoads(3),
	
	/**
	 * Country road
	 */
	BRoads(4),
	
	/**
	 * Other road
	 */
	Unclassified(5);
	
	private int value;
	
	private ValsarenControl$RoadClass(int v) 
	{ 
		this.value = v; 
	}
	
	private ValsarenControl$RoadClass(ValsarenControl$RoadClass rc) 
	{ 
		this.value = rc.ToInt(); 
	}
	
	public final int ToInt() 
	{ 
		return this.value; 
	}
	
	/**
	 * FromInt indexes by position, which equals each declared number. For example, -1 gives
	 * Undefined and 7 gives Unclassified.
	 */
	public static ValsarenControl$RoadClass FromInt(int type)
	{
		ValsarenControl$RoadClass[] arr = ValsarenControl$RoadClass.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
