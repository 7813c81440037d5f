/*
 * EventBus flag from which CITSService, in NORMAL mode, starts or stops its position timer.
 */
package landeto.cits.sdk.core.service;

/**
 * Sticky switch of the periodic position (floating car data) uploads.
 */
public class CITSService$ServiceFcdEvent {
	public final boolean enabled;

	public CITSService$ServiceFcdEvent(boolean enabled) {
		this.enabled = enabled;
	}
}
