/*
 * Click bridge: the manager gives each of its overlays its own instance. A report click from any
 * overlay goes to whatever reportListener the manager holds at the moment of the click.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.map.overlay.base.ReportClickListener;

/**
 * Forwards the click on an overlay to [ValsarenOverlayManager.reportListener].
 */
final class ReportForwarder implements ReportClickListener {
    final ValsarenOverlayManager owner;

    ReportForwarder(ValsarenOverlayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReportClick(BaseReport baseReport) {
        // The field is read on every click, so a listener set or replaced after construction still
        // receives clicks.
        Function1 listener = this.owner.reportListener;
        // With no listener set, the click is silently dropped.
        if (listener != null) {
            Intrinsics.checkExpressionValueIsNotNull(baseReport, "baseReport");
            listener.invoke(baseReport);
        }
    }
}
