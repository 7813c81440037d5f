/*
 * EventBus message whose string CITSService passes to the socket unchanged.
 */
package landeto.cits.sdk.core.service;

/**
 * A ready JSON request (parking, route or event confirmation) to send over the socket as is.
 */
public class CITSService$ParkingEvent {
	public final String message;

	public CITSService$ParkingEvent(String message) {
		this.message = message;
	}
}
