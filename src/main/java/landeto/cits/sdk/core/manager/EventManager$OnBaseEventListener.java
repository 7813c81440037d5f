package landeto.cits.sdk.core.manager;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.model.response.special.ErrorType;

/**
 * Implemented by the app to follow the event list: additions, changes, deletions, full clears,
 * errors and socket state.
 */
public interface EventManager$OnBaseEventListener {
	/**
	 * Once the event is added then this method will be called with the custom event as a model object
	 *
	 * @param baseEvent added event
	 */
	void added(BaseEvent baseEvent) throws Throwable;

	/**
	 * Once the event is modified then this method will be called with the updated event
	 *
	 * @param baseEvent changed event
	 */
	void changed(BaseEvent baseEvent);

	/**
	 * Once the event is deleted then this method will be called with the deleted object
	 *
	 * @param baseEvent deleted event
	 */
	void deleted(BaseEvent baseEvent);

	/**
	 * Once the events are deleted then this method will be called
	 */
	void deleteAll();

	/**
	 * This method will be called if any error will appear here
	 *
	 * @param errorType type of happened error
	 */
	void error(ErrorType errorType);

	/**
	 * Socket state callbacks, relayed from EventManager's OnWebSocketConnect and
	 * OnWebSocketDisconnect events.
	 */
	void onWebSocketConnect();

	void onWebSocketDisconnect();

	/**
	 * Receives text posted as EventManager$ExternalLog.
	 */
	void logExternal(String log);
}
