/*
 * Lazy factory behind the manager's roadWorksOverlay field. It returns a
 * TrafficIncidentOverlayImpl built from the manager's context, and is evaluated during the
 * manager's constructor.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.map.overlay.report.TrafficIncidentOverlayImpl;

final class RoadWorksOverlayProvider extends Lambda implements Function0 {
    final ValsarenOverlayManager self;

    RoadWorksOverlayProvider(ValsarenOverlayManager valsarenOverlayManager) {
        super(0);
        this.self = valsarenOverlayManager;
    }

    @Override
    public final Object invoke() {
        return TrafficIncidentOverlayImpl.create(self.context);
    }
}
