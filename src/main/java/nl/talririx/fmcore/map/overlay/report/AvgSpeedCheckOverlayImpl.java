/*
 * Concrete AvgSpeedCheckOverlay, created only through create(), which stores the Context used by
 * attach() and iconFor().
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

public final class AvgSpeedCheckOverlayImpl extends AvgSpeedCheckOverlay {
	private Context overlayContext;

	private AvgSpeedCheckOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static AvgSpeedCheckOverlayImpl create(Context context) {
		return new AvgSpeedCheckOverlayImpl(context);
	}
}
