package evtavo;

import java.util.Locale;

/**
 * Represents some geographic coordinate
 *
 */
public final class ValsarenControl$MapCoord
{
    /**
     * Longitude
     */
    public double lon;
    
    /**
     * Latitude
     */
    public double lat;
    
    /**
     * Constructor
     */
    public ValsarenControl$MapCoord() 
    {
    	// The no-argument coordinate is (0, 0), not an unset marker.
    	this(0.0, 0.0);
    }
    
    /**
     * Constructor
     * @param lon
     * @param lat
     */
    public ValsarenControl$MapCoord(double lon, double lat) 
    {
    	this.lon = lon;
    	this.lat = lat;
    }
    
    /**
     * Gets distance to.
     * @param pt
     * @return
     */
    public final double getDistanceTo(ValsarenControl$MapCoord pt)
    {
    	// pt must be non-null; the distance is computed natively from both coordinate pairs.
    	return GetDistanceBetween(this.lon, this.lat, pt.lon, pt.lat);
    }
    
    
    @Override
    public final String toString()
    {
    	// Latitude is printed first, the reverse of the constructor's order. Locale.US always
    	// gives a '.' decimal separator.
    	return String.format(Locale.US, "MapCoord(%.6f, %.6f)", this.lat, this.lon);
    }
    
    //TODO: Do not modify name because of the native call
    private native double GetDistanceBetween(double x1, double y1, double x2, double y2);
}
