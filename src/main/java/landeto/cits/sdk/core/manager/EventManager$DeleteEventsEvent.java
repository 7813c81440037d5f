/*
 * EventBus message that makes EventManager clear every stored event; the text is unused.
 */
package landeto.cits.sdk.core.manager;

//EventBus
public class EventManager$DeleteEventsEvent {
	public final String message;

	public EventManager$DeleteEventsEvent(String message) {
		this.message = message;
	}
}
