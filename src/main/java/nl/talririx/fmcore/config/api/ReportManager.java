/*
 * Contract for report handling: sending a report, with or without location, deleting one, clearing
 * all, sending and reading back a TrafficJam, and reading an AvgSpeedCheck. Every call needs a
 * Context.
 */
package nl.talririx.fmcore.config.api;

import android.content.Context;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.TrafficJam;

public interface ReportManager {

    void sendReport(Context context, BaseReport report);

    void sendReportOptionally(Context context, BaseReport report, boolean sendLocation);

    void deleteReport(Context context, BaseReport baseReport);

    void clearReports(Context context);

    void sendTrafficJam(Context context, TrafficJam trafficJam);

    TrafficJam getTrafficJam(Context context);

    AvgSpeedCheck getAvgSpeedCheck(Context context);
}
