/*
 * Shows an average-speed check report and, while the row is attached, its live progress.
 * updateView fills the static texts from the bound report. Attaching subscribes to a location bus
 * and an alerted-reports bus: alerts store the first alerted AvgSpeedCheck in a field, and each
 * location update computes progress for the bound report and posts it to the view thread.
 * showAvgSpeed shows the progress block only when that stored check equals the bound report.
 * Detaching drops both subscriptions.
 */
package nl.talririx.controllers.report.avgspeed;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Collection;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.ProgressResult;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.ReportState;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.util.SpeedFormatter;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.avgspeed.AvgSpeedCheckItem;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.views.DistanceTextView;
import nl.talririx.views.RoadView;
import nl.talririx.views.SimpleProgressBar;
import rx.schedulers.Schedulers;

public final class AvgSpeedCheckViewHolder extends ReportViewHolder implements View.OnAttachStateChangeListener {
    /**
     * These lookups run after the super constructor has inflated the layout passed to it.
     */
    private final RoadView roadView = (RoadView) findView(R.id.roadView);
    private final TextView titleView = (TextView) findView(R.id.reportTitle);
    private final TextView subtitleView = (TextView) findView(R.id.reportSubtitle);
    private final DistanceTextView distanceView = (DistanceTextView) findView(R.id.reportDistanceTextView);
    private final TextView remainingView = (TextView) findView(R.id.avgSpeedCheckRemaining);
    private final TextView avgSpeedView = (TextView) findView(R.id.avgSpeedCheckAvgSpeed);
    private final View progressContainer = findView(R.id.progressContainer);
    private final TextView maxSpeedView = (TextView) findView(R.id.maxSpeed);

    private final SimpleProgressBar progressBar = (SimpleProgressBar) findView(R.id.avgSpeedCheckProgress);

    /**
     * First AvgSpeedCheck from the latest alerted-reports collection, or null if that collection
     * held none.
     */
    private AvgSpeedCheck avgSpeedCheck = null;

    @Override
    public final void updateView(ReportItem listItem, boolean diffReport) {
        AvgSpeedCheckItem item = (AvgSpeedCheckItem)listItem;

        AvgSpeedCheck report = item.report;

        // A recycled row showing a new report drops the highlight it may have kept from the
        // previous report.
        if (diffReport) {
            distanceView.applyHighlight(false);
        }

        titleView.setText(R.string.common_trajectcontrole);
        subtitleView.setText(report.formatLength(itemView.getContext()) + " " + report.description);
        maxSpeedView.setText(String.valueOf(report.getMaxSpeed()));
        roadView.setText(report.shortRoad);
        roadView.setColorScheme(report.getCode());
        distanceView.dismissed = item.dismissed;
        distanceView.setLocation(report.getStartLocation());
    }

    public AvgSpeedCheckViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_dashboard_avgspeedcheck);
        // The holder listens to its own attach state, so bus subscriptions exist only while the
        // row is on screen.
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public final void onViewAttachedToWindow(View v) {

        // Update the progress on every location update
        subscriptions.track(LocationBuses.getBus25M()
                .subscribe(location -> onLocationChanged(location), Schedulers.computation()));

        subscriptions.track(NotificationBuses.getBusAlertedReports()
                .subscribe(collection -> onReportsChanged(collection), Schedulers.computation()));
    }

    private void onLocationChanged(Location newLocation) {
        // This local is the bound report, not the avgSpeedCheck field holding the alerted check.
        final AvgSpeedCheck avgSpeedCheck = report.asAvgSpeedCheck();
        final ProgressResult result = ReportHelpersKt.updateTrajectDistances(avgSpeedCheck, newLocation, null);
        // The progress is computed in the bus callback, and only applying it to the views is
        // posted to the view's thread.
        itemView.post(() -> showAvgSpeed(result));
    }

    private void showAvgSpeed(ProgressResult result) {
        // Progress is shown only when there is a result, the signalTraject preference is on and
        // the alerted check is the report this row shows; otherwise the else branch hides it.
        if (result.hasResult && PreferenceKeys.signalTraject.getBoolean(getContext())
                && avgSpeedCheck != null && avgSpeedCheck.equals(report)) {
            progressContainer.setVisibility(View.VISIBLE);

            distanceView.applyHighlight(true);

            // The value compared to the max speed below is taken from ReportState.getCount().
            int avgSpeed = ReportState.getCount();

            // The remaining distance is rounded before formatting, so 1234.6 becomes 1235.
            String remaining = getFormattedString(R.string.common_another_x,
                    new Object[]{SpeedFormatter.formatDistanceFull(getContext(), Math.round(result.remainingProgress), false, false)});
            remainingView.setText(remaining);

            // A value of 0 or below hides the average with INVISIBLE, which keeps its space in the
            // layout.
            if (avgSpeed > 0) {
                avgSpeedView.setText(getFormattedString(R.string.x_kmh_avg, new Object[]{String.valueOf(avgSpeed)}));

                // For example, 110 against a max speed of 100 shows the warning color; 100 against
                // 100 does not.
                if (avgSpeed > report.asAvgSpeedCheck().getMaxSpeed()) {
                    avgSpeedView.setTextColor(getContext().getResources().getColor(R.color.warning_color));
                } else {
                    // Under the limit, the color depends on whether HmpHistory reports a pause.
                    if (HmpHistory.isPaused()) {
                        avgSpeedView.setTextColor(getContext().getResources().getColor(android.R.color.white));
                    } else {
                        avgSpeedView.setTextColor(getContext().getResources().getColor(R.color.list_item_report_description));
                    }
                }

                avgSpeedView.setVisibility(View.VISIBLE);
            } else {
                avgSpeedView.setVisibility(View.INVISIBLE);
            }

            progressBar.updateProgress(result.currentProgress, result.maxProgress);
        } else {
            progressContainer.setVisibility(View.GONE);
            distanceView.applyHighlight(false);
        }
    }

    private void onReportsChanged(Collection reports) {
        AvgSpeedCheck newAvgSpeedCheck = null;

        // Only the first AvgSpeedCheck is kept, and an empty collection or one without such a
        // report sets the field back to null.
        for (AlertedReport report : (Collection<AlertedReport>) reports) {
            if (report.report instanceof AvgSpeedCheck) {
                newAvgSpeedCheck = report.report.asAvgSpeedCheck();
                break;
            }
        }

        avgSpeedCheck = newAvgSpeedCheck;
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Ends both bus subscriptions started in onViewAttachedToWindow.
        subscriptions.unsubscribeAll();
    }

}
