/*
 * Shows one map report in a bottom sheet and mirrors it on the map as a marker or a line, then
 * moves the camera to it. attachMap must run first: it stores the map controller and the sheet,
 * registers this view for map taps, marker clicks, refreshes and the map-loaded event, and hides
 * the sheet. A marker click reaches showReport, which binds the matching panel into the scroll
 * view, draws the overlay, records a point or bounds and expands the sheet. The expanded callback
 * and focusCamera then read that point or bounds. A report sent before the map has loaded is kept
 * and shown from onMapLoaded.
 */
package nl.talririx.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.sharing.SharingActivity_;
import nl.talririx.controllers.activities.webview.WebviewActivity_;
import nl.talririx.controllers.fragments.share.ShareReportFragment;
import nl.talririx.controllers.reportdetails.AvgSpeedCheckHolder;
import nl.talririx.controllers.reportdetails.IncidentHolder;
import nl.talririx.controllers.reportdetails.LbaHolder;
import nl.talririx.controllers.reportdetails.PoliceHotspotHolder;
import nl.talririx.controllers.reportdetails.SpeedCamHolder;
import nl.talririx.controllers.reportdetails.SpeedTrapHolder;
import nl.talririx.controllers.reportdetails.TrafficJamHolder;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.mapevents.MapController;
import nl.talririx.mapevents.RefreshListener;
import nl.talririx.mapevents.ReportMarkerListener;
import nl.talririx.views.nightmode.NightmodeLinearLayout;

public class ReportDetailsView extends NightmodeLinearLayout implements View.OnClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, ReportMarkerListener, RefreshListener {

    BottomSheetBehavior bottomSheet;
    MapController mapController;
    /**
     * Marker and polyline of the report now on screen. showReport removes the old ones before
     * adding new ones, and hiding the sheet outside embedded mode removes them too.
     */
    Marker marker;
    Polyline polyline;

    /**
     * Switches behaviour throughout the class. When true, a drag snaps the sheet back open, each
     * panel shows its close button and the camera jumps. When false, map taps and refreshes hide
     * the sheet and the camera animates. attachMap sets it to true.
     */
    boolean embedded = false;

    private BaseReport report;
    /**
     * Set by onMapLoaded. Until then showReport only stores its report.
     */
    private boolean mapLoaded = false;

    private SpeedTrapHolder speedTrapPanel;
    private SpeedCamHolder speedCamPanel;
    private TrafficJamHolder trafficJamPanel;
    private IncidentHolder incidentPanel;
    private AvgSpeedCheckHolder avgSpeedPanel;
    private PoliceHotspotHolder policeHotspotPanel;
    private LbaHolder lbaPanel;

    /**
     * showReport clears both, then sets bounds for reports with a list of points or position for
     * the rest. focusCamera reads whichever is set.
     */
    private LatLngBounds bounds;
    private LatLng position;

    private ScrollView scrollView;

    public ReportDetailsView(Context context) {
        super(context);
        initViews();
    }

    public ReportDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Each holder is built once around this view and reused for every report of its kind. The
     * scroll view added here is the container that showReport fills with the bound panel.
     */
    private void initViews() {
        speedTrapPanel = new SpeedTrapHolder(this);
        speedCamPanel = new SpeedCamHolder(this);
        trafficJamPanel = new TrafficJamHolder(this);
        incidentPanel = new IncidentHolder(this);
        avgSpeedPanel = new AvgSpeedCheckHolder(this);
        policeHotspotPanel = new PoliceHotspotHolder(this);
        lbaPanel = new LbaHolder(this);

        scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(scrollView);
    }

