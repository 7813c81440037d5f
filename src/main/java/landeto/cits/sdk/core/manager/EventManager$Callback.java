/*
 * Carries a raw JSON string, which EventManager parses and hands to EventListHelper.
 */
package landeto.cits.sdk.core.manager;

public class EventManager$Callback {
	public final String message;

	public EventManager$Callback(String message) {
		this.message = message;
	}
}
