/*
 * Callback object passed to ValsarenControl.getFullPoiInfo together with the item to complete.
 */
package evtavo;

/**
 * Receives the POI given to getFullPoiInfo once its details have been read.
 */
public abstract class ValsarenControl$FullPoiInfoCallback
{
	public abstract void onFullPoiInfoReceived(ValsarenControl$PoiItem item);
}
