/*
 * Builds a popup of test buttons from an inflated layout and offers static helpers that pick fixed
 * coordinate sets and pass them to IncidentReporter. The constructor inflates the content view,
 * looks up the controls, sets the three route labels and attaches a click listener to each button,
 * each built with this popup. A single belgium flag chooses between two sets of labels, route
 * points and camera values, and it stays false until setBelgium is called. Changing the flag does
 * not relabel the route controls, so refreshTrajectLabels must be called afterwards. The launch
 * helpers split the given points into latitude and longitude and pass them, with the popup's
 * context, to IncidentReporter.
 */
package nl.talririx.controllers.dialogs.routedialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.managers.reports.IncidentReporter;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Popup with buttons that trigger test routes and test reports.
 */
public final class TestManagerPopup extends PopupWindow {

    /**
     * Used to inflate the layout and handed to every IncidentReporter call below; it is
     * package-private, so classes in this package can read it directly.
     */
    final Context context;
    /**
     * When true, every getter returns its second data set and the labels switch; it starts false,
     * so a new popup uses the other branch everywhere.
     */
    private boolean belgium;
    private TextView externalBtn;
    private TextView internalBtn;
    /**
     * These three controls are the only views whose text updateTrajectLabels rewrites from the
     * belgium flag.
     */
    private NightmodeTextView trajectControl1;
    private NightmodeTextView trajectControl2;
    private NightmodeTextView trajectControl3;

