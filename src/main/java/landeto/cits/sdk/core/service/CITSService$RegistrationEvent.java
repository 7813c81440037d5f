/*
 * EventBus message that bundles the server URL, the registration data and the settings;
 * CITSService keeps its current settings when serviceSettings is null, and compares baseUrl with
 * its own to decide whether an open socket is reused.
 */
package landeto.cits.sdk.core.service;

import landeto.cits.sdk.core.model.request.ServiceSettings;
import landeto.cits.sdk.core.model.request.UserData;
import landeto.cits.sdk.core.utils.Constants;

/**
 * Sticky request to connect to baseUrl and register the vehicle and device in userData.
 */
public class CITSService$RegistrationEvent {
	public final Constants.BaseURL baseUrl;
	public final UserData userData;
	public final ServiceSettings serviceSettings;

	public CITSService$RegistrationEvent(Constants.BaseURL baseUrl, UserData userData, ServiceSettings serviceSettings) {
		this.baseUrl = baseUrl;
		this.userData = userData;
		this.serviceSettings = serviceSettings;
	}
}
