/*
 * EventBus message with one position; CITSService stores it as the last location and uploads it.
 */
package landeto.cits.sdk.core.service;

import android.location.Location;

/**
 * A position to upload; null positions are not sent.
 */
public class CITSService$LocationEvent {
	public final Location location;

	public CITSService$LocationEvent(Location location) {
		this.location = location;
	}
}
