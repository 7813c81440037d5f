/*
 * Concrete SpeedTrapOverlay, created only through create(), which stores the Context read by
 * attach() and iconFor().
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

public final class SpeedTrapOverlayImpl extends SpeedTrapOverlay {
	private Context overlayContext;

	private SpeedTrapOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static SpeedTrapOverlayImpl create(Context context) {
		return new SpeedTrapOverlayImpl(context);
	}
}
