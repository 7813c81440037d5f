/*
 * Sends requests to show and hide a report through UiThreadExecutor.runTask with an empty id and
 * zero delay, so the parent's logic runs on the UI thread. The constructor fills the parent's
 * reportManager and context fields from the given context.
 */
package nl.talririx.managers.details;

import android.content.Context;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter;

import org.androidannotations.api.UiThreadExecutor;

public final class ReportManager extends ReportDetailsController {
    private Context ctx;

    public ReportManager(Context context) {
        this.ctx = context;
        this.reportManager = LocalSpeedCamReporter.create(this.ctx);
        this.context = this.ctx;
    }

    @Override
    public final void showReport(final BaseReport report, final boolean animate) {
        // The parent's showReport runs only from this Runnable passed to UiThreadExecutor.a, never directly
        // here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                ReportManager.super.showReport(report, animate);
            }
        }, 0L);
    }

    @Override
    public final void hideReport() {
        // Posted the same way as showReport, so hiding also runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                ReportManager.super.hideReport();
            }
        }, 0L);
    }
}
