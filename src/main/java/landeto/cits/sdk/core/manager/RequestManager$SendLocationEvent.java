package landeto.cits.sdk.core.manager;

/**
 * EventBus message that makes RequestManager fetch and send the current location.
 */
public class RequestManager$SendLocationEvent {
	public final String message;

	public RequestManager$SendLocationEvent(String message) {
		this.message = message;
	}
}