    /**
     * Creates a new instance.
     */
    public TestManagerPopup(final Context context) {
        super(context);

        // Throws a Kotlin exception as soon as context is null, before anything is inflated or
        // assigned.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;

        // The layout is inflated with a null parent, so the layout_* attributes on its root are
        // ignored.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.popup_test_manager, null));

        // Each lookup is checked against null, so a layout missing the id fails here with the
        // quoted expression in the message; a view of another type fails at the cast that follows.
        View view = getContentView().findViewById(R.id.testManagerInternalBtn);
        Intrinsics.checkExpressionValueIsNotNull(view, "contentView.findViewById\u2026d.testManagerInternalBtn)");
        internalBtn = (TextView) view;

        view = getContentView().findViewById(R.id.testManagerExternalBtn);
        Intrinsics.checkExpressionValueIsNotNull(view, "contentView.findViewById\u2026d.testManagerExternalBtn)");
        externalBtn = (TextView) view;

        view = getContentView().findViewById(R.id.testTrajectControle1);
        Intrinsics.checkExpressionValueIsNotNull(view, "contentView.findViewById\u2026.id.testTrajectControle1)");
        trajectControl1 = (NightmodeTextView) view;

        view = getContentView().findViewById(R.id.testTrajectControle2);
        Intrinsics.checkExpressionValueIsNotNull(view, "contentView.findViewById\u2026.id.testTrajectControle2)");
        trajectControl2 = (NightmodeTextView) view;

        view = getContentView().findViewById(R.id.testTrajectControle3);
        Intrinsics.checkExpressionValueIsNotNull(view, "contentView.findViewById\u2026.id.testTrajectControle3)");
        trajectControl3 = (NightmodeTextView) view;

        // This runs only after all three route controls are assigned; belgium is still false here,
        // so they show A2, A4 and A12.
        updateTrajectLabels();

        // Every listener is constructed with this popup, and the static helpers below take the
        // popup as an explicit argument instead of working on this.
        internalBtn.setOnClickListener(new ShowListTabClick(this));
        externalBtn.setOnClickListener(new ShowMapTabClick(this));

        trajectControl1.setOnClickListener(new ConfirmRouteClick(this));
        trajectControl2.setOnClickListener(new ConfirmAlternateRouteClick(this));
        trajectControl3.setOnClickListener(new ConfirmSavedRouteClick(this));

        ((NightmodeTextView) getContentView().findViewById(R.id.testSpeedCam1)).setOnClickListener(new RouteStartClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testSpeedCam2)).setOnClickListener(new RouteEndClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testSpeedCam3)).setOnClickListener(new RouteMidClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testSpeedTrap)).setOnClickListener(new ReportUnspecifiedClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testTrafficJam)).setOnClickListener(new ReportListClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncident)).setOnClickListener(new ReportAccidentClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentBridgeOpen)).setOnClickListener(new ReportBridgeOpenClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentBumpyRoad)).setOnClickListener(new ReportBumpyRoadClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentFog)).setOnClickListener(new ReportFogClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentObstacle)).setOnClickListener(new ReportObstacleClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentMajorEvent)).setOnClickListener(new ReportMajorEventClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentSlipperyRoad)).setOnClickListener(new ReportSlipperyRoadClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentSlowingDownTraffic)).setOnClickListener(new ReportSlowTrafficClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentStationaryVehicle)).setOnClickListener(new ReportStationaryVehicleClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentRoadClosure)).setOnClickListener(new ReportRoadClosureClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentTraffic)).setOnClickListener(new ReportTrafficClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentRoadWorks)).setOnClickListener(new ReportRoadworksClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testIncidentOther)).setOnClickListener(new ReportOtherClick(this));
        ((NightmodeTextView) getContentView().findViewById(R.id.testManagerClose)).setOnClickListener(new DismissClick(this));

    }

    /**
     * This static accessor returns the control found under testManagerInternalBtn in the
     * constructor.
     */
    public static TextView getInternalBtn(final TestManagerPopup popup) {
        return popup.internalBtn;
    }

    /**
     * It only stores the flag: the getters see the new value on their next call, but the route
     * labels keep their old text until refreshTrajectLabels runs.
     */
    public static void setBelgium(final TestManagerPopup popup, boolean belgium) {
        popup.belgium = belgium;
    }

    public static TextView getExternalBtn(final TestManagerPopup popup) {
        return popup.externalBtn;
    }

    /**
     * Reapplies the three labels from the current flag, so it belongs after any setBelgium call
     * whose result should show on screen.
     */
    public static void refreshTrajectLabels(final TestManagerPopup popup) {
        popup.updateTrajectLabels();
    }

    /**
     * Each control gets one of two fixed strings; for example, trajectControl1 shows E40 when
     * belgium is true and A2 otherwise.
     */
    private void updateTrajectLabels() {
        trajectControl1.setText(belgium ? "E40" : "A2");
        trajectControl2.setText(belgium ? "N9" : "A4");
        trajectControl3.setText(belgium ? "N115" : "A12");
    }

    /**
     * A new two-element list is built on every call, with the start at index 0 and the end at
     * index 1, so a caller that changes it does not affect later calls.
     */
    public static ArrayList<LatLng> getRoute1(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(new LatLng(50.92898611750195, 3.9499433292076),
                    new LatLng(50.972940435930724, 3.837205118034036));
        }
        return CollectionsKt.arrayListOf(new LatLng(52.26173463775479, 4.964039996266366),
                new LatLng(52.12431003973323, 5.021011624485255));
    }

    /**
     * Start and end are passed as four doubles in that order; a null start or end throws a
     * NullPointerException when its latitude is read.
     */
    public static void launchRoute(final TestManagerPopup popup, final LatLng start, final LatLng end) {
        IncidentReporter.fetchIncidentsInArea(popup.context, start.latitude, start.longitude, end.latitude, end.longitude);
    }

    /**
     * This has the same shape as getRoute1: a fresh two-point list from the branch that belgium
     * selects.
     */
    public static ArrayList<LatLng> getRoute2(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(new LatLng(51.20763622191248, 3.267094194889069),
                    new LatLng(51.20801263082116, 3.4249368309974675));
        }
        return CollectionsKt.arrayListOf(new LatLng(52.11420823570739, 4.464910319074989),
                new LatLng(52.08062401590007, 4.408214539289475));
    }

    /**
     * Like the other two-point getters, it allocates a new list per call and holds no shared
     * state.
     */
    public static ArrayList<LatLng> getRoute3(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(new LatLng(51.34137214454196, 4.620333183556796),
                    new LatLng(51.30417780896596, 4.5679374039173135));
        }
        return CollectionsKt.arrayListOf(new LatLng(52.054910357481056, 5.13749287929386),
                new LatLng(52.06249211670025, 5.083120479248465));
    }

    public static ArrayList<LatLng> getRoute4(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(new LatLng(51.32320853301644, 4.772825818508864),
                    new LatLng(51.31486708581584, 4.776216130703688));
        }
        return CollectionsKt.arrayListOf(new LatLng(52.02898079120102, 5.6467330595478415),
                new LatLng(52.01900079245495, 5.649779336526991));
    }

    /**
     * This makes the same IncidentReporter call as launchRoute, with the arguments in the same
     * order.
     */
    public static void launchAlternateRoute(final TestManagerPopup popup, final LatLng start, final LatLng end) {
        IncidentReporter.fetchIncidentsInArea(popup.context, start.latitude, start.longitude, end.latitude, end.longitude);
    }

    public static ArrayList<LatLng> getRoute5(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(
                    new LatLng(51.061241679523064, 4.711803761310875),
                    new LatLng(51.05894227328175, 4.71646007616073));
        }
        return CollectionsKt.arrayListOf(
                new LatLng(52.0075251348441, 5.673468858003617),
                new LatLng(52.01900079245495, 5.649779336526991));
    }

    /**
     * In the false branch both entries hold the same coordinates, so start and end coincide.
     */
    public static ArrayList<LatLng> getRoute6(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(
                    new LatLng(51.03728064445802, 4.7597213834524155),
                    new LatLng(51.033502479177905, 4.767145738005639));
        }
        return CollectionsKt.arrayListOf(
                new LatLng(52.03833116029149, 5.671106250956655),
                new LatLng(52.03833116029149, 5.671106250956655));
    }

    /**
     * These two points are close to the single point that getCameraCenter returns for the same
     * branch.
     */
    public static ArrayList<LatLng> getRoute7(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(
                    new LatLng(51.345519862553964, 3.172414731234312),
                    new LatLng(51.33761317176963, 3.177505396306515));
        }
        return CollectionsKt.arrayListOf(
                new LatLng(53.23018921235208, 5.46899987384677),
                new LatLng(53.23776685395834, 5.48148823902011));
    }

    /**
     * The reporter gets the three points in order, followed by two headings: camDir and camDir +
     * 180. The sum is not wrapped, so 75 gives 255 but 270 would give 450.
     */
    public static void startCameraRoute(final TestManagerPopup popup, final LatLng point1, final LatLng point2, final LatLng point3, float camDir) {
        IncidentReporter.reportIncidentInArea(popup.context, point1.latitude, point1.longitude,
                point2.latitude, point2.longitude,
                point3.latitude, point3.longitude, camDir, camDir + 180);
    }

    /**
     * A single fixed point per branch, chosen by belgium just as in the route getters.
     */
    public static LatLng getCameraCenter(final TestManagerPopup popup) {
        if (popup.belgium) {
            return new LatLng(51.340696276865216, 3.175316713750363);
        }
        return new LatLng(53.23464194168891, 5.475200638175011);
    }

    /**
     * If this value is passed to startCameraRoute as camDir, the two headings become 170 and 350
     * when belgium is true, or 75 and 255 otherwise.
     */
    public static float getCameraHeading(final TestManagerPopup popup) {
        if (popup.belgium) {
            return 170.0f;
        }
        return 75.0f;
    }

    /**
     * The points list is forwarded exactly as given, after start and end have been split into
     * latitude and longitude.
     */
    public static void launchRouteWithPoints(final TestManagerPopup popup, final LatLng start, final LatLng end, final List<LatLng> points) {
        IncidentReporter.reportTrafficJamInArea(popup.context, start.latitude, start.longitude, end.latitude, end.longitude, points);
    }

    /**
     * Unlike the other getters, this returns seven points in sequence, again in a fresh list on
     * each call.
     */
    public static ArrayList<LatLng> getRoute8(final TestManagerPopup popup) {
        if (popup.belgium) {
            return CollectionsKt.arrayListOf(
                    new LatLng(51.342187382267035, 3.174441643059254),
                    new LatLng(51.34168473258989, 3.174763508141041),
                    new LatLng(51.341202497874775, 3.175086379051209),
                    new LatLng(51.34061270901982, 3.1754082441329956),
                    new LatLng(51.33993507603028, 3.1758260400965814),
                    new LatLng(51.339345270866815, 3.1762015493586664),
                    new LatLng(51.33884929246876, 3.1765234144404535)
            );
        }
        return CollectionsKt.arrayListOf(
                new LatLng(53.23196614520192, 5.471517629921437),
                new LatLng(53.23238357524614, 5.472054071724415),
                new LatLng(53.232923017274864, 5.472493954002858),
                new LatLng(53.23352667053364, 5.473105497658254),
                new LatLng(53.234046833003724, 5.473867245018483),
                new LatLng(53.23442571279977, 5.47470409423113),
                new LatLng(53.23489449163509, 5.475809164345265)
        );
    }

    /**
     * The order changes on the way through: the start, end and pos coordinates come first, then
     * dir, with type passed last.
     */
    public static void launchRouteWithType(final TestManagerPopup popup, final LatLng start, final LatLng end, IncidentType type, final LatLng pos, float dir) {
        IncidentReporter.reportIncidentTypeInArea(popup.context, start.latitude, start.longitude,
                end.latitude, end.longitude, pos.latitude, pos.longitude, dir, type);
    }
}
