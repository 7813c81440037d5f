/*
 * Two-argument Kotlin function that handles the result of the storage write permission request
 * made in ReportDetailsSheet.openReport. When the grant flag is true, it logs an analytics event
 * and starts the sharing activity for the captured report. Otherwise it does nothing.
 */
package nl.talririx.controllers.bottomsheets.reports;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.activities.sharing.SharingActivity_;
import nl.talririx.controllers.fragments.share.ShareReportFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;

final class PermissionCallback extends Lambda implements Function2 {
    final Context context;
    final BaseReport report;

    @Override
    public final Object invoke(Object permission, Object granted) {
        // The second argument is unboxed directly, so it must be a non-null Boolean; the first
        // argument is ignored.
        boolean isGranted = (Boolean) granted;
        if (isGranted) {
            AnalyticsKt.logEvent("Detail - Delen");
            // The sharing data comes from ShareReportFragment.createArguments on the captured
            // report, and the context that requested the permission starts the activity.
            context.startActivity(SharingActivity_.intentBuilder(context).sharingType(1).sharingData(ShareReportFragment.createArguments(report)).get());
        }
        return Unit.INSTANCE;
    }

    PermissionCallback(Context context, BaseReport baseReport) {
        super(2);
        this.context = context;
        this.report = baseReport;
    }
}
