package evtavo;

/**
 * Measurement unit format width
 *
 */
public enum ValsarenControl$UnitFormatWidth 
{
	/**
	 * Wide metrics (Meters/Miles)
	 */
	Wide,
	
	/**
	 * Short metrics (m/mi)
	 */
	Short,
	
	/**
	 * Narrow metrics (M/Mi)
	 */
	Narrow;
	
	private static final ValsarenControl$UnitFormatWidth[] values = values();
    public final int ToInt() { return ordinal(); }
    /**
     * The int is the ordinal. Values outside 0 to 2 clamp to Wide or Narrow rather than throwing.
     */
    public static ValsarenControl$UnitFormatWidth FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
