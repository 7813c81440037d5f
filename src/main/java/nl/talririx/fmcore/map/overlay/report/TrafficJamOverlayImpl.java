/*
 * Concrete TrafficJamOverlay, created only through create(), which stores the Context read by
 * attach() and iconFor().
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

public final class TrafficJamOverlayImpl extends TrafficJamOverlay {
	private Context overlayContext;

	private TrafficJamOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static TrafficJamOverlayImpl create(Context context) {
		return new TrafficJamOverlayImpl(context);
	}
}
