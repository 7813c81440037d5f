/*
 * Keeps the latest dashboard report lists and rebuilds the dashboard items from them off the main
 * thread. In onResume the fragment subscribes to the 250 m location bus and to the dashboard bus.
 * Each dashboard event swaps both lists under lock, and both kinds of event call reloadReports.
 * reloadReports snapshots the lists under the same lock and runs a LoadReportItemsTask on a
 * single-thread executor, so loads run one after another in submission order. The static helpers
 * toDashboardItem, filterAvgSpeedChecks and filterAvgSpeedChecksByRoad convert reports to items
 * and thin out average speed checks. Subscriptions are dropped in onStop, and also in onPause
 * unless ScreenUtils says updates continue while paused.
 */
package nl.talririx.controllers.fragments.dashboard;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.location.Location;
import android.text.TextUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.alerts.ReportAlertFilter;
import nl.talririx.app.AppBase;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.destinations.DestinationStore;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.road.CurrentRoadState;
import nl.talririx.fmcore.service.events.DashboardBuses;
import nl.talririx.fmcore.service.events.DashboardUpdatedEvent;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.models.items.report.ReportItem;
import nl.talririx.models.items.report.avgspeed.AvgSpeedCheckItem;
import nl.talririx.models.items.report.cits.CitsBridgeClosedItem;
import nl.talririx.models.items.report.cits.CitsLaneClosedItem;
import nl.talririx.models.items.report.incident.IncidentItem;
import nl.talririx.models.items.report.police.PoliceHotspotItem;
import nl.talririx.models.items.report.speedcam.SpeedCamItem;
import nl.talririx.models.items.report.speedtrap.SpeedTrapItem;
import nl.talririx.models.items.report.trafficjam.TrafficJamItem;
import nl.talririx.util.ScreenUtils;
import nl.talririx.views.SmileyView;
import rx.schedulers.Schedulers;

public class BaseDashboardFragment extends BaseFragment  {

    private static final String TAG = "a";
    /**
     * Guards currentReports and latestReports. They are written in applyReports on a computation
     * thread and read in reloadReports.
     */
    private final Object lock = new Object();
    public DestinationStore reportSource;
    /**
     * A single worker thread means report loads never overlap. Because the instance is retained,
     * the executor outlives configuration changes.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    ReportAlertFilter locationTracker = new ReportAlertFilter();
    public AppBase presenter;
    /**
     * Holds event.importantReports. It is replaced wholesale on each event and never mutated here.
     */
    private List<BaseReport> currentReports = new ArrayList<BaseReport>();
    /**
     * Holds event.activeReports, under the same rules as currentReports.
     */
    private List<BaseReport> latestReports = new ArrayList<BaseReport>();

    protected SmileyView smileyView;
    protected PtrClassicFrameLayout pullToRefresh;

    static void refreshReports(BaseDashboardFragment fragment) {
        fragment.reloadReports();
    }

    public BaseDashboardFragment() {
        // A retained instance keeps the report lists and the executor across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the items for the new configuration from the retained lists, without waiting
        // for a new event.
        reloadReports();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!ScreenUtils.keepsUpdatesWhilePaused()) {
            // the subscriptions are added again in onResume
            subscriptionManager.unsubscribeAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribes unconditionally, which also covers the case where onPause kept the
        // subscriptions alive.
        subscriptionManager.unsubscribeAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        addSubscription(LocationBuses.getBus250M()
                .subscribe(this::onLocationChanged));

        addSubscription(
                DashboardBuses.getDashboardBus()
                .subscribe(this::applyReports, Schedulers.computation())
        );
    }

    private void onLocationChanged(Location location) {
        reloadReports();
    }

    private void applyReports(DashboardUpdatedEvent event) {
        synchronized (lock) {
            // These casts swap references only. The lists from the event are not copied here;
            // copying happens in reloadReports.
            currentReports = (List<BaseReport>) event.importantReports;
            latestReports = (List<BaseReport>) event.activeReports;
        }
        reloadReports();
    }

    protected final void initRefresh() {
        // Gives the smiley an empty item list before the first asynchronous load completes.
        smileyView.setItems(new ArrayList<>());

        reloadReports();

        pullToRefresh.setLastUpdateTimeRelateObject(this);
        pullToRefresh.disableWhenHorizontalMove(true);
        pullToRefresh.setPtrHandler(new PullToRefreshHandler(this));
    }

