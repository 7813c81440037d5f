package landeto.cits.sdk.core.manager;

/**
 * Posted back once a location has been sent; RequestManager records the time on receipt.
 */
public class RequestManager$LocationWasSentEvent {
	public final String location;

	public RequestManager$LocationWasSentEvent(String location) {
		this.location = location;
	}
}
