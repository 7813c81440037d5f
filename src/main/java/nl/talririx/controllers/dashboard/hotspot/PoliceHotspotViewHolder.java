/*
 * Fills a police hotspot dashboard row with a road badge, a fixed title, an optional city line,
 * the distance to the hotspot and a count label. The constructor looks up all six views once.
 * updateView reads the PoliceHotspot from the item and sets text or visibility on each of the six
 * views on every call, so a reused row never shows stale values from its previous item.
 */
package nl.talririx.controllers.dashboard.hotspot;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.police.PoliceHotspotItem;
import nl.talririx.views.DistanceTextView;
import nl.talririx.views.RoadView;

public final class PoliceHotspotViewHolder extends ReportViewHolder {
    private final DistanceTextView distanceView;
    private final RoadView roadView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView descriptionView;
    private final TextView countView;
    
    public PoliceHotspotViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_dashboard_hotspot);

        distanceView = (DistanceTextView) findView(R.id.reportDistanceTextView);
        roadView = (RoadView) findView(R.id.roadView);
        titleView = (TextView) findView(R.id.reportTitle);
        subtitleView = (TextView) findView(R.id.reportSubtitle);
        descriptionView = (TextView) findView(R.id.reportDescription);
        countView = (TextView) findView(R.id.reportCount);
    }

    @Override
    public final void updateView(ReportItem item, boolean showAnalytics) {
        PoliceHotspotItem policeHotspotItem = (PoliceHotspotItem) item;
        PoliceHotspot hotspot = policeHotspotItem.report;
        // nightMode is set directly, so invalidate is called to redraw the badge before its colour
        // scheme and text are applied.
        roadView.nightMode = true;
        roadView.invalidate();
        roadView.setColorScheme(hotspot.getCode());
        roadView.setText(hotspot.shortRoad);
        titleView.setText(R.string.common_hotspot);
        // Hotspot rows never show a subtitle.
        subtitleView.setVisibility(View.GONE);
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // description line.
        if (!TextUtils.isEmpty(hotspot.city)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(hotspot.city);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // The item's dismissed flag is copied before the location is set.
        distanceView.dismissed = policeHotspotItem.dismissed;
        distanceView.setLocation(hotspot.getLocation());
        // The null check runs first so that comparing the Integer count with 0 never unboxes null.
        // A count of null or 0 hides the label.
        countView.setVisibility(hotspot.count != null && hotspot.count != 0 ? View.VISIBLE : View.GONE);
        // The count text is formatted on every bind, including when the label is hidden.
        countView.setText(getFormattedString(R.string.hotspot_count_description, new Object[]{hotspot.count}));
    }
}
