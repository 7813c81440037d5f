package evtavo;

/**
 * Rectangle in geographic coordinates
 */
public final class ValsarenControl$MapRectangle
{
    /**
     * Rectangle top limit
     */
    public double maxLat;
    
    /**
     * Rectangle bottom limit
     */
    public double minLat;
    
    /**
     * Rectangle right limit
     */
    public double maxLon;
    
    /**
     * Rectangle left limit
     */
    public double minLon;
    
    /**
     * Constructor
     */
    public ValsarenControl$MapRectangle() 
    {
        // A default rectangle is the single point (0, 0). A union with it always stretches to
        // include that point.
        this.maxLat = 0.0;
        this.minLat = 0.0;
        this.maxLon = 0.0;
        this.minLon = 0.0;
    }
    
    /**
     * Constructor
     * @param left
     * @param bottom
     * @param right
     * @param top
     */
    public ValsarenControl$MapRectangle(double left, double bottom, double right, double top) 
    {
        // The argument order left, bottom, right, top maps to minLon, minLat, maxLon, maxLat.
        this.minLon = left;
        this.minLat = bottom;
        this.maxLon = right;
        this.maxLat = top;
    }
    
    /**
     * Gets the coordinate to rectangle center 
     * @return
     */
    public final ValsarenControl$MapCoord getCenter()
    {
    	// This is a plain average of the limits. For example, lons 10 and 20 with lats 40 and 50
    	// give (15, 45).
    	return new ValsarenControl$MapCoord((maxLon+minLon)*0.5, (maxLat+minLat)*0.5);
    }
    
    /**
     * Gets union of two rectangles
     * @param other
     * @return
     */
    public final ValsarenControl$MapRectangle GetUnionWith(ValsarenControl$MapRectangle other)
    {
    	// Returns a new rectangle that bounds both inputs; neither input is changed. other must be
    	// non-null.
    	return new ValsarenControl$MapRectangle( 
    			Math.min(this.minLon, other.minLon),
                Math.min(this.minLat, other.minLat),
                Math.max(this.maxLon, other.maxLon),
                Math.max(this.maxLat, other.maxLat) );        
    }	
}
