/*
 * Forwards every call one to one and keeps no state of its own beyond the held service.
 */
package nl.talririx.services.alerts;

import android.content.Context;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

/**
 * The report alert service as the report manager reaches it: each call is handed to the single
 * ReportAlertServiceImpl, so alerts raised here and by the background services share one state.
 */
public final class AppNotificationService_ {

    private static AppNotificationService_ instance;

    private final ReportAlertServiceImpl service;

    private AppNotificationService_(ReportAlertServiceImpl service) {
        this.service = service;
    }

    public static AppNotificationService_ getInstance_(Context context) {
        // Created on the first call only. The context of that call reaches
        // ReportAlertServiceImpl.getInstance, and contexts passed later are ignored.
        if (instance == null) {
            instance = new AppNotificationService_(ReportAlertServiceImpl.getInstance(context));
        }
        return instance;
    }

    /**
     * Same as sendReportOptionally with active true.
     */
    public void sendReport(BaseReport report) {
        service.handleReport(report, true);
    }

    /**
     * active false ends the alert of the report.
     */
    public void sendReportOptionally(BaseReport report, boolean active) {
        service.handleReport(report, active);
    }

    public void deleteReport(BaseReport report) {
        service.removeReport(report);
    }

    /**
     * Goes through the same handleReport path as any report, so a jam is raised like the others.
     */
    public void sendTrafficJam(TrafficJam trafficJam) {
        service.handleReport(trafficJam, true);
    }

    /**
     * Reads the service's current jam rather than one stored here.
     */
    public TrafficJam getTrafficJam() {
        return service.getCurrentTrafficJam();
    }

    public AvgSpeedCheck getAvgSpeedCheck() {
        return service.getCurrentAvgSpeedCheck();
    }
}
