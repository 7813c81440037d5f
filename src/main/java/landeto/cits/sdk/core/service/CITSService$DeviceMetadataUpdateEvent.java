/*
 * EventBus message carrying new UserData; CITSService stores it and sends a metadata update built
 * from its vehicle and device fields.
 */
package landeto.cits.sdk.core.service;

import landeto.cits.sdk.core.model.request.UserData;

/**
 * Sticky request to send changed vehicle or device data of a registered session.
 */
public class CITSService$DeviceMetadataUpdateEvent {
	public final UserData userData;

	public CITSService$DeviceMetadataUpdateEvent(UserData userData) {
		this.userData = userData;
	}
}
