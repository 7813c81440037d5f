package evtavo;

/**
 * Poi manager events listener interface
 */
public interface ValsarenControl$PoiEventListener 
{
	/**
	 * Event fired when poi categories are updated
	 */
	public void onPoiCategoriesUpdated();
	
}
