/*
 * Lazy factory that builds SpeedTrapOverlayImpl from the manager's context. The manager reads the
 * speedTrapOverlay lazy value in its constructor, so this runs during construction.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.map.overlay.report.SpeedTrapOverlayImpl;

final class SpeedTrapOverlayProvider extends Lambda implements Function0 {
    final ValsarenOverlayManager self;

    SpeedTrapOverlayProvider(ValsarenOverlayManager valsarenOverlayManager) {
        super(0);
        this.self = valsarenOverlayManager;
    }

    @Override
    public final Object invoke() {
        return SpeedTrapOverlayImpl.create(self.context);
    }
}
