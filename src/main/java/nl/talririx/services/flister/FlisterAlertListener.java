/*
 * Receives Flister notifications and turns each enabled one into either a report for the alert
 * data service or a direct user alert with sound and vibration. It shares state with
 * FlisterService through the lastReport and lastNotification fields, which it reads and writes on
 * every update. A null or disabled notification withdraws any active report. If an alert was
 * showing, it also clears the current event and the notification, and re-arms the sound so the
 * next alert plays it again.
 */
package nl.talririx.services.flister;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.selvoto.flister.manager.FlisterNotificationListener;
import nl.selvoto.flister.model.FlisterNotification;
import nl.selvoto.flister.model.FlisterTypeEnum;
import nl.selvoto.flister.util.FlisterNotificationManagerUtils;
import nl.selvoto.flister.util.FlisterUtils;

public final class FlisterAlertListener implements FlisterNotificationListener {
    final FlisterService service;

    /**
     * True while the next direct alert should play a sound and vibrate. It is cleared after
     * playing and set again only when an active alert ends.
     */
    private boolean soundPending;

    FlisterAlertListener(FlisterService service) {
        this.service = service;
        soundPending = true;
    }

    @Override
    public final void onFlisterNotificationUpdate(Location location, FlisterNotification flisterNotification) {
        FlisterReport previousReport;
        if (flisterNotification != null && FlisterService.isAlertEnabled(this.service, flisterNotification)) {
            FlisterService.Companion.log("New flister notification obtained [flisternotification " + flisterNotification + ']');
            // These types are shown as reports instead of as a direct alert
            boolean isDataServiceAlert;
            switch (flisterNotification.getType()) {
                case UNSECURED_RAILWAY_CROSSING:
                case RAILWAY_CROSSING:
                case BRIDGE_CLOSED:
                case SLOWING_DOWN_TRAFFIC:
                case ADVICE:
                    isDataServiceAlert = true;
                    break;
                default:
                    isDataServiceAlert = false;
                    break;
            }
            if (isDataServiceAlert) {
                FlisterReport currentReport = new FlisterReport(flisterNotification);
                previousReport = this.service.lastReport;
                if (previousReport != null) {
                    // Withdraw the previous report only when it differs from the new one
                    FlisterReport lastReport = previousReport;
                    // An equal report is kept rather than withdrawn, because previousReport is
                    // nulled before the withdrawal check.
                    if (Intrinsics.areEqual(lastReport, currentReport)) {
                        previousReport = null;
                    }
                    if (previousReport != null) {
                        FlisterService.getDataService(this.service).handleReport(lastReport, false);
                    }
                }
                // The new report is handled as active every time, even when it equals the previous
                // one, and then remembered for the next comparison.
                FlisterService.getDataService(this.service).handleReport(currentReport, true);
                this.service.lastReport = currentReport;
            } else if (this.service.lastNotification == null) {
                // When isAppEnabled returns false, the alert activity is started. Otherwise a
                // notification is shown through FlisterUtils with the FMCore-Alerts argument.
                if (!TalririxApplication.isAppEnabled()) {
                    FlisterUtils.startFlisterAlertActivity(null, this.service.context, flisterNotification);
                    FlisterService.Companion.log("Alerting user in foreground");
                } else if (TalririxApplication.isAppEnabled()) {
                    FlisterUtils.showNotification(this.service.context, flisterNotification, "FMCore-Alerts", false);
                    FlisterService.Companion.log("Alerting user in background");
                }
                // The sound and vibration play once per alert period, not once per notification.
                if (this.soundPending) {
                    FlisterService.Companion.log("Playing a sound and vibrating if needed.");
                    SoundQueuePlayer.playSoundFile(SoundQueuePlayer.Companion.getInstance(this.service.context), FlisterService.getSoundFileName(this.service, flisterNotification));
                    ReportAlertServiceImpl.getInstance(this.service.context).vibrateAlert();
                    this.soundPending = false;
                }
                // Ambulance notifications also update the emergency vehicle state, but only on the
                // first alert after no notification was recorded.
                if (flisterNotification.getType() == FlisterTypeEnum.AMBULANCE) {
                    CitsManager.updateEmergencyVehicle(CitsManager.singleton.getInstance(this.service.context));
                }
            }
            // Recorded for both report and direct alerts, so the next update knows an alert is
            // active.
            FlisterService.setLastNotification(this.service, flisterNotification);
            return;
        }
        // Reached for a null notification or a disabled type. Any active report is withdrawn and
        // forgotten.
        previousReport = this.service.lastReport;
        if (previousReport != null) {
            FlisterService.getDataService(this.service).handleReport(previousReport, false);
        }
        this.service.lastReport = null;
        // Only when a notification was recorded are the event and notification cleared and the
        // sound re-armed.
        if (this.service.lastNotification != null) {
            FlisterService.Companion.log("Vehicle location was null, stopping alert");
            CitsManager.clearCurrentEvent(CitsManager.singleton.getInstance(this.service.context));
            FlisterNotificationManagerUtils.cancelNotification(this.service.context);
            this.soundPending = true;
        }
        FlisterService.setLastNotification(this.service, null);
    }
}
