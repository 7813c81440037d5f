package evtavo;

/**
 * Wraps native road data. The holder calls destroy once it has finished reading the road's name,
 * number, class, usage and scheme.
 */
public interface ValsarenControl$RoadInfo 
{
	
	/**
	 * Current road name
	 * @return
	 */
    public String getName();
    
    /**
     * Current road number
     * @return
     */
    public String getNumber();
    
    /**
     * Road class to which current road belongs to
     * @return
     */
    public ValsarenControl$RoadClass getRoadClass();
    
    /**
     * Usage of current road
     * @return
     */
    public ValsarenControl$RoadUsage getUsage();
    
    /**
     * Current road route number scheme type
     * @return
     */
    public ValsarenControl$RouteNumberSchemeType getRouteNumberSchemeType();
    
	/**
	 * Release native objects
	 */
	public void destroy();
    
}
