/*
 * Fills a dashboard speed-camera row with a road badge, a fixed title, the camera description, the
 * distance to the camera and an optional speed label. The constructor looks up the five views
 * once. updateView reads the SpeedCam from the SpeedCamItem and sets each view on every call, so a
 * reused row never keeps its previous item's values.
 */
package nl.talririx.controllers.dashboard.speedcam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.report.ReportViewHolder;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.speedcam.SpeedCamItem;
import nl.talririx.views.DistanceTextView;
import nl.talririx.views.RoadView;

public final class SpeedCamViewHolder extends ReportViewHolder {
    private final DistanceTextView distanceView;
    private final RoadView roadView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView speedView;

    public SpeedCamViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_dashboard_speedcam);

        distanceView = (DistanceTextView) findView(R.id.reportDistanceTextView);
        roadView = (RoadView) this.findView(R.id.roadView);
        titleView = (TextView) this.findView(R.id.reportTitle);
        subtitleView = (TextView) this.findView(R.id.reportSubtitle);
        this.speedView = (TextView) this.findView(R.id.speedCamSpeed);
    }

    @Override
    public final void updateView(ReportItem item, boolean showAnalytics) {
        // The cast throws ClassCastException if any other ReportItem subtype is bound here.
        SpeedCamItem speedCamItem = (SpeedCamItem) item;
        SpeedCam speedCam = speedCamItem.report;
        roadView.setColorScheme(speedCam.getCode());
        roadView.setText(speedCam.shortRoad);
        titleView.setText(R.string.common_speed_cam);
        subtitleView.setText(speedCam.description);
        // The item's dismissed flag is copied onto the distance view before the camera location is
        // set.
        distanceView.dismissed = speedCamItem.dismissed;
        distanceView.setLocation(speedCam.getLocation());
        // A speed code of 0 hides the label; any other value shows it, so a code of 50 reads "50".
        speedView.setVisibility(speedCam.getSpeedCode() != 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden, so a code of 0 still writes "0" into the
        // hidden view.
        speedView.setText(String.valueOf(speedCam.getSpeedCode()));
    }
}
