/*
 * Each callback receives the id that a create method of ValsarenControl returned for the touched
 * marker.
 */
package evtavo;

/**
 * Touch events on markers that the user put on the map
 */
public interface ValsarenControl$UserItemsOnMapEventListener
{
	public void onUserMarkerClicked(long id);

	public void onUserMarkerLongPress(long id);

	public void onUserMarkerPressed(long id);

	public void onUserMarkerUnpressed(long id);
}
