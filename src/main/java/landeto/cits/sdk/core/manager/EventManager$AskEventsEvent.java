/*
 * EventBus message that makes EventManager post its short event list back.
 */
package landeto.cits.sdk.core.manager;

//EventBus
public class EventManager$AskEventsEvent {
	public final String message;

	public EventManager$AskEventsEvent(String message) {
		this.message = message;
	}
}
