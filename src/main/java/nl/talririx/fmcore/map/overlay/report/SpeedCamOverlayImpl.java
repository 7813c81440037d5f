/*
 * Concrete SpeedCamOverlay, created only through create(), which builds the SpeedCamStore from the
 * Context and stores that Context for attach() and iconFor().
 */
package nl.talririx.fmcore.map.overlay.report;

import android.content.Context;

import nl.talririx.fmcore.data.roads.SpeedCamStoreImpl;

public final class SpeedCamOverlayImpl extends SpeedCamOverlay {
	private Context overlayContext;

	private SpeedCamOverlayImpl(
			Context context
	) {
		overlayContext = context;
		dataSource = SpeedCamStoreImpl.create(overlayContext);
		this.context = overlayContext;

	}

	public static SpeedCamOverlayImpl create(Context context) {
		return new SpeedCamOverlayImpl(context);
	}
}