    /**
     * Must be called before showReport, which returns at once while either the controller or the
     * sheet is missing.
     */
    public final void attachMap(@NonNull MapController mapController, @NonNull BottomSheetBehavior behavior) {
        this.mapController = mapController;
        this.bottomSheet = behavior;

        embedded = true;

        if(embedded) {
            // Portrait passes 150 as the third value and landscape 200 as the first. This matches
            // updateSheetPeek, which puts the panel height third in portrait and its width first
            // in landscape, all under the same key.
            if(OrientationUtils.isPortrait(getContext()))
                mapController.putPadding("ReportDetailsView1", 0, 150, 0);
            else
                mapController.putPadding("ReportDetailsView1", 200, 0, 0);
        }

        mapController.addMapClickListener(this);
        mapController.addReportClickListener(this);
        mapController.addRefreshListener(this);
        mapController.addMapLoadedCallback(this);

        // With collapsing skipped, the sheet goes straight between expanded and hidden.
        bottomSheet.setHideable(true);
        bottomSheet.setSkipCollapsed(true);

        setFocusable(true);

        // Bottom sheet states: 1 = dragging, 3 = expanded, 5 = hidden
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public final void onSlide(View sheet, float slideOffset) {
                if(!embedded) {
                    // The padding follows the visible part of the sheet: screen height minus the
                    // sheet's top, less the tab height, clamped at 0. Example: screen 1920, sheet
                    // top 1400 and tab 120 give 400 in portrait. In landscape the view's measured
                    // width is used instead.
                    int tabHeight = (int) (getResources().getDimension(R.dimen.default_tab_height));
                    int offset = (int) (getResources().getDisplayMetrics().heightPixels - sheet.getY()) - tabHeight;
                    if (offset < 0)
                        offset = 0;

                    mapController.putPadding("ReportDetailsView1", OrientationUtils.isPortrait(getContext()) ? 0 : getMeasuredWidth(), 0, !OrientationUtils.isPortrait(getContext()) ? 0 : offset);
                }
            }

            @Override
            public final void onStateChanged(View sheet, int newState) {
                if(embedded) {
                    // A drag is turned straight back into expanded, so in embedded mode the sheet
                    // cannot be pulled closed by hand.
                    if(newState == 1){
                        bottomSheet.setState(3);
                    } else if(newState == 3){
                        focusCamera();
                        bottomSheet.setHideable(true);
                    }
                }else if (!embedded) {
                    // Outside embedded mode, expanding moves the camera and hiding removes the
                    // marker and line, so nothing is left on the map for a closed sheet.
                    if (newState == 3) {
                        focusCamera();
                    } else if (newState == 5) {
                        if (marker != null) {
                            marker.remove();
                            marker = null;
                        }
                        if (polyline != null) {
                            polyline.remove();
                            polyline = null;
                        }
                    }
                }
            }
        });

        // The sheet starts hidden, and showReport expands it.
        bottomSheet.setState(5);
    }

    @SuppressWarnings("ConstantConditions")
    public final void showReport(@NonNull BaseReport report) {
        if(mapController == null || bottomSheet == null) return;

        // Before the map has loaded, the report is only stored, and onMapLoaded calls this method
        // again with it.
        if(!mapLoaded){
            this.report = report;
            return;
        }

        // Both are cleared so that focusCamera never aims at the previous report's target.
        bounds = null;
        position = null;

        scrollView.removeAllViews();
        View reportView = null;

        // Only the first matching type is bound. A report of none of these types leaves the scroll
        // view empty but still gets its map overlay and camera move. Each panel's close button
        // calls onClick and is visible only in embedded mode.
        if(report instanceof SpeedTrap){
            speedTrapPanel.bind(report.asSpeedTrap(), v -> shareSpeedTrap(report, v));
            speedTrapPanel.setCloseListener(this);
            speedTrapPanel.setCloseVisible(embedded);

            reportView = speedTrapPanel.itemView;
        }else if(report instanceof AvgSpeedCheck){
            avgSpeedPanel.bind(report.asAvgSpeedCheck(), v -> shareAvgSpeedCheck(report, v));
            avgSpeedPanel.setCloseListener(this);
            avgSpeedPanel.setCloseVisible(embedded);

            reportView = avgSpeedPanel.itemView;
        }else if(report instanceof Incident){
            incidentPanel.bind(report.asIncident(), v -> shareIncident(report, v));
            incidentPanel.setCloseListener(this);
            incidentPanel.setCloseVisible(embedded);

            reportView = incidentPanel.itemView;
        }else if(report instanceof SpeedCam){
            speedCamPanel.bind(report.asSpeedCam(), v -> shareSpeedCam(report, v));
            speedCamPanel.setCloseListener(this);
            speedCamPanel.setCloseVisible(embedded);

            reportView = speedCamPanel.itemView;
        }else if(report instanceof TrafficJam){
            trafficJamPanel.bind(report.asTrafficJam(), v -> shareTrafficJam(report, v));
            trafficJamPanel.setCloseListener(this);
            trafficJamPanel.setCloseVisible(embedded);

            reportView = trafficJamPanel.itemView;
        }else if(report instanceof LbaCoordinateExt){
            lbaPanel.bind(report.asLbaCoordinateExt(), v -> openLbaLink(report, v));
            lbaPanel.setCloseListener(this);
            lbaPanel.setCloseVisible(embedded);

            reportView = lbaPanel.itemView;
        }
        else if(report instanceof PoliceHotspot){
            policeHotspotPanel.bind(report.asPoliceHotspot(), ReportDetailsView::ignoreView);
            policeHotspotPanel.setCloseListener(this);
            policeHotspotPanel.setCloseVisible(embedded);

            reportView = policeHotspotPanel.itemView;
        }


        if(reportView != null) {
            if (embedded) {
                // In embedded mode each relayout of the panel resets the map padding from the
                // panel's size, through updateSheetPeek.
                reportView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateSheetPeek(v, l, t, r, b, ol, ot, or, ob));
            }

            scrollView.addView(reportView);
        }

        if (marker != null) marker.remove();
        marker = null;

        if (polyline != null) polyline.remove();
        polyline = null;

        // Reports with a list of points become a polyline, blue for average speed checks and red
        // for the others, and the same points build the camera bounds. Other reports give a single
        // position from their location.
        if (report instanceof BaseTrajectReport) {
            PolylineOptions options = new PolylineOptions();
            LatLngBounds.Builder builder = LatLngBounds.builder();

            for (LatLng trajectPoint : report.asTrajectReport().points) {
                builder.include(trajectPoint);
                options.add(trajectPoint);
            }
            options.color(report instanceof AvgSpeedCheck ? Color.BLUE : Color.RED);
            polyline = mapController.addPolyline(options);
            bounds = builder.build();
        } else {
            position = LocationUtilsKt.toLatLng(report.getLocation());
        }

        // Setting an already expanded sheet to expanded raises no state change, so here the camera
        // is focused directly after 250 ms. Otherwise the expanded callback calls focusCamera.
        if (bottomSheet.getState() == 3) {
            postDelayed(ReportDetailsView.this::focusCamera, 250);
        } else {
            bottomSheet.setState(3);
        }

        MarkerOptions markerOptions = ReportHelpersKt.reportMarkerOptions(report, getContext());
        // Parking reports get no marker, and neither do marker options that are null or have no
        // position.
        if (!(report instanceof CitsParking) && markerOptions != null && markerOptions.getPosition() != null) {
            marker = mapController.addMarker(markerOptions);
        }
    }

    /**
     * No-op action for police hotspots, whose panel has nothing to share or open.
     */
    @SuppressWarnings("unused")
    private static void ignoreView(View v){

    }

    private void shareSpeedTrap(BaseReport report, View v) {
        shareReport(report.asSpeedTrap());
    }

    private void shareAvgSpeedCheck(BaseReport report, View v) {
        shareReport(report.asAvgSpeedCheck());
    }

    private void shareIncident(BaseReport report, View v) {
        shareReport(report.asIncident());
    }

    private void shareSpeedCam(BaseReport report, View v) {
        shareReport(report.asSpeedCam());
    }

    private void shareTrafficJam(BaseReport report, View v) {
        shareReport(report.asTrafficJam());
    }

    /**
     * Opens the zone link of the parent Lba. When the Lba is enabled, the link goes out as an
     * ACTION_VIEW intent; otherwise it opens in the in-app web view together with the coordinate.
     * An empty or null zone does nothing.
     */
    private void openLbaLink(BaseReport report, View v){
        Lba activeLba = report.asLbaCoordinateExt().parentLba;
        String url = activeLba.zone;
        if(!TextUtils.isEmpty(url)){
            if(activeLba.enabled){
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(i);
            }else{
                getContext().startActivity(WebviewActivity_.createIntent(getContext(), url, report.asLbaCoordinateExt(), "voorgrond"));
            }

        }
    }

    /**
     * Landscape puts the panel width (right minus left) first, and portrait puts its height
     * (bottom minus top) third. Example: a portrait panel laid out from top 0 to bottom 600 gives
     * 0, 0, 600.
     */
    private void updateSheetPeek(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        mapController.putPadding("ReportDetailsView1",OrientationUtils.isPortrait(getContext()) ? 0 : Math.abs(r - l), 0, OrientationUtils.isPortrait(getContext()) ? Math.abs(b - t) : 0);
    }

    //region [Sharing]

    private void shareReport(BaseReport report) {
        // The context is cast to BaseActivity, so this view must live inside one. Sharing starts
        // from the permission callback.
        PermissionRequester.requestPermissions(
                (BaseActivity) getContext(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (s, aBoolean) -> startSharing(report, s, aBoolean));
    }

    /**
     * Returns kotlin.Unit because it serves as a Kotlin function callback. It logs the analytics
     * event, then opens the sharing screen with type 1 and the report packed by
     * ShareReportFragment.
     */
    private kotlin.Unit startSharing(BaseReport report, String str, Boolean granted) {
        AnalyticsKt.logEvent("Detail - Delen");

        getContext().startActivity(SharingActivity_.intentBuilder(getContext())
                .sharingType(1)
                .sharingData(ShareReportFragment.createArguments(report))
                .get()
        );

        return kotlin.Unit.INSTANCE;
    }

    //endregion

    final void focusCamera() {
        // A single position wins over bounds. Embedded mode jumps to zoom 16 or to the bounds;
        // otherwise the camera animates for 500 ms. Bounds keep 150 px of padding.
        if(position != null) {
            if(embedded)
                mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
            else
                mapController.animateCameraDuration(CameraUpdateFactory.newLatLng(position), 500);
        } else if(bounds != null) {
            if(embedded)
                mapController.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
            else
                mapController.animateCameraDuration(CameraUpdateFactory.newLatLngBounds(bounds, 150), 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Outside embedded mode a tap hides the sheet unless it is settling (state 2). Map taps
        // and refresh follow the same rule.
        if(!embedded) //noinspection ConstantConditions
            if(bottomSheet.getState() != 2)
                bottomSheet.setState(5);
    }

    @Override
    public void onMapClick(LatLng point) {
        if(!embedded) //noinspection ConstantConditions
            if(bottomSheet.getState() != 2)
                bottomSheet.setState(5);
    }

    @Override
    public final void onReportMarkerClick(BaseReport report, Marker marker) {
        // Reports for which isBaseReport is true, and parking reports, are ignored here.
        if(!CitsExtensionsKt.isBaseReport(report) && !(report instanceof CitsParking))
            showReport(report);
    }

    @Override
    public void onMapLoaded() {
        // Replays a report that showReport stored while the map was loading.
        mapLoaded = true;

        if(this.report != null){
            showReport(this.report);
        }
    }

    @Override
    public final void refresh() {
        if(!embedded) //noinspection ConstantConditions
            if(bottomSheet.getState() != 2)
                bottomSheet.setState(5);
    }
}
