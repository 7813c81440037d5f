/*
 * Binds a secondary speed-trap item to a row in the reports list, showing the road badge, an
 * optional measured-speed badge, subtitle, description and update count. It follows the same
 * visibility rules as the dashboard speed-trap row but has no distance label, and it also passes
 * the road view the ids of the title and HMP views. updateView sets or hides every view on each
 * call, so recycled rows carry nothing over.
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
import nl.talririx.models.items.report.speedtrap.SpeedTrapSecondaryItem;
import nl.talririx.views.HmpView;
import nl.talririx.views.RoadView;

public final class ReportSpeedTrapHolder extends ReportViewHolder {

    private final RoadView roadView;
    private final TextView title;
    private final HmpView hmpView;
    private final TextView subtitle;
    private final TextView description;
    private final View updatesContainer;
    private final TextView updates;

    public ReportSpeedTrapHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_reports_speedtrap);
        this.roadView = (RoadView) findView(R.id.roadView);
        this.title = (TextView) findView(R.id.reportTitle);
        this.hmpView = (HmpView) findView(R.id.hmpView);
        this.subtitle = (TextView) findView(R.id.reportSubtitle);
        this.description = (TextView) findView(R.id.reportDescription);
        this.updatesContainer = findView(R.id.updatesContainer);
        this.updates = (TextView) findView(R.id.updates);
    }

    @Override
    public final void updateView(ReportItem item, boolean weIgnoreThis) {
        // The item must be a SpeedTrapSecondaryItem; the cast fails for any other ReportItem type.
        SpeedTrap report = ((SpeedTrapSecondaryItem) item).report;
        roadView.setColorScheme(report.getCode());
        roadView.setText(report.shortRoad);
        roadView.setMeasuredViewIds(R.id.reportTitle, R.id.hmpView);

        // Only an HMP report with a non-null measuredSpeed shows the badge; every other case hides
        // it.
        if (report instanceof SpeedTrapHmp && report.asSpeedTrapHmp().measuredSpeed != null) {
            hmpView.setVisibility(View.VISIBLE);
            hmpView.setText(String.valueOf(report.asSpeedTrapHmp().measuredSpeed));
        } else {
            hmpView.setVisibility(View.GONE);
        }

        // The subtitle prefers road2 and then speed; speed lands in the description only when
        // road2 is also present. With road2 empty and speed "80", the subtitle reads 80 and the
        // description is hidden.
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

        // Null, zero or negative counts hide the updates container.
        if (report.count != null && report.count > 0) {
            this.updatesContainer.setVisibility(View.VISIBLE);
            this.updates.setText(String.valueOf(report.count));
        } else {
            this.updatesContainer.setVisibility(View.GONE);
        }
    }
}
