package evtavo;

import android.graphics.Point;
import android.location.Location;

/**
 * Map events interface
 */
public interface ValsarenControl$MapControlEventListener 
{
    /**
     * Fires when user tap on map object
     * @param position Tap position in client coordinates 
     */
    public void onDoubleTapOnMap(Point position);

    /**
     * Fires when current behaviour is following of gps position and real current position and extrapolating position are different
     * @param newPosition Current position
     */
    public void onExtrapolatedPositionChanged(ValsarenControl$MapCoord newPosition);
	
    /**
     * Occurs when gps position updated
     * @param location
     * @param newPosition
     */
    public void onGpsPositionReceived(Location location, ValsarenControl$MapCoord newPosition);

    /**
     * Fires when user done long tap on map object
     * @param position
     */
    public void onLongPressOnMap(Point position);

    /**
     * Map moving iteration
     * @param currentPosition new Map center coordinates 
     */
    public void onMovingIteration(ValsarenControl$MapCoord currentPosition);
   
    /**
     * Map moving started
     */
    public void onMovingStarted();

    /**
     * Map moving stopped
     * @param currentPosition New Map center coordinates
     */
    public void onMovingStopped(ValsarenControl$MapCoord currentPosition);

    /**
     * Fires when user tap on poi
     * @param item selected POI item
     */
    public void onPoiSelected(ValsarenControl$PoiItem item);

    /**
     * Map rotating iteration
     * @param currentAngle New Map angle
     */
    public void onRotatingIteration(float currentAngle);
    
    /**
     * Map rotating started
     */
    public void onRotatingStarted();

    /**
     * Map rotating stopped
     * @param currentAngle New Map angle
     */
    public void onRotatingStopped(float currentAngle);

    /**
     * Fires when user tap on map object
     * @param position Tap position in client coordinates
     */
    public void onSingleTapOnMap(Point position);

    /**
     * Fires when current position status changed: when current position is set by gps timeout or it is restored
     * or current map orientation is changed and position lost it's direction (arrow) or it is restored.
     * @param isSnapped Indication whether current map position displays as point or as arrow
     */
    public void onSnappingChanged(boolean isSnapped);
   
    /**
     * Map scaling iteration
     * @param currentZoomLvl New zoom level 
     */
    public void onZoomingIteration(float currentZoomLvl);
    
    /**
     * Map scaling started
     */
    public void onZoomingStarted();

    /**
     * Map scaling stopped 
     * @param currentZoomLvl New zoom level
     */
    public void onZoomingStopped(float currentZoomLvl);
}
