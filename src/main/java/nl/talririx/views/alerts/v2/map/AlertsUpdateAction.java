/*
 * Rebuilds the alert container's children each time the alerted-reports bus emits. It first
 * cancels the refresh timers of the alert views being shown and empties the container. It then
 * keeps only active reports and binds each one to the container's shared view for its kind, adding
 * that view as a square with a bottom gap. Each kind has one shared view, so at most four alerts
 * show at once, in the order the collection yields them.
 */
package nl.talririx.views.alerts.v2.map;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;

import org.jetbrains.anko.DimensionsKt;

import rx.functions.Action1;

final class AlertsUpdateAction<T> implements Action1<Collection<? extends AlertedReport>> {
    /**
     * Container whose children are replaced, and whose lazy views and size are read, on each call.
     */
    final MapActivateAlertContainerView container;

    @Override
    public final void call(Collection<? extends AlertedReport> list) {
        // Stop the refresh timers of the current alert views before removing them
        int childCount = this.container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = this.container.getChildAt(index);
            // Children of any other type are skipped here but are still removed below.
            if (!(childAt instanceof MapActivateAlertView)) {
                childAt = null;
            }
            MapActivateAlertView mapActivateAlertView = (MapActivateAlertView) childAt;
            if (!(mapActivateAlertView == null)) {
                Timer timer = mapActivateAlertView.refreshTimer;
                if (!(timer == null)) {
                    timer.cancel();
                }
                // Clearing the field matters because updateRefreshTimer only starts a timer when
                // it is null, so a view rebound below would otherwise keep a cancelled timer and
                // stop refreshing.
                mapActivateAlertView.refreshTimer = null;
            }
        }
        // Detaching every child also clears each shared view's parent, which lets the getParent
        // checks below add it again.
        this.container.removeAllViews();
        List<AlertedReport> visibleReports = new ArrayList<>();
        // Inactive reports are dropped. For example, an inactive speed check and two active
        // traffic jams leave only the first jam shown, since the second finds the jam view already
        // added.
        for (AlertedReport alertedReport : list) {
            if (alertedReport.isActive()) {
                visibleReports.add(alertedReport);
            }
        }
        for (AlertedReport alertedReport : visibleReports) {
            // Fresh parameters for each view: a viewSize square with a 16dp bottom margin
            // separating stacked alerts.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.container.viewSize, this.container.viewSize);
            layoutParams.setMargins(0, 0, 0, DimensionsKt.dip(this.container.getContext(), 16));
            // The first matching kind wins, so a report is checked as a speed check before a
            // traffic jam. A report matching none of the four is skipped, and so is one of a kind
            // whose single view is already added for an earlier report.
            if (alertedReport.report instanceof AvgSpeedCheck) {
                MapActivateAlertView view = (MapActivateAlertView) this.container.avgSpeedCheckView.getValue();
                if (view.getParent() != null) continue;
                view.bindReport(alertedReport.report);
                this.container.addView(view, layoutParams);
            } else if (alertedReport.report instanceof TrafficJam) {
                MapActivateAlertView view = (MapActivateAlertView) this.container.trafficJamView.getValue();
                if (view.getParent() != null) continue;
                view.bindReport(alertedReport.report);
                this.container.addView(view, layoutParams);
            } else if (CitsExtensionsKt.isBridgeClosed(alertedReport.report)) {
                MapActivateAlertView view = (MapActivateAlertView) this.container.bridgeClosedView.getValue();
                if (view.getParent() != null) continue;
                view.bindReport(alertedReport.report);
                this.container.addView(view, layoutParams);
            } else if (alertedReport.report instanceof CitsLaneClosed) {
                MapActivateAlertView view = (MapActivateAlertView) this.container.laneClosedView.getValue();
                if (view.getParent() != null) continue;
                view.bindReport(alertedReport.report);
                this.container.addView(view, layoutParams);
            }
        }
        this.container.requestLayout();
    }

    AlertsUpdateAction(MapActivateAlertContainerView mapActivateAlertContainerView) {
        this.container = mapActivateAlertContainerView;
    }
}
