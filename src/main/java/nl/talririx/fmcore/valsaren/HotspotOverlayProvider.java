/*
 * Lazy factory that builds PoliceHotspotOverlayImpl from the manager's context. The manager reads
 * the hotspotOverlay lazy value in its constructor, so this runs during construction.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.map.overlay.report.PoliceHotspotOverlayImpl;

final class HotspotOverlayProvider extends Lambda implements Function0 {
    final ValsarenOverlayManager self;

    HotspotOverlayProvider(ValsarenOverlayManager valsarenOverlayManager) {
        super(0);
        this.self = valsarenOverlayManager;
    }

    @Override
    public final Object invoke() {
        return PoliceHotspotOverlayImpl.create(self.context);
    }
}
