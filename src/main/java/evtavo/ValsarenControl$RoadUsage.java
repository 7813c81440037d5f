/*
 * Road usage kinds, each carrying an int code that equals its declaration position, so FromInt can
 * index values() and map codes back by clamping.
 */
package evtavo;

/**
 * Road usage
 */
public enum ValsarenControl$RoadUsage 
{
	/**
	 * Common road
	 */
	Common(0),
	
	/**
	 * Ramp
	 */
	Ramp(1),
	
	/**
	 * Roundabout
	 */
	Roundabout(2),
	
	/**
	 * Ferry way
	 */
	Ferry(3);
			
	private int value;
	
	private ValsarenControl$RoadUsage(int v) 
	{ 
		this.value = v; 
	}
	
	private ValsarenControl$RoadUsage(ValsarenControl$RoadUsage rc) 
	{ 
		this.value = rc.ToInt(); 
	}
	
	public final int ToInt() 
	{ 
		return this.value; 
	}
	
	public static ValsarenControl$RoadUsage FromInt(int type)
	{
		ValsarenControl$RoadUsage[] arr = ValsarenControl$RoadUsage.values();
		// Out-of-range codes clamp to the nearest end: -3 gives Common, 9 gives Ferry.
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
