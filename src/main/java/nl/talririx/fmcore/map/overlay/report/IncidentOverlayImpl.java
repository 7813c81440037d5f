/*
 * Concrete IncidentOverlay, created only through create(), which stores the Context used by
 * attach() and iconFor().
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

public final class IncidentOverlayImpl extends IncidentOverlay {
	private Context overlayContext;

	private IncidentOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static IncidentOverlayImpl create(Context context) {
		return new IncidentOverlayImpl(context);
	}
}
