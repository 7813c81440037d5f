/*
 * Fills a report-list row for a secondary incident with a road badge, the incident type as title,
 * a priority-coloured side icon, street and description text, and an optional updates badge. The
 * constructor looks up the views once, and updateView sets them all from the item's Incident.
 * Compared with IncidentViewHolder, this row uses the report-list layout, shows no distance, and
 * registers sibling view ids with the road view.
 */
package nl.talririx.controllers.dashboard.incident;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.incident.IncidentSecondaryItem;
import nl.talririx.util.BitmapScaler;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.RoadView;

public final class IncidentUpdatesViewHolder extends ReportViewHolder {
    private final RoadView roadView;
    private final TextView titleView;
    private final CircleBackgroundImageView sideIconView;
    private final TextView subtitleView;
    private final TextView descriptionView;
    private final View updatesContainer;
    private final TextView updatesView;

    public IncidentUpdatesViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_reports_incident);

        roadView = (RoadView) findView(R.id.roadView);
        titleView = (TextView) findView(R.id.reportTitle);
        sideIconView = (CircleBackgroundImageView) findView(R.id.sideIconView);
        subtitleView = (TextView) findView(R.id.reportSubtitle);
        descriptionView = (TextView) findView(R.id.reportDescription);
        updatesContainer = findView(R.id.updatesContainer);
        updatesView = (TextView) findView(R.id.updates);
    }

    @Override
    public final void updateView(ReportItem item, boolean showAnalytics) {
        // The cast throws ClassCastException for any item that is not an IncidentSecondaryItem.
        Incident incident = ((IncidentSecondaryItem) item).report;
        roadView.setColorScheme(incident.getCode());
        roadView.setText(incident.shortRoad);
        titleView.setText(incident.type.getDisplayName(getContext()));
        // getPriority() is resolved as a colour resource id, so it must name an existing colour
        // resource.
        sideIconView.setBackgroundColor(getContext().getResources().getColor(incident.getPriority()));
        // getColor() supplies the drawable that BitmapScaler scales to dpToPx(16) in both
        // dimensions, keeping the icon square.
        sideIconView.setImageDrawable(BitmapScaler.getScaledDrawable(getContext(), incident.getColor(),
                DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16)));
        subtitleView.setText(incident.street);
        descriptionView.setText(incident.getText(getContext(), false));
        // Only this row passes the title and side-icon ids to the road view; the dashboard
        // incident row does not.
        roadView.setMeasuredViewIds(R.id.reportTitle, R.id.sideIconView);
        // When hidden is true, the updates badge shows the priority field as plain text, so a
        // priority of 3 reads "3". Otherwise the badge is set GONE.
        if (incident.hidden) {
            updatesContainer.setVisibility(View.VISIBLE);
            updatesView.setText(String.valueOf(incident.priority));
        } else {
            updatesContainer.setVisibility(View.GONE);
        }
    }
}
