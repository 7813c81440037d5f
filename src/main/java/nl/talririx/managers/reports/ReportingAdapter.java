/*
 * Implements the shared ReportManager contract by forwarding each call to the
 * AppNotificationService_ instance for the given Context, fetched anew on every call. Traffic
 * jams, reports, deletions and average speed checks all pass straight through to that service.
 * clearReports alone acts without the service.
 */
package nl.talririx.managers.reports;

import android.content.Context;

import nl.talririx.fmcore.config.api.ReportManager;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.services.alerts.AppNotificationService_;
import nl.talririx.util.AppPreferences;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class ReportingAdapter implements ReportManager {

    public final static ReportingAdapter INSTANCE = new ReportingAdapter();

    private ReportingAdapter() {
    }

    @Override
    public void sendTrafficJam(@NotNull Context context, @NotNull TrafficJam trafficJam) {
        AppNotificationService_.getInstance_(context).sendTrafficJam(trafficJam);
    }

    @NotNull
    @Override
    public TrafficJam getTrafficJam(@NotNull Context context) {
        AppNotificationService_ reportAlertService = AppNotificationService_.getInstance_(context);
        //noinspection ConstantConditions
        return reportAlertService.getTrafficJam();
    }

    @Override
    public void sendReport(@NotNull Context context, @NotNull BaseReport baseReport) {
        AppNotificationService_.getInstance_(context).sendReport(baseReport);
    }

    @Override
    public void clearReports(@NotNull Context context) {
        // Reads the sound file name stored under the signalAvgspeedcheckTooFast preference and
        // plays it through the SoundQueuePlayer for this Context. No report data is read or
        // changed here.
        String soundWhenTooFast = AppPreferences.getString(context, AppPreferences.signalAvgspeedcheckTooFast);

        SoundQueuePlayer soundQueuePlayer = SoundQueuePlayer.Companion.getInstance(context);
        SoundQueuePlayer.playSoundFile(soundQueuePlayer,
                soundWhenTooFast);
    }

    @NotNull
    @Override
    public AvgSpeedCheck getAvgSpeedCheck(@NotNull Context context) {
        return AppNotificationService_.getInstance_(context).getAvgSpeedCheck();
    }

    @Override
    public void sendReportOptionally(@NotNull Context context, @NotNull BaseReport baseReport, boolean b) {
        // The boolean flag is passed unchanged to the service, which decides what it means.
        AppNotificationService_.getInstance_(context).sendReportOptionally(baseReport, b);
    }

    @Override
    public void deleteReport(@NotNull Context context, @NotNull BaseReport baseReport) {
        AppNotificationService_.getInstance_(context).deleteReport(baseReport);
    }
}
