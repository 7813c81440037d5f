/*
 * Callback interface whose one method receives an int reason code for every camera move.
 */
package evtavo.internal;

/**
 * Told each time the map camera moves; the reason is a CameraMovementReason code.
 */
public interface CameraMovementListener
{
	void onMapCameraMoved(int movementReason);
}
