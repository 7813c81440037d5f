/*
 * Lazy factory that builds SpeedCamOverlayImpl from the manager's context. The manager reads the
 * speedCamOverlay lazy value in its constructor, so this runs during construction.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.map.overlay.report.SpeedCamOverlayImpl;

final class SpeedCamOverlayProvider extends Lambda implements Function0 {
    final ValsarenOverlayManager self;

    SpeedCamOverlayProvider(ValsarenOverlayManager valsarenOverlayManager) {
        super(0);
        this.self = valsarenOverlayManager;
    }

    @Override
    public final Object invoke() {
        return SpeedCamOverlayImpl.create(self.context);
    }
}
