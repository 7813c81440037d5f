package evtavo;

/**
 * Current coordinate snapping result
 */
public class ValsarenControl$SnappingResult
{    
    /**
     * Road point
     */
    public ValsarenControl$MapCoord coord;
    
    /**
     * Heading to point
     */
    public float heading;
    
    /**
     * true if it was successfully snapped
     */
    public boolean snapped;

    /**
     * Constructor
     */
    public ValsarenControl$SnappingResult() 
    {
        // Defaults are non-null: the coord starts at (0, 0), with zero heading and snapped false.
        this.coord = new ValsarenControl$MapCoord();
        this.heading = 0.0f;
        this.snapped = false;
    }
    
    /**
     * Constructor
     * @param coord
     * @param heading
     * @param snapped
     */
    public ValsarenControl$SnappingResult(ValsarenControl$MapCoord coord, float heading, boolean snapped)
    {
    	// The coord is stored by reference, not copied.
    	this.coord = coord;
    	this.heading = heading;
    	this.snapped = snapped;
    }
}
