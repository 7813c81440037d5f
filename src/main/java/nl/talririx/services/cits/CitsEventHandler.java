/*
 * Connects CITS SDK callbacks to the app. Each handled event is either forwarded as an emergency
 * vehicle or checked against the reports currently shown as alerts. Report additions, updates and
 * removals go to the notification service owned by the CitsService. The feature queries answer
 * from CitsService's flavour and preference checks. CitsService.startCits attaches this listener
 * to the SDK event manager and starts it, and stopCits stops it.
 */
package nl.talririx.services.cits;

import android.content.Context;

import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.extensions.CitsEventExtensionsKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.managers.cits.CitsEventListener;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

public final class CitsEventHandler extends CitsEventListener {

    final CitsService outer;

    CitsEventHandler(CitsService outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public final void onEventHandled(BaseEvent eventToConfirm) {
        if (CitsService.getCitsManager(outer).requestManager != null) {
            if (CitsEventExtensionsKt.isEmergencyVehicle(eventToConfirm)) {

                CitsService.getCitsManager(outer).updateEmergencyVehicle(CitsEventExtensionsKt.asEmergencyVehicle(eventToConfirm));

            } else {
                final ReportAlertServiceImpl notifications = ReportAlertServiceImpl.getInstance(context);
                List<BaseReport> reports = new ArrayList<>();
                for (AlertedReport item : notifications.buildNotificationItems()) {
                    reports.add(item.report);
                }

                CitsService.getCitsManager(outer).confirmEventIfReported(eventToConfirm, reports, context);
            }
        }

    }

    @Override
    public final boolean isEventAccepted(String eventId) {
        ReportAlertServiceImpl appNotificationService = CitsService.getNotificationService(outer);

        for (AlertedReport item : appNotificationService.buildNotificationItems()) {
            if (eventId.equals(item.report.reportId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void addReport(BaseReport baseReport) {
        CitsService.getNotificationService(outer).handleReport(baseReport, true);
    }

    @Override
    public final void updateReport(BaseReport baseReport) {
        CitsService.getNotificationService(outer).updateReport(baseReport);
    }

    @Override
    public final void removeReport(BaseReport baseReport) {
        if (CitsService.isStartAllowedFor(outer)) {
            CitsService.getNotificationService(outer).handleReport(baseReport, false);
        }
    }

    @Override
    public final boolean isVmsEnabled() {
        return CitsService.isMatrixEnabled(outer);
    }

    @Override
    public final boolean isExpressLaneEnabled() {
        return CitsService.isEnabledFor(outer);
    }

    @Override
    public final boolean isSpeedAdviceEnabled() {
        return CitsService.isFcdAllowedFor(outer);
    }

    @Override
    public final boolean isAdviceUploadEnabled() {
        return CitsService.isSpeedAdviceEnabledFor(outer);
    }

    @Override
    public final boolean isBridgeClosedEnabled() {
        return CitsService.isFcdEnabledFor(outer);
    }

    @Override
    public final boolean isWeatherEnabled() {
        return CitsService.isDisabled();
    }

    @Override
    public final boolean isRoadWorksEnabled() {
        return CitsService.isFcdAllowed();
    }

    @Override
    public final boolean isPortalEnabled() {
        return CitsService.isActiveFor(outer);
    }

}
