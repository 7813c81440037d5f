/*
 * Submits a positive or negative rating for a speed trap, incident or speed cam, and retries a
 * failed submission. rate stores the context, report and flag in fields that every attempt reads.
 * retryRate builds an AsyncTask whose background step sends the rating for the report's type and
 * whose main-thread step decides whether to try again. Attempts run one at a time on a
 * single-thread executor.
 */
package nl.talririx.reportrating;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.managers.routereports.IncidentRatingClient;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter;
import nl.talririx.models.types.RequestStatus;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.ReportSender;
import nl.talririx.util.ReportSenderImpl;

public final class ReportRater {
    // ---------------------------------------------------- Members -----------------------------------------------------
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Each AsyncTask is started from the main thread, where Android expects AsyncTask execution to
     * begin.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Context appContext;
    BaseReport report;
    boolean ratingPositive;

    /**
     * Counts the retries this instance has made; onPostExecute increments it.
     */
    int retryCount = 0;

    // ---------------------------------------------------- Methods -----------------------------------------------------
    public final void rate(Context c, BaseReport r, boolean positive) {
        // Only the application context is kept, so a pending retry does not hold the caller's
        // context.
        this.appContext = c.getApplicationContext();
        this.report = r;
        this.ratingPositive = positive;

        retryRate();
    }

    final void retryRate() {
        final AsyncTask task = new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected final Boolean doInBackground(Object[] params) {
                // The first attempt sends at once and every retry first waits five seconds; an
                // interrupt just ends the wait early.
                if (retryCount > 0) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                }

                if (report instanceof SpeedTrap) {
                    ReportRater r = ReportRater.this;
                    SpeedTrap speedtrap = r.report.asSpeedTrap();
                    ReportSender sender = ReportSenderImpl.create(r.appContext);
                    Location location = LocationState.getLocation();
                    String deviceId = DeviceIdentifiers.getDeviceId(sender.appContext);
                    // Without a known location nothing is sent and the score is 0, which counts as
                    // a failure and triggers a retry; only a score of 1 counts as success.
                    int score = location == null ? 0 : sender.sendReport(
                            "rateSpeedtrap" +
                                    "&deviceid=" + deviceId +
                                    "&rate=" + (r.ratingPositive ? "on" : "off") +
                                    "&flitserid=" + speedtrap.reportId +
                                    "&version=9.1");
                    return score == 1;
                } else if (report instanceof Incident) {
                    ReportRater r = ReportRater.this;
                    Incident incident = r.report.asIncident();

                    // Only hidden incidents are submitted here; for any other incident the attempt
                    // returns true, so it is not retried.
                    if (incident.hidden) {
                        final RequestStatus result = IncidentRatingClient.INSTANCE.submitRating(r.appContext, incident.reportId, r.ratingPositive, false, null);
                        return result.equals(RequestStatus.SUCCESS);
                    } else {
                        // Returning true here prevents a retry.
                        return true;
                    }
                } else if (report instanceof SpeedCam) {
                    ReportRater r = ReportRater.this;
                    SpeedCam cam = r.report.asSpeedCam();

                    Context con = r.appContext;
                    String reportId = cam.reportId;
                    Map<String, String> speedcamCorrectionMap = DeviceIdentifiers.jsonToMap(AppPreferences.getString(con, AppPreferences.speedcamCorrectionMap));
                    // The current time is stored under the cam's id before rating and is written
                    // again on each retry, whatever the outcome.
                    speedcamCorrectionMap.put(String.valueOf(reportId), String.valueOf(System.currentTimeMillis()));
                    AppPreferences.setString(con, AppPreferences.speedcamCorrectionMap, DeviceIdentifiers.mapToJson(speedcamCorrectionMap));
                    return LocalSpeedCamReporter.create(r.appContext).rateSpeedCam(cam.reportId, r.ratingPositive);
                }

                // Prevent this thing from retrying if we didn't handle this case yet
                return true;
            }

            @Override
            protected final void onPostExecute(Boolean result) {
                // Runs on the main thread. A report gets up to six attempts: the first with
                // retryCount 0, then retries 1 to 5; a failure when retryCount is already 5 stops
                // retrying.
                if (result) {
                    new StringBuilder("Rating success for report ").append(report);
                } else if (retryCount < 5) {
                    retryCount++;
                    retryRate();
                } else {
                    new StringBuilder("Rating failed for report ").append(report);
                }
            }
        };
        mainHandler.post(() -> execute(task));
    }

    private void execute(AsyncTask task) {
        // No parameters are passed, because doInBackground reads the fields.
        task.executeOnExecutor(executor, new Void[0]);
    }
}
