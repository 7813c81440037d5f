/*
 * Concrete TrafficIncidentOverlay, created only through create(), which stores the Context read by
 * attach() and iconFor().
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

public final class TrafficIncidentOverlayImpl extends TrafficIncidentOverlay {
	private Context overlayContext;

	private TrafficIncidentOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static TrafficIncidentOverlayImpl create(Context context) {
		return new TrafficIncidentOverlayImpl(context);
	}
}
