/*
 * Callback for engine GPS status changes; PositionManager's ListenerAdapter implements it.
 */
package evtavo;

public interface ValsarenControl$GpsStatusListener
{
	public void onGpsStatusChanged(ValsarenControl$GpsStatus status);
}
