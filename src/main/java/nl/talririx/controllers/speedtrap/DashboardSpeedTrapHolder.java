/*
 * Binds a speed-trap report item to a dashboard list row, filling the road badge, an optional
 * measured-speed badge, subtitle and description lines, an update counter and a distance label.
 * The constructor looks up each child view once from the row layout. updateView then rewrites all
 * of them on every bind, so a recycled row never keeps values from the previous report. Each
 * optional view is shown or set to GONE on every call, not only when it has content.
 */
package nl.talririx.controllers.speedtrap;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.speedtrap.SpeedTrapItem;
import nl.talririx.views.DistanceTextView;
import nl.talririx.views.HmpView;
import nl.talririx.views.RoadView;

public final class DashboardSpeedTrapHolder extends ReportViewHolder {

    private final RoadView roadView;
    private final TextView title;
    private final HmpView hmpView;
    private final TextView subtitle;
    private final TextView description;
    private final View updatesContainer;
    private final TextView updates;
    private final DistanceTextView distanceText;

    public DashboardSpeedTrapHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_dashboard_speedtrap);
        this.roadView = (RoadView) findView(R.id.roadView);
        this.title = (TextView) findView(R.id.reportTitle);
        this.hmpView = (HmpView) findView(R.id.hmpView);
        this.subtitle = (TextView) findView(R.id.reportSubtitle);
        this.description = (TextView) findView(R.id.reportDescription);
        this.updatesContainer = findView(R.id.updatesContainer);
        this.updates = (TextView) findView(R.id.updates);
        this.distanceText = (DistanceTextView) findView(R.id.reportDistanceTextView);
    }

    @Override
    public final void updateView(ReportItem item, boolean weIgnoreThis) {
        // The cast assumes only SpeedTrapItem instances are bound to this holder; any other
        // ReportItem throws ClassCastException.
        SpeedTrapItem reportItem = (SpeedTrapItem) item;
        SpeedTrap report = reportItem.report;
        roadView.setColorScheme(report.getCode());
        roadView.setText(report.shortRoad);

        // The measured-speed badge needs both the HMP subtype and a non-null measuredSpeed; a
        // plain SpeedTrap or a null speed hides it.
        if (report instanceof SpeedTrapHmp && report.asSpeedTrapHmp().measuredSpeed != null) {
            hmpView.setVisibility(View.VISIBLE);
            hmpView.setText(String.valueOf(report.asSpeedTrapHmp().measuredSpeed));
        } else {
            hmpView.setVisibility(View.GONE);
        }

        // road2 takes the subtitle slot first and pushes speed down to the description; without
        // road2 the speed moves up into the subtitle. For road2 "A2" and speed "100" the rows read
        // A2 then 100; with road2 empty only 100 shows, as subtitle, and the description is
        // hidden.
        String subtitle = null;
        String description = null;
        if (!TextUtils.isEmpty(report.road2)) {
            subtitle = report.road2;
            if (!TextUtils.isEmpty(report.speed)) {
                description = report.speed;
            }
        } else if (!TextUtils.isEmpty(report.speed)) {
            subtitle = report.speed;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle.setVisibility(View.VISIBLE);
            this.subtitle.setText(subtitle);
        } else {
            this.subtitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(description)) {
            this.description.setVisibility(View.VISIBLE);
            this.description.setText(description);
        } else {
            this.description.setVisibility(View.GONE);
        }

        // A null or non-positive count hides the whole updates container, so zero updates shows
        // nothing rather than "0".
        if (report.count != null && report.count > 0) {
            this.updatesContainer.setVisibility(View.VISIBLE);
            this.updates.setText(String.valueOf(report.count));
        } else {
            this.updatesContainer.setVisibility(View.GONE);
        }

        // The dismissed state comes from the list item, not from the report, and is assigned
        // before setLocation on every bind.
        this.distanceText.dismissed = ((SpeedTrapItem) item).dismissed;
        this.distanceText.setLocation(report.getLocation());
    }
}
