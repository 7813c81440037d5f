package evtavo;

import android.graphics.Rect;

/**
 * Route number scheme. Contains params for route number views on map.
 *
 */
public final class ValsarenControl$RouteNumberScheme
{    
    /**
     * Path to background image 
     */
    public String backgroundImagePath;
    
    /**
     * Text color
     */
    public int textColor;
    
    /**
     * Fixed border in image coordinates
     */
    public Rect fixedBorder;
    
    /**
     * Margin of text in current scheme
     */
    public Rect textPadding;
    
    /**
     * Min width to height ratio
     */
    public int minWidthToHeightRatio;
    
    /**
     * Constructor
     */
    public ValsarenControl$RouteNumberScheme()
    {
    }
    
    /**
     * Constructor
     * @param backgroundImagePath
     * @param textColor
     * @param border Fixed sizeable image border {x=left, y=top, width=right, height=bottom}
     * @param textPadding
     * @param minWidthToHeightRatio 
     */
    public ValsarenControl$RouteNumberScheme(String backgroundImagePath, int textColor, Rect border, Rect textPadding, int minWidthToHeightRatio)
    {
    	// Both Rect arguments are kept by reference, not copied, so changing them afterwards
    	// changes this scheme. The no-argument constructor leaves strings and Rects null.
    	this.backgroundImagePath = backgroundImagePath;
    	this.textColor = textColor;
    	this.fixedBorder = border;
    	this.textPadding = textPadding;
    	this.minWidthToHeightRatio = minWidthToHeightRatio;
    }

}
