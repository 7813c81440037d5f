/*
 * Shows a traffic-jam report on a dashboard row and keeps its headline delay live while the row is
 * on screen. updateView fills the static parts from the bound report. While the row is attached to
 * a window, it listens to a location bus and a route-event bus. Each location update computes jam
 * progress along the current route on a computation scheduler, then posts showDelay to the row
 * view so the title and progress bar change on the UI thread. Detaching drops both subscriptions,
 * so an off-screen or recycled row stops receiving updates.
 */
package nl.talririx.controllers.trafficjam;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.ProgressResult;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.models.bus.RouteEvent;
import nl.talririx.models.bus.RouteEventBusProvider;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.trafficjam.TrafficJamItem;
import nl.talririx.services.route.RouteService;
import nl.talririx.views.DistanceTextView;
import nl.talririx.views.RoadView;
import nl.talririx.views.SimpleProgressBar;
import rx.schedulers.Schedulers;

public final class DashboardTrafficJamHolder extends ReportViewHolder implements View.OnAttachStateChangeListener {

    private final RoadView roadView;
    private final TextView title;
    private final TextView subtitle;
    private final ImageView statusImage;
    private final TextView statusText;
    private final DistanceTextView distanceText;
    private final SimpleProgressBar progressBar;
    /**
     * Reset to false on each location update and set to true when a route event reports state 3, 4
     * or 5.
     */
    private boolean jamActive = false;

    public DashboardTrafficJamHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_dashboard_trafficjam);
        this.roadView = (RoadView) findView(R.id.roadView);
        this.title = (TextView) findView(R.id.reportTitle);
        this.subtitle = (TextView) findView(R.id.reportSubtitle);
        this.statusImage = (ImageView) findView(R.id.statusImage);
        this.statusText = (TextView) findView(R.id.statusText);
        this.distanceText = (DistanceTextView) findView(R.id.reportDistanceTextView);
        this.progressBar = (SimpleProgressBar) findView(R.id.trafficJamProgress);
        // Registering here ties the bus subscriptions to window attachment rather than to binding.
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public final void updateView(ReportItem item, boolean diffReport) {
        TrafficJamItem reportItem = (TrafficJamItem) item;
        TrafficJam report = reportItem.report;

        // The title is set when the row is bound to another jam. Rebinding the same jam keeps the
        // title that showDelay wrote on a location update.
        if (diffReport) {
            final String delayValue = String.valueOf(ReportHelpersKt.trafficJamDelay(report, getContext()));
            title.setText(getFormattedString(R.string.x_minutes_delay, delayValue));
            // A newly bound jam starts with the distance label's progress hidden until showDelay
            // decides otherwise.
            distanceText.setProgressVisible(false);
        }

        subtitle.setText(report.title);
        roadView.setColorScheme(report.getCode());
        roadView.setText(report.shortRoad);

        // The status line is the formatted length from detail, followed by a space and the
        // description only when the description is non-empty.
        String description = getFormattedString(R.string.common_length_km, report.detail);
        if (!TextUtils.isEmpty(report.description)) {
            description += " " + report.description;
        }
        statusText.setText(description);

        // Values outside the three handled cases leave whatever image the recycled row showed
        // before.
        switch (report.sortOrder) {
            case SAME:
                statusImage.setImageResource(R.drawable.list_icon_traffic);
                break;
            case ASCENDING:
                statusImage.setImageResource(R.drawable.list_icon_traffic_up);
                break;
            case DESCENDING:
                statusImage.setImageResource(R.drawable.list_icon_traffic_down);
                break;
            default:
                break;
        }

        this.distanceText.dismissed = ((TrafficJamItem) item).dismissed;
        this.distanceText.setLocation(report.getStartLocation());
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Each attach adds two subscriptions. They are released in onViewDetachedFromWindow;
        // without that, a row attached again would receive every update twice.
        subscriptions.track(LocationBuses.getBus25M().subscribe(location -> updateDelayFromLocation(location), Schedulers.computation()));
        subscriptions.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(event -> onStatusEvent(event)));
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        subscriptions.unsubscribeAll();
    }

    private void updateDelayFromLocation(Location location) {
        // Subscriptions start on attach, independently of binding, so updates are ignored while
        // report is null.
        if (report == null) return;
        final TalririxRoute route = RouteService.getInstance(itemView.getContext()).getCurrentRoute();
        final ProgressResult progressResult = ReportHelpersKt.updateTrajectDistances(report.asTrafficJam(), location, route);
        jamActive = false;
        // Progress is computed on the subscriber's thread, but views are only changed inside the
        // posted runnable.
        itemView.post(() -> showDelay(progressResult));
    }

    private void showDelay(ProgressResult delayResult) {
        // Live progress is shown only when the helper produced a result and the preference is on;
        // otherwise the title falls back to static delay minutes.
        if (delayResult.hasResult && PreferenceKeys.filemeldingenEnabled.getBoolean(getContext())) {
            progressBar.setVisibility(View.VISIBLE);
            if (delayResult.hasRouteResult) {
                progressBar.updateProgress(delayResult.currentProgressForRoute, delayResult.maxProgressForRoute);
                // The (int) cast truncates, so a remaining value of 0.9 already reads as the end
                // of the delay.
                if ((int) delayResult.remainingProgressForRoute == 0) {
                    title.setText(itemView.getContext().getString(R.string.end_of_delay));
                } else {
                    // Two numbers are shown only when the route remainder differs from the overall
                    // one after truncation. 12.7 and 20.3 become 12 and 20 and use the route
                    // string, while 20.4 and 20.1 both become 20 and use the single-value string.
                    if ((int) delayResult.remainingProgressForRoute != (int) delayResult.remainingProgress) {
                        title.setText(getFormattedString(R.string.another_x_min_route, (int) delayResult.remainingProgressForRoute, (int) delayResult.remainingProgress));
                    } else {
                        title.setText(itemView.getContext().getString(R.string.another_x_min_no_route, (int) delayResult.remainingProgress));
                    }
                }
            } else {
                progressBar.updateProgress(delayResult.currentProgress, delayResult.maxProgress);
                if ((int) delayResult.remainingProgress == 0) {
                    title.setText(itemView.getContext().getString(R.string.end_of_delay));
                } else {
                    title.setText(itemView.getContext().getString(R.string.another_x_min_no_route, (int) delayResult.remainingProgress));
                }
            }
            distanceText.setProgressVisible(true);
        } else {
            progressBar.setVisibility(View.GONE);
            distanceText.setProgressVisible(false);
            final Integer delay = ReportHelpersKt.trafficJamDelay(report.asTrafficJam(), getContext());
            // Integer.equals compares values: a computed delay of 15 and a count of 15 give the
            // single-value string, while 12 and 15 give the string with both numbers.
            if (!delay.equals(report.asTrafficJam().count)) {
                title.setText(getFormattedString(R.string.common_minutes_delay_route, String.valueOf(delay), String.valueOf(report.asTrafficJam().count)));
            } else {
                title.setText(getFormattedString(R.string.common_minutes_delay, String.valueOf(report.asTrafficJam().count)));
            }
        }
    }

    private void onStatusEvent(RouteEvent event) {
        // Route states 3, 4 and 5 mark the jam active; any other state leaves the flag as it was.
        switch (event.routeState) {
            case 3:
            case 4:
            case 5:
                jamActive = true;
                break;
            default:
                break;
        }
    }
}
