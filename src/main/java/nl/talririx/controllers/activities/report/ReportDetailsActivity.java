/*
 * Shows one report on a map, with its details in a bottom sheet. showReport runs once the views
 * are bound: it adds the map fragment, sets the title, attaches the map to the details view and,
 * after the first layout pass, fills the sheet and expands it. While resumed, night mode events
 * recolor the status bar. createPendingIntent wraps the details screen for a report, skipping lane
 * closures.
 */
package nl.talririx.controllers.activities.report;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.BottomSheetBehavior;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.Marker;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.map.CameraState;
import nl.talririx.managers.speedcam.SpeedCamReporter;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.util.ReportSender;
import nl.talririx.views.MapWrapperLayout;
import nl.talririx.views.ReportDetailsView;

public class ReportDetailsActivity extends BaseActivity {

    // Views, beans and the report extra are injected by ReportDetailsActivity_
    protected MapWrapperLayout mapWrapper;

    protected ReportDetailsView reportDetails;

    protected TextView titleView;

    public BaseReport report;

    protected SpeedCamReporter reportManager;

    protected ReportSender reportSettings;

    /**
     * Built with the activity instance, so it exists before onCreate; showReport adds it to the
     * map container.
     */
    MapFragment mapFragment = GeneratedMapFragment.builder().build();

    /**
     * Null until showReport runs; onConfigurationChanged passes it back to the details view.
     */
    BottomSheetBehavior bottomSheet;

    public final void showReport() {
        mapFragment.setMapListener(new CameraState());

        bottomSheet = BottomSheetBehavior.from(reportDetails);
        getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();

        // Incidents take their title from the incident type's display name; every other report
        // uses its type's label.
        if (report instanceof Incident) {
            titleView.setText(((Incident) report).type.getDisplayName(this));
        } else {
            titleView.setText(report.getType().getLabel(this));
        }

        reportDetails.attachMap(mapFragment.mapHolder, bottomSheet);

        // Waits for the first layout so the details view has its size before the report is shown
        // and the sheet expanded; the listener removes itself, so this runs once.
        reportDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reportDetails.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                reportDetails.showReport(report);

                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                mapFragment.mapHolder.map.setOnMarkerClickListener(ReportDetailsActivity::shouldShowMarker);
            }
        });
    }

    /**
     * Returning true consumes marker clicks, so the map's default reaction, such as opening an
     * info window, does not happen.
     */
    private static boolean shouldShowMarker(Marker marker) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribes on every resume; true selects the night mode black, false the dark primary
        // color.
        addSubscription(NightmodeBusProvider.getNightmodeBus().subscribe(aBoolean -> updateStatusBarColor(aBoolean)));
    }

    private void updateStatusBarColor(Boolean aBoolean) {
        getWindow().setStatusBarColor(getResources().getColor(aBoolean ? R.color.nightmodeBlack : R.color.primaryColorDark));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reached for changes the activity handles without being recreated, so the existing
        // map and sheet are attached to the views again.
        reportDetails.attachMap(mapFragment.mapHolder, bottomSheet);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null for CitsLaneClosed reports, so those get no details screen.
     */
    public static PendingIntent createPendingIntent(Context ctx, final BaseReport report, int id) {
        if (report instanceof CitsLaneClosed) {
            return null;
        }

        Intent intent = ReportDetailsActivity_
                .createIntentBuilder(ctx)
                .setReport(report)
                .get();
        // With flags 0, an existing PendingIntent with the same id and an equal intent is reused,
        // and extras do not count in that match, so distinct reports need distinct ids.
        return PendingIntent.getActivity(ctx, id, intent, 0);
    }
}
