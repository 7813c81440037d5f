/*
 * Concrete PoliceHotspotOverlay, created only through create(), which stores the Context that
 * attach() and iconFor() read.
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

public final class PoliceHotspotOverlayImpl extends PoliceHotspotOverlay {
	private Context overlayContext;

	private PoliceHotspotOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static PoliceHotspotOverlayImpl create(Context context) {
		return new PoliceHotspotOverlayImpl(context);
	}
}
