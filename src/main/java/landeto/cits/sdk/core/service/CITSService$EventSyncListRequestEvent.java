/*
 * EventBus message with the held events; CITSService sends them with the vehicle id and its last
 * position, which stays null until a position arrives.
 */
package landeto.cits.sdk.core.service;

import landeto.cits.sdk.core.model.response.generalObjects.ShortEvent;

import java.util.ArrayList;

/**
 * The events the app holds, sent to the server as an EventSyncRequest.
 */
public class CITSService$EventSyncListRequestEvent {
	public final ArrayList<ShortEvent> events;

	public CITSService$EventSyncListRequestEvent(ArrayList<ShortEvent> events) {
		this.events = events;
	}
}
