/*
 * Carries one log line, which EventManager forwards to EventListHelper's external logging.
 */
package landeto.cits.sdk.core.manager;

//EventBus
public class EventManager$ExternalLog {
	public final String log;

	public EventManager$ExternalLog(String log) {
		this.log = log;
	}
}