    public final void resetSmiley() {
        if (smileyView != null) {
            // smileyView can be null between onDestroyView and the next view injection.
            smileyView.updateSmiley();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("StaticFieldLeak")
    void reloadReports() {
        ArrayList<BaseReport> activeReports;
        ArrayList<BaseReport> importantReports;
        synchronized (lock) {
            // Copies the lists under the lock so the task works on private snapshots even if
            // applyReports swaps the fields meanwhile. Important reports are passed first and
            // active reports second.
            activeReports = new ArrayList<>(latestReports);
            importantReports = new ArrayList<>(currentReports);
        }

        // Runs on the fragment's own executor rather than AsyncTask's default one. The empty Void
        // array is just the varargs parameter.
        new LoadReportItemsTask(this, importantReports, activeReports).executeOnExecutor(executor, new Void[0]);
    }

    /**
     * Keeps only AvgSpeedCheck reports. An empty or null preferredRoad keeps every check, and
     * otherwise only checks whose road equals it exactly are kept. For example, checks on roads A
     * and B with preferredRoad A return only the A check, while null returns both.
     */
    static List<AvgSpeedCheck> filterAvgSpeedChecks(List<? extends BaseReport> currentAndImportantReports, String preferredRoad) {
        List<AvgSpeedCheck> detectedChecks = new ArrayList<>();
        for (BaseReport report : currentAndImportantReports) {
            if (report instanceof AvgSpeedCheck) {
                if (!TextUtils.isEmpty(preferredRoad) && preferredRoad.equals(report.road)) {
                    detectedChecks.add(report.asAvgSpeedCheck());
                } else if (TextUtils.isEmpty(preferredRoad)) {
                    detectedChecks.add(report.asAvgSpeedCheck());
                }
            }
        }
        return detectedChecks;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            AnalyticsKt.logEvent("Dashboard");
        }
    }

    /**
     * The first matching branch wins, and only traffic jams carry the important flag. The result
     * is null for unmatched reports, so callers must handle null.
     */
    static ReportItem toDashboardItem(BaseReport report, boolean important) {
        if (report instanceof TrafficJam) {
            return new TrafficJamItem(report.asTrafficJam(), important);
        }
        if (report instanceof SpeedTrap) {
            return new SpeedTrapItem(report.asSpeedTrap());
        }
        // Incidents of type SLOWING_DOWN_TRAFFIC fall through to the later checks. Unless one of
        // those matches, they map to null.
        if (report instanceof Incident && !report.asIncident().type.equals(IncidentType.SLOWING_DOWN_TRAFFIC)) {
            return new IncidentItem(report.asIncident());
        }
        if (report instanceof SpeedCam) {
            return new SpeedCamItem(report.asSpeedCam());
        }
        if (report instanceof AvgSpeedCheck) {
            return new AvgSpeedCheckItem(report.asAvgSpeedCheck());
        }
        if (report instanceof PoliceHotspot) {
            return new PoliceHotspotItem(report.asPoliceHotspot());
        }
        if (CitsExtensionsKt.isBridgeClosed(report)) {
            return new CitsBridgeClosedItem(CitsExtensionsKt.asBridgeClosed(report));
        }
        if (report instanceof CitsLaneClosed) {
            return new CitsLaneClosedItem((CitsLaneClosed) report);
        }
        return null;
    }

    // when several average speed checks are found, keeps only those on the current road (and direction)
    static void filterAvgSpeedChecksByRoad(List reports, List importantReports) {
        String currentRoad = CurrentRoadState.getCurrentRoad();
        // Without a known current road, the reports list is left untouched.
        if (!TextUtils.isEmpty(currentRoad)) {
            List<AvgSpeedCheck> checks = filterAvgSpeedChecks(reports, null);
            List<AvgSpeedCheck> importantChecks = filterAvgSpeedChecks(importantReports, null);
            List<AvgSpeedCheck> candidates = filterAvgSpeedChecks(checks, currentRoad);
            // Candidates are the active checks on the current road plus every important check,
            // regardless of road. A check present in both lists appears twice.
            candidates.addAll(importantChecks);
            List<AvgSpeedCheck> matchingChecks = new ArrayList<>();
            // Filtering happens only when there are at least two active checks. With zero or one,
            // nothing is removed.
            if (checks.size() > 1) {
                if (candidates.size() == 1) {
                    matchingChecks = candidates;
                } else if (candidates.size() > 1) {
                    String currentDirection = CurrentRoadState.getCurrentDirection();
                    if (TextUtils.isEmpty(currentDirection)) {
                        // Several candidates but no known direction means nothing is removed.
                        return;
                    }
                    for (AvgSpeedCheck check : candidates) {
                        // A check with no direction always stays a candidate. A check with a
                        // direction stays only when it equals the current direction.
                        if (!TextUtils.isEmpty(check.direction)) {
                            if (currentDirection.equals(check.direction)) {
                                matchingChecks.add(check);
                            }
                            continue;
                        }
                        matchingChecks.add(check);
                    }
                }
            }
            // Only reports is mutated, and importantReports is left intact. Example: active checks
            // X (road A, direction N), Y (road A, direction S) and Z (road B), with current road
            // A, direction N and no important checks. Candidates are X and Y, the match is X, and
            // Y and Z are removed. If nothing matched, all three would stay.
            if (matchingChecks.size() > 0) {
                Iterator iterator = reports.iterator();
                while (iterator.hasNext()) {
                    BaseReport report = (BaseReport) iterator.next();
                    // Membership uses contains, so it depends on AvgSpeedCheck's equals.
                    if (report instanceof AvgSpeedCheck && !matchingChecks.contains(report.asAvgSpeedCheck())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public final String getTitle() {
        return "";
    }
}
