/*
 * Lazy factory that builds ParkedLocationOverlayImpl from the manager's context. The manager's
 * constructor reads the parkedLocationOverlay value, so the overlay joins the same set as the
 * report overlays.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.map.overlay.parked.ParkedLocationOverlayImpl;

final class ParkedLocationOverlayProvider extends Lambda implements Function0 {
    final ValsarenOverlayManager self;

    ParkedLocationOverlayProvider(ValsarenOverlayManager valsarenOverlayManager) {
        super(0);
        this.self = valsarenOverlayManager;
    }

    @Override
    public final Object invoke() {
        return ParkedLocationOverlayImpl.create(self.context);
    }
}
