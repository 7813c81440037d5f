/*
 * Builds a shareable image of one traffic report and hands it to the share helper with a text
 * message. The image is a map showing the report's marker, plus a route line for trajectory
 * reports, with the report's detail card drawn over it. initViews reads the report from
 * sharingData, attaches a type-specific card to detailsContainer and starts the map
 * asynchronously. onMapReady positions the camera, and 750 ms later takeSnapshot captures the map;
 * shareReport then draws the container over the capture, halves it, saves and shares it. The
 * shouldFinish flag ties this to the lifecycle: once sharing has been handed off, the next
 * onResume closes the host activity.
 */
package nl.talririx.controllers.fragments.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;
import java.util.Date;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.reportdetails.AvgSpeedCheckHolder;
import nl.talririx.controllers.reportdetails.IncidentHolder;
import nl.talririx.controllers.reportdetails.ReportViewHolder;
import nl.talririx.controllers.reportdetails.SpeedCamHolder;
import nl.talririx.controllers.reportdetails.SpeedTrapHolder;
import nl.talririx.controllers.reportdetails.TrafficJamHolder;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.util.ShareUtils;

public class ShareReportFragment extends BaseFragment implements
        OnMapReadyCallback {
    /**
     * Holds the fragment's input, with the report under the "report" key that createArguments
     * writes; a subclass may replace it before initViews reads it.
     */
    protected Bundle sharingData = new Bundle();

    /**
     * Parent of the report card and also what gets drawn onto the map snapshot, so it must be
     * assigned before initViews or shareReport run.
     */
    protected RelativeLayout detailsContainer;

    /**
     * Becomes true only after shareReport has issued the share request.
     */
    private boolean shouldFinish = false;

    protected BaseReport report;

    /**
     * Root of the report card, kept so onMapReady can pad the map by its measured height; stays
     * null when no holder matches the report type.
     */
    private View reportView;

    @Override
    public final String getTitle() {
        return "";
    }

    /**
     * Must run after detailsContainer is set. Without a report no card is added, but the map
     * fragment is still created.
     */
    protected final void initViews() {
        report = sharingData.getParcelable("report");

        if (report != null) {
            ReportViewHolder holder = null;

            // Picks a holder by concrete report type; any type not listed here leaves holder null
            // and gets no card.
            if (report instanceof SpeedTrap) {
                holder = new SpeedTrapHolder(detailsContainer);
            } else if (report instanceof AvgSpeedCheck) {
                holder = new AvgSpeedCheckHolder(detailsContainer);
            } else if (report instanceof Incident) {
                holder = new IncidentHolder(detailsContainer);
            } else if (report instanceof SpeedCam) {
                holder = new SpeedCamHolder(detailsContainer);
            } else if (report instanceof TrafficJam) {
                holder = new TrafficJamHolder(detailsContainer);
            }

            if (holder != null) {
                reportView = holder.itemView;

                // The share controls are hidden because the card only appears inside the captured
                // image.
                holder.hideShareContainer();

                holder.bind(report, null);

                // Gives the card a solid background: the night colour when HmpHistory.isPaused()
                // is true, the day colour otherwise.
                holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(holder.itemView.getContext(), HmpHistory.isPaused() ? R.color.nightmode_background_night : R.color.nightmode_background_day));

                // -1 and -2 are the platform values MATCH_PARENT for width and WRAP_CONTENT for
                // height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                // Verb 12 is RelativeLayout.ALIGN_PARENT_BOTTOM and -1 is TRUE, pinning the card
                // to the container's bottom edge.
                params.addRule(12, -1);

                detailsContainer.addView(holder.itemView, params);
            }
        }

        // The map is added as a child fragment under R.id.mapContainer; getMapAsync later calls
        // onMapReady on this fragment.
        SupportMapFragment fragment = SupportMapFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.mapContainer, fragment)
                .commit();
        fragment.getMapAsync(this);
    }

    /**
     * The key must match the one initViews reads from sharingData.
     */
    public static Bundle createArguments(BaseReport report) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("report", report);

        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the share request, returning to this screen closes the activity instead of showing
        // the finished share view again.
        if (shouldFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map callback can arrive after the fragment is detached, when its context and
        // resources are unavailable.
        if (!isAdded()) {
            return;
        }

        map.addMarker(ReportHelpersKt.reportMarkerOptions(report, getContext()));
        // Bottom padding equal to the card's height keeps the marker and route in the part of the
        // map the card does not cover; it is 0 without a card.
        map.setPadding(0, 0, 0, reportView != null ? reportView.getMeasuredHeight() : 0);

        if (report instanceof BaseTrajectReport) {
            // Trajectory reports fit the camera to every route point with 150 px of padding.
            LatLngBounds.Builder builder = LatLngBounds.builder();

            for (LatLng point : report.asTrajectReport().points) {
                builder.include(point);
            }

            // The two-argument newLatLngBounds throws IllegalStateException before the map has
            // been laid out; the fallback passes the display width and height instead.
            try {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
            } catch (IllegalStateException exception) {
                // The map has no size yet, so use the screen size for the bounds
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels, 150));
            }

            // Uses the helper's styled polyline when it returns one, otherwise draws the raw
            // points in the delay_small colour at width 14.
            if (ReportHelpersKt.trajectPolylineOptions(report.asTrajectReport(), getContext()) != null) {
                map.addPolyline(ReportHelpersKt.trajectPolylineOptions(report.asTrajectReport(), getContext()));
            } else {

                map.addPolyline(new PolylineOptions()
                        .addAll(report.asTrajectReport().points)
                        .color(getResources().getColor(R.color.delay_small))
                        .width(14));
            }
        } else {
            // Point reports centre on their location at zoom level 14.
            map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(LocationUtilsKt.toLatLng(report.getLocation()), 14));
        }

        // Waits 750 ms after the camera move and the overlays were added before capturing, giving
        // them time to render.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> takeSnapshot(map), 750);
    }

    private void takeSnapshot(GoogleMap map) {
        // GoogleMap.snapshot renders the map into a bitmap and passes it to shareReport
        // asynchronously.
        map.snapshot(ShareReportFragment.this::shareReport);
    }

    private void shareReport(Bitmap bitmap) {
        // The snapshot callback may also arrive after the fragment has been detached.
        if (!isAdded()) {
            return;
        }

        // Draw the report details on top of the map snapshot
        if (detailsContainer != null) {
            Canvas canvas = new Canvas(bitmap);
            detailsContainer.draw(canvas);
        }

        // Halves both sides with filtering, so a 1080×1920 capture becomes 540×960, a quarter of
        // the pixels.
        bitmap = Bitmap.createScaledBitmap(
                bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

        // The name comes from the current local date text, then is trimmed and lower-cased.
        String fileName = "snelwijzer_" + new Date().toLocaleString() + ".png";
        fileName = fileName.trim().toLowerCase();

        // saveImage returns the Uri that shareImage attaches below.
        Uri fileUri = ShareUtils.saveImage(getActivity(), bitmap, fileName);

        Context context = getContext();
        String title = getString(R.string.share_report);
        String hashtag = getString(R.string.app_hashtag);

        Context baseContext = getContext();
        String shareUrl = baseContext.getString(R.string.share_url);

        // The report id is appended after "/" only when the base URL is non-empty.
        if (!TextUtils.isEmpty(shareUrl)) {
            shareUrl = shareUrl + "/" + (report != null ? report.reportId : null);
        }

        String text = null;

        // Each recognised type formats its own message from string resources, then adds the share
        // URL on a new line.
        if (report instanceof SpeedTrapHmp) {
            text = baseContext.getString(R.string.common_speed_trap) + " " +
                    ((SpeedTrapHmp) report).getSummary(baseContext)+ "\n" + shareUrl;
        } else if (report instanceof SpeedTrap) {
            String format = baseContext.getString(R.string.share_message_speed_trap_be);
            // Format arguments in order: the report's road, then the speed trap's second road.
            Object[] args = new Object[]{report.road, ((SpeedTrap) report).road2};
            String road = String.format(format, Arrays.copyOf(args, args.length));

            text = String.valueOf(road) + "\n" + shareUrl;
        } else if (report instanceof Incident) {
            String format = baseContext.getString(R.string.share_message_incident_specific);
            // Four format arguments in order: incident type name, road, street, summary text.
            Object[] args = new Object[]{
                    ((Incident) report).type.getDisplayName(baseContext),
                    report.road,
                    ((Incident) report).street,
                    Incident.getSummaryText((Incident) report, baseContext)
            };
            String message = String.format(format, Arrays.copyOf(args, args.length));

            text = String.valueOf(message) + "\n" + shareUrl;
        } else if (report instanceof SpeedCam) {
            String format = baseContext.getString(R.string.share_message_speedcam);
            Object[] args = new Object[]{report.road, ((SpeedCam) report).description};
            String message = String.format(format, Arrays.copyOf(args, args.length));

            text = String.valueOf(message) + "\n" + shareUrl;
        } else if (report instanceof TrafficJam) {
            String format = baseContext.getString(R.string.share_message_traffic_jam);
            Object[] args = new Object[]{report.road, ((TrafficJam) report).description};
            String message = String.format(format, Arrays.copyOf(args, args.length));

            text = String.valueOf(message) + "\n" + shareUrl;
        } else if (report != null) {
            text = report.getTitle(baseContext);
        }

        ShareUtils.shareImage(context, fileUri, title, hashtag, text);

        // Set last, so the next onResume, on return from the share target, finishes the activity.
        shouldFinish = true;
    }
}
