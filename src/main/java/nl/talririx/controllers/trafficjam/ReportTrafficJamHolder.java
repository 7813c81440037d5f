/*
 * Binds a secondary traffic-jam item to a reports-list row: road badge, a delay title from the
 * report count, an optional subtitle, a length-and-description status line and a trend icon.
 * Unlike the dashboard jam row, it subscribes to nothing and sets every text on each bind.
 */
package nl.talririx.controllers.trafficjam;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.trafficjam.TrafficJamSecondaryItem;
import nl.talririx.views.RoadView;

public final class ReportTrafficJamHolder extends ReportViewHolder {

    private final RoadView roadView;
    private final TextView title;
    private final TextView subtitle;
    private final ImageView statusImage;
    private final TextView statusText;

    public ReportTrafficJamHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_reports_trafficjam);
        this.roadView = (RoadView) findView(R.id.roadView);
        this.title = (TextView) findView(R.id.reportTitle);
        this.subtitle = (TextView) findView(R.id.reportSubtitle);
        this.statusImage = (ImageView) findView(R.id.statusImage);
        this.statusText = (TextView) findView(R.id.statusText);
    }

    @Override
    public final void updateView(ReportItem item, boolean weIgnoreThis) {
        // The cast requires a TrafficJamSecondaryItem; any other ReportItem throws
        // ClassCastException.
        TrafficJam report = ((TrafficJamSecondaryItem) item).report;
        roadView.setColorScheme(report.getCode());
        roadView.setText(report.shortRoad);
        roadView.setMeasuredViewIds(R.id.reportTitle, R.id.statusImage);

        // The title always uses the report count as stored, with no live progress or route
        // comparison.
        title.setText(getFormattedString(R.string.common_delay_min, String.valueOf(report.count)));

        // An empty or null title hides the subtitle instead of leaving a blank line.
        if (!TextUtils.isEmpty(report.title)) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(report.title);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // The formatted length from detail comes first, and the description is appended after a
        // space only when it is non-empty.
        String description = getFormattedString(R.string.common_length_km, report.detail);
        if (!TextUtils.isEmpty(report.description)) {
            description += " " + report.description;
        }
        statusText.setText(description);

        // Unhandled sortOrder values keep the icon already set on a recycled row.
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
    }
}
