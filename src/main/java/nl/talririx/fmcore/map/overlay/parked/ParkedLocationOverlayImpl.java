/*
 * Concrete ParkedLocationOverlay built only through create(), which stores the Context that
 * attach() and iconFor() read.
 */
package nl.talririx.fmcore.map.overlay.parked;

import android.content.Context;

public final class ParkedLocationOverlayImpl extends ParkedLocationOverlay {
	private Context overlayContext;

	private ParkedLocationOverlayImpl(
			Context context
	) {
		overlayContext = context;
		this.context = overlayContext;

	}

	public static ParkedLocationOverlayImpl create(Context context) {
		return new ParkedLocationOverlayImpl(context);
	}
}
