package evtavo;

/**
 * NotificationManager events listener interface
 */
public interface ValsarenControl$NotificationManagerEventListener 
{
	/**
	 * Occurs when closing safety camera alert
	 */
	public void onCloseSafetyCameraAlert();
	
	/**
	 * Occurs when showing new safety camera alert
	 * @param distance
	 * @param type
	 */
	public void onNewSafetyCameraAlert(float distance, ValsarenControl$SafetyCameraType type);
	
}
