/*
 * EventBus message reporting that the socket disconnected; EventManager ignores its text.
 */
package landeto.cits.sdk.core.manager;

//EventBus
public class EventManager$OnWebSocketDisconnect {
	public final String message;

	public EventManager$OnWebSocketDisconnect(String message) {
		this.message = message;
	}
}
