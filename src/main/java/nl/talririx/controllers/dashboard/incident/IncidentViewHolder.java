/*
 * Fills a dashboard incident row with a road badge, the incident type as title, a
 * priority-coloured side icon, street and description text, the distance to the incident, and an
 * optional updates badge. The constructor looks up the eight views once. updateView reads the
 * Incident from the IncidentItem and sets each view from it, so a reused row is fully overwritten.
 * It matches IncidentUpdatesViewHolder apart from the layout, the distance view, and the absent
 * road-view measurement call.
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
import nl.talririx.models.items.report.incident.IncidentItem;
import nl.talririx.util.BitmapScaler;
import nl.talririx.views.CircleBackgroundImageView;
import nl.talririx.views.DistanceTextView;
import nl.talririx.views.RoadView;

public final class IncidentViewHolder extends ReportViewHolder {
    private final DistanceTextView distanceView;
    private final RoadView roadView;
    private final TextView titleView;
    private final CircleBackgroundImageView sideIconView;
    private final TextView subtitleView;
    private final TextView descriptionView;
    private final View updatesContainer;
    private final TextView updatesView;

    public IncidentViewHolder(ViewGroup parent) {
        // The layout must contain every id looked up below, or the casts and later setters fail.
        super(parent, R.layout.list_item_dashboard_incident);

        distanceView = (DistanceTextView) findView(R.id.reportDistanceTextView);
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
        // The item is kept as IncidentItem, not just its report, because its dismissed flag is
        // needed for the distance view.
        IncidentItem incidentItem = (IncidentItem) item;
        Incident incident = incidentItem.report;
        roadView.setColorScheme(incident.getCode());
        roadView.setText(incident.shortRoad);
        titleView.setText(incident.type.getDisplayName(getContext()));
        // getPriority() is used as a colour resource id and resolved through the app resources.
        sideIconView.setBackgroundColor(getContext().getResources().getColor(incident.getPriority()));
        // The icon drawable from getColor() is scaled to dpToPx(16) in both dimensions, keeping it
        // square.
        sideIconView.setImageDrawable(BitmapScaler.getScaledDrawable(getContext(), incident.getColor(),
                DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16)));
        subtitleView.setText(incident.street);
        descriptionView.setText(incident.getText(getContext(), false));
        // The item's dismissed flag is copied onto the distance view before the incident location
        // is set.
        distanceView.dismissed = incidentItem.dismissed;
        distanceView.setLocation(incident.getLocation());
        // When hidden is true, the badge shows the priority field as a string, so 2 reads "2".
        // Otherwise the whole updates container is set GONE.
        if (incident.hidden) {
            updatesContainer.setVisibility(View.VISIBLE);
            updatesView.setText(String.valueOf(incident.priority));
        } else {
            updatesContainer.setVisibility(View.GONE);
        }
    }
}
