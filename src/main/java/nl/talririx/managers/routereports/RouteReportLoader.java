/*
 * Worker-thread job started by RouteReportManager.showRoute. It gathers the filtered reports for
 * the route's cell ids through collectReports, then posts one ReportMarkerAdder per report to the
 * UI thread. The cache reads and filtering stay off the UI thread, while map changes happen on it.
 */
package nl.talririx.managers.routereports;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.models.data.routes.parts.TalririxRoute;

import org.jetbrains.anko.AsyncKt;
import org.jetbrains.anko.AnkoAsyncContext;

final class RouteReportLoader extends Lambda
        implements kotlin.jvm.functions.Function1 {

    final RouteReportManager owner;
    final TalririxRoute route;

    RouteReportLoader(RouteReportManager routeReportManager, TalririxRoute route) {
        super(1);
        this.owner = routeReportManager;
        this.route = route;
    }

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
        ArrayList arrayList = new ArrayList();
        // collectReports also fires the manager's marker callback, so that callback runs on this
        // worker thread, not on the UI thread.
        arrayList.addAll(RouteReportManager.collectReports(owner, (Collection) this.route.cellIds));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BaseReport baseReport = (BaseReport) it.next();
            RouteReportManager routeReportManager2 = owner;
            Intrinsics.checkExpressionValueIsNotNull((Object) baseReport, "baseReport");
            Context appContext = routeReportManager2.appContext;
            Intrinsics.checkExpressionValueIsNotNull((Object) appContext, "context");
            // Each report gets its own UI post, so markers appear one by one and an exception in
            // one adder does not stop the others.
            AsyncKt.runOnUiThread(appContext, (kotlin.jvm.functions.Function1) new ReportMarkerAdder(routeReportManager2, baseReport));
        }
        return Unit.INSTANCE;
    }
}
