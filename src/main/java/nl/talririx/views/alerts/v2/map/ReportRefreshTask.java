/*
 * Timer task that, once a second, recomputes how far along its report the user is and asks its
 * alert view to redraw. Trajectory reports use route or plain progress computed from the current
 * location, and closed bridges use elapsed and total seconds. Lane closures read a fraction from
 * the location, and other reports leave the view untouched. It runs off the UI thread, so it calls
 * postInvalidate rather than invalidate.
 */
package nl.talririx.views.alerts.v2.map;

import android.location.Location;

import java.util.TimerTask;

import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.ProgressResult;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.services.route.RouteService;

public final class ReportRefreshTask extends TimerTask {
    final MapActivateAlertView alertView;
    final BaseReport report;

    @Override
    public final void run() {
        if (this.report instanceof BaseTrajectReport) {
            BaseTrajectReport trajectReport = this.report.asTrajectReport();
            Location location = LocationState.getLocation();
            RouteService routeService = RouteService.getInstance(this.alertView.getContext());
            ProgressResult progressResult = ReportHelpersKt.updateTrajectDistances(trajectReport, location, routeService.getCurrentRoute());
            // Route-based progress takes precedence over plain progress. With neither, elapsed and
            // total keep their last values and progress is recomputed from them.
            if (progressResult.hasRouteResult) {
                MapActivateAlertView.setElapsed(this.alertView, (int) progressResult.currentProgressForRoute);
                MapActivateAlertView.setTotal(this.alertView, (int) progressResult.maxProgressForRoute);
            } else if (progressResult.hasResult) {
                MapActivateAlertView.setElapsed(this.alertView, (int) progressResult.currentProgress);
                MapActivateAlertView.setTotal(this.alertView, (int) progressResult.maxProgress);
            }
            // Example: elapsed 300 and total 1200 give 0.25, so the band starts a quarter of the
            // way down. The int casts above drop any fractions.
            MapActivateAlertView.setProgress(this.alertView, ((float) MapActivateAlertView.getElapsed(this.alertView)) / ((float) MapActivateAlertView.getTotal(this.alertView)));
            this.alertView.postInvalidate();
        } else if (CitsExtensionsKt.isBridgeClosed(this.report)) {
            // Index 1 is the total and index 0 the elapsed seconds, so 600 of 1800 gives progress
            // of about 0.33.
            Integer[] secondsBetween = CitsExtensionsKt.getSecondsBetween(CitsExtensionsKt.asBridgeClosed(this.report));
            MapActivateAlertView.setTotal(this.alertView, secondsBetween[1].intValue());
            MapActivateAlertView.setElapsed(this.alertView, secondsBetween[0].intValue());
            MapActivateAlertView.setProgress(this.alertView, ((float) MapActivateAlertView.getElapsed(this.alertView)) / ((float) MapActivateAlertView.getTotal(this.alertView)));
            this.alertView.postInvalidate();
        } else if (!(this.report instanceof CitsLaneClosed)) {
            return;
        } else {
            // Without a known location, the view keeps its last progress.
            Location location = LocationState.getLocation();
            if (!(location == null)) {
                // Index 0 is the progress as a fraction; null leaves the view as it is.
                Float[] distances = CitsLaneClosed.distancesFromLocation(location);
                if (distances != null) {
                    MapActivateAlertView.setProgress(this.alertView, distances[0].floatValue());
                    this.alertView.postInvalidate();
                }
            }
        }
    }

    ReportRefreshTask(MapActivateAlertView alertView, BaseReport baseReport) {
        this.alertView = alertView;
        this.report = baseReport;
    }
}
