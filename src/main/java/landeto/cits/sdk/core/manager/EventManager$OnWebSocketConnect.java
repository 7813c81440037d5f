/*
 * EventBus message reporting that the socket connected; EventManager ignores its text.
 */
package landeto.cits.sdk.core.manager;

//EventBus
public class EventManager$OnWebSocketConnect {
	public final String message;

	public EventManager$OnWebSocketConnect(String message) {
		this.message = message;
	}
}
