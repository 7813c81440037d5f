package nl.talririx.managers.routereports;

import android.content.Context;

import c.e.b.l;
import c.e.b.m;
import c.o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.models.data.routes.parts.RoutePart2;

import org.jetbrains.anko.c_2;

/**
 * Collects the route's reports on the background receiver. Then it queues one ReportMarkerAdder
 * per report on appContext, where map markers are created.
 */
final class RouteReportLoader extends m
        implements c.e.a.b_2 {

    final RouteReportManager owner;
    final RoutePart2 route;

    RouteReportLoader(RouteReportManager routeReportManager, RoutePart2 routePart2) {
        super(1);
        this.owner = routeReportManager;
        this.route = routePart2;
    }

    @Override
    public final Object invoke(Object receiver) {
        l.b((org.jetbrains.anko.a_2) receiver, "$receiver");
        ArrayList arrayList = new ArrayList();
        // collectReports also calls markerCallback once, after all of the route's countries are
        // read.
        arrayList.addAll(RouteReportManager.collectReports(owner, (Collection) this.route.countries));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            BaseReport baseReport = (BaseReport) it.next();
            RouteReportManager routeReportManager2 = owner;
            l.a((Object) baseReport, "baseReport");
            Context appContext = routeReportManager2.appContext;
            l.a((Object) appContext, "context");
            // Each report gets its own task, in the order collectReports returned them.
            c_2.a(appContext, (c.e.a.b_2) new ReportMarkerAdder(routeReportManager2, baseReport));
        }
        return o.a;
    }
}
