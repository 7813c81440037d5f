/*
 * Shows traffic reports for one selected country as pager tabs: six list tabs and a map tab,
 * ordered by a resource array. The report lists are held in fields. loadReports fills them from
 * the report cache, and the subscriptions registered in onStart feed later updates. Changes funnel
 * into requestReload, which debounces them on a Timer before a task runs. updateUi then hands the
 * redraw to a background action. The country id, set from session settings or the picker, selects
 * which country's data every read and merge uses.
 */
package nl.talririx.controllers.fragments.overview;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.controllers.pager.TabPagerAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.reports.ReportListFragment;
import nl.talririx.controllers.fragments.map.BaseMapFragment;
import nl.talririx.controllers.fragments.map.TrafficMapFragment;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.events.DashboardBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.CountryPickerView;
import nl.talririx.views.OnCountListener;
import rx.functions.Action1;
import org.jetbrains.anko.AsyncKt;

/**
 * Receives country picks through onCount, which switches countryId and reloads with block set to
 * true.
 */
public class ReportsFragment extends BaseFragment implements OnCountListener {

    ViewPager viewPager;

    private TabLayout tabLayout;

    CountryPickerView countryPicker;

    PtrClassicFrameLayout pullToRefresh;

    /**
     * Set in onViewCreated; until then loadReports treats every list as empty.
     */
    private ReportCache reportRepository;
    TabPagerAdapter pagerAdapter;
    /**
     * The pending delayed reload, if any; requestReload cancels and replaces it, and onStop
     * cancels it.
     */
    private TimerTask refreshTask;

    /**
     * Created once in the constructor and re-added to a new adapter in each onViewCreated, so
     * their settings survive view re-creation.
     */
    final ReportListFragment travelTimesTab;
    final ReportListFragment allReportsTab;
    final ReportListFragment speedTrapsTab;
    final ReportListFragment trafficJamsTab;
    final ReportListFragment roadWorksTab;
    final ReportListFragment incidentsTab;
    private final BaseMapFragment trafficMapTab;


    /**
     * Given to every list tab so item views can be recycled across tabs; the map tab does not get
     * it.
     */
    private final RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Read once at construction; onCount replaces it.
     */
    int countryId = SessionSettings.getMode();

    /**
     * Each list is replaced by a new reference rather than emptied, and loadReports never stores
     * null into one.
     */
    List<GenericTravelTime> travelTimes = new ArrayList<>();
    List<SpeedTrap> speedTraps = new ArrayList<>();
    List<TrafficJam> trafficJams = new ArrayList<>();
    List<Incident> incidents = new ArrayList<>();
    List<Incident> roadIncidents = new ArrayList<>();

    /**
     * One background thread runs the debounced reload tasks; it is ended for good in onDestroy.
     */
    private final Timer timer = new Timer();
    /**
     * Because the instance is retained, a rotation does not reset this once it is false.
     */
    private boolean firstResume = true;

    public ReportsFragment() {
        // Keeps this instance, its tab fields and its lists across configuration changes; only the
        // views are recreated.
        setRetainInstance(true);

        travelTimesTab = new ReportListFragment();
        travelTimesTab.setSelectedMenuItem("Reistijden");
        travelTimesTab.sortByDistance = true;

        allReportsTab = new ReportListFragment();
        allReportsTab.setSelectedMenuItem("Alles");
        // The all-reports tab shows all reports except when BuildFlavor.isTouring() is true.
        allReportsTab.showAllReports = !BuildFlavor.isTouring();

        speedTrapsTab = new ReportListFragment();
        speedTrapsTab.setSelectedMenuItem("Flitsers");

        trafficJamsTab = new ReportListFragment();
        trafficJamsTab.setSelectedMenuItem("Files");

        roadWorksTab = new ReportListFragment();
        roadWorksTab.setSelectedMenuItem("Werkzaamheden");

        incidentsTab = new ReportListFragment();
        incidentsTab.setSelectedMenuItem("Incidenten");

        // Built here, but the map tab is only added if its id appears in the tab order array.
        trafficMapTab = TrafficMapFragment.newBuilder().build();
    }

    // Accessors used by the listener and task classes of this screen.

    public static final void loadReports(ReportsFragment fragment) {
        // Always passes block as false, unlike onCount, which passes true.
        fragment.loadReports(false);
    }

    public static final void requestReload(ReportsFragment fragment, String caller) {
        fragment.requestReload(caller);
    }

    public static final void setSpeedTraps(ReportsFragment fragment, List<SpeedTrap> speedTraps) {
        fragment.speedTraps = speedTraps;
    }

    public static final void updateUi(ReportsFragment fragment, boolean block) {
        fragment.updateUi(block);
    }

    public static final List<SpeedTrap> getSpeedTraps(ReportsFragment fragment) {
        return fragment.speedTraps;
    }

    public static final void setTrafficJams(ReportsFragment fragment, List<TrafficJam> trafficJams) {
        fragment.trafficJams = trafficJams;
    }

    public static final int getCountryId(ReportsFragment fragment) {
        return fragment.countryId;
    }

    public static final void setRoadIncidents(ReportsFragment fragment, List<Incident> roadIncidents) {
        fragment.roadIncidents = roadIncidents;
    }

    public static final List<TrafficJam> getTrafficJams(ReportsFragment fragment) {
        return fragment.trafficJams;
    }

    public static final void setTravelTimes(ReportsFragment fragment, List<GenericTravelTime> travelTimes) {
        fragment.travelTimes = travelTimes;
    }

    public static final List<Incident> getRoadIncidents(ReportsFragment fragment) {
        return fragment.roadIncidents;
    }

    public static final List<GenericTravelTime> getTravelTimes(ReportsFragment fragment) {
        return fragment.travelTimes;
    }

    public static final ReportListFragment getAllReportsTab(ReportsFragment fragment) {
        return fragment.allReportsTab;
    }

    public static final List<Incident> getIncidents(ReportsFragment fragment) {
        return fragment.incidents;
    }

    public static final ReportListFragment getSpeedTrapsTab(ReportsFragment fragment) {
        return fragment.speedTrapsTab;
    }

    public static final ReportListFragment getTrafficJamsTab(ReportsFragment fragment) {
        return fragment.trafficJamsTab;
    }

    public static final ReportListFragment getIncidentsTab(ReportsFragment fragment) {
        return fragment.incidentsTab;
    }

    public static final ReportListFragment getRoadWorksTab(ReportsFragment fragment) {
        return fragment.roadWorksTab;
    }

    public static final ReportListFragment getTravelTimesTab(ReportsFragment fragment) {
        return fragment.travelTimesTab;
    }

    public static final TabPagerAdapter getPagerAdapter(ReportsFragment fragment) {
        return fragment.pagerAdapter;
    }

    @Override
    public final void onCount(Integer newCountryId) {
        // The country is switched before loading, since loadReports reads every list by countryId.
        countryId = newCountryId;
        loadReports(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        if (view != null) {
            viewPager = view.findViewById(R.id.reportsViewPager);
            tabLayout = view.findViewById(R.id.reportsTabLayout);
            countryPicker = view.findViewById(R.id.countryPickerView);
            pullToRefresh = view.findViewById(R.id.ptrFrame);
            return view;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Obtained here rather than in the constructor because it needs a Context, which exists
        // only once attached.
        reportRepository = AppReportCache.getInstance(getContext());

        if (pullToRefresh != null) {
            // Starts the refresh indicator straight away; the handler set below decides what a
            // pull does.
            pullToRefresh.autoRefresh();
            pullToRefresh.setLastUpdateTimeRelateObject(pullToRefresh);
            pullToRefresh.setPtrHandler(new PullToRefreshChecker(this));
        }

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ReportsPageChangeListener(this));

            // A fresh adapter per view hierarchy, bound to the child fragment manager so the tabs
            // are this fragment's children.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

            // Each entry is matched against the tab id integers below; an entry that matches none
            // adds no tab.
            int[] tabOrderArray = getResources().getIntArray(R.array.reports_tab_order);

            for (int i = 0; i < tabOrderArray.length; i++) {
                int tabId = tabOrderArray[i];
                if (tabId == getResources().getInteger(R.integer.reports_tab_everything)) {
                    // Example: an array of [everything id, map id] gives two tabs, all reports
                    // first and the map second, and only the first gets the shared pool.
                    allReportsTab.recycledViewPool = sharedViewPool;
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(allReportsTab, getString(R.string.all_reports), R.integer.reports_tab_everything);
                    }
                    continue;
                }
                if (tabId == getResources().getInteger(R.integer.reports_tab_speed_traps)) {
                    speedTrapsTab.recycledViewPool = sharedViewPool;
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(speedTrapsTab, getString(R.string.common_speed_traps), R.integer.reports_tab_speed_traps);
                    }
                    continue;
                }
                if (tabId == getResources().getInteger(R.integer.reports_tab_traffic_jams)) {
                    trafficJamsTab.recycledViewPool = sharedViewPool;
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(trafficJamsTab, getString(R.string.common_traffic_jams), R.integer.reports_tab_traffic_jams);
                    }
                    continue;
                }
                if (tabId == getResources().getInteger(R.integer.reports_tab_other_incidents)) {
                    incidentsTab.recycledViewPool = sharedViewPool;
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(incidentsTab, getString(R.string.common_incidents), R.integer.reports_tab_other_incidents);
                    }
                    continue;
                }
                if (tabId == getResources().getInteger(R.integer.reports_tab_trip_times)) {
                    travelTimesTab.recycledViewPool = sharedViewPool;
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(travelTimesTab, getString(R.string.travel_times), R.integer.reports_tab_trip_times);
                    }
                    continue;
                }
                if (tabId == getResources().getInteger(R.integer.reports_tab_road_works)) {
                    roadWorksTab.recycledViewPool = sharedViewPool;
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(roadWorksTab, getString(R.string.road_works), R.integer.reports_tab_road_works);
                    }
                    continue;
                }
                // No recycled view pool here, since the map tab is not a list.
                if (tabId == getResources().getInteger(R.integer.reports_tab_traffic_map)) {
                    if (pagerAdapter != null) {
                        pagerAdapter.addTab(trafficMapTab, getString(R.string.traffic_map), R.integer.reports_tab_traffic_map);
                    }
                    continue;
                }
            }

            // Keeps every page alive while swiping so tabs are not destroyed and rebuilt; the
            // array length is at least the number of tabs added.
            viewPager.setOffscreenPageLimit(tabOrderArray.length);
            viewPager.setAdapter(pagerAdapter);

            // The country picker is hidden when the first tab is a map fragment.
            if (pagerAdapter.getItem(0) instanceof BaseMapFragment) {
                if (countryPicker != null) {
                    countryPicker.setVisibility(View.GONE);
                }
            }


            if (tabLayout != null) {
                // Tab titles come from the names passed to addTab.
                tabLayout.setupWithViewPager(viewPager);
            }

            if (tabLayout != null) {
                tabLayout.setHorizontalFadingEdgeEnabled(true);
            }
        }

        if (countryPicker != null) {
            // Registered after the tabs exist, so a pick reaches onCount and loadReports with the
            // adapter in place.
            countryPicker.setOnCountListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume pushes the cached session mode to the picker; later resumes keep
        // whatever the user picked.
        if (firstResume) {
            if (countryPicker != null) {
                countryPicker.setSelectedCountry(SessionSettings.getCachedMode());
            }
            firstResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reads the cached lists before subscribing, so the tabs have data before the first
        // emission.
        loadReports(false);

        // The report caches emit maps keyed by country id; each handler takes the selected
        // country's list.
        addSubscription(ReportCacheKeys.getSpeedTrapCache().subscribe((Action1) new SpeedTrapsHandler(this)));

        addSubscription(ReportCacheKeys.getTrafficJamCache().subscribe((Action1) new TrafficJamsHandler(this)));

        // Incident updates go through updateIncidentsOverview so that bumpy-road entries can be
        // merged; the wrapper turns the Kotlin function into an Action1, and the null return is
        // ignored.
        addSubscription(ReportCacheKeys.getIncidentCache().subscribe(new FunctionActionWrapper(
                new kotlin.jvm.functions.Function1<Map<Integer, List<Incident>>, Object>() {
            @Override
            public Object invoke(Map<Integer, List<Incident>> incidentsByCountry) {
                updateIncidentsOverview(incidentsByCountry);
                return null;
            }
        })));

        addSubscription(ReportCacheKeys.getRoadWorkCache().subscribe((Action1) new RoadWorksHandler(this)));

        addSubscription(ReportCacheKeys.getTravelTimeCache().subscribe((Action1) new TravelTimesHandler(this)));

        addSubscription(CountryEvents.getCountryChanged().subscribe((Action1) new UserCountryHandler(this)));

        // Only the all-reports tab follows the location and the reports in the area.
        addSubscription(LocationBuses.getBus25M().subscribe((Action1) new LocationHandler(this)));

        addSubscription(DashboardBuses.getDashboardBus().subscribe((Action1) new ReportsInAreaHandler(this)));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a pending reload from running while stopped; the timer itself stays usable for the
        // next start.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the timer thread; a later schedule on it would throw IllegalStateException, so
        // requestReload depends on its isAdded check once destroyed.
        timer.cancel();
        super.onDestroy();
    }

    void loadReports(boolean block) {
        if (reportRepository != null) {
            // Asks the cache to refresh this country first; the reads below take whatever it
            // currently holds.
            reportRepository.refresh(countryId);
        }

        // Each list falls back to an empty list when the repository or its entry is missing.
        List<SpeedTrap> cachedSpeedTraps = reportRepository != null ? reportRepository.getSpeedTraps(countryId) : null;
        speedTraps = cachedSpeedTraps != null ? cachedSpeedTraps : new ArrayList<SpeedTrap>();

        List<TrafficJam> cachedTrafficJams = reportRepository != null ? reportRepository.getTrafficJams(countryId) : null;
        trafficJams = cachedTrafficJams != null ? cachedTrafficJams : new ArrayList<TrafficJam>();

        List<Incident> cachedIncidents = reportRepository != null ? reportRepository.getIncidents(countryId) : null;
        List<Incident> filteredIncidents = new ArrayList<>();
        if (cachedIncidents != null) {
            for (Incident incident : cachedIncidents) {
                // Slowing-down traffic is dropped, e.g. cached [BUMPY_ROAD, SLOWING_DOWN_TRAFFIC,
                // other] becomes [BUMPY_ROAD, other].
                if (incident.type != IncidentType.SLOWING_DOWN_TRAFFIC) {
                    filteredIncidents.add(incident);
                }
            }
        }
        incidents = filteredIncidents;

        List<GenericTravelTime> cachedTravelTimes = reportRepository != null ? reportRepository.getTravelTimes(countryId) : null;
        travelTimes = cachedTravelTimes != null ? cachedTravelTimes : new ArrayList<GenericTravelTime>();

        // Road works come from their own cache entry and are stored as incidents in roadIncidents.
        List<Incident> cachedRoadIncidents = reportRepository != null ? reportRepository.getRoadWorks(countryId) : null;
        roadIncidents = cachedRoadIncidents != null ? cachedRoadIncidents : new ArrayList<Incident>();

        updateUi(block);
    }

    /**
     * Synchronized on this fragment so that concurrent callers cannot interleave the cancel and
     * the replacement of refreshTask.
     */
    synchronized void requestReload(String caller) {
        if (!isAdded()) return;
        
        // Debounce: each call cancels the pending task, so three calls within 150 ms run only the
        // last task, with the last caller.
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        UpdateReportsTask updateReportsTask = new UpdateReportsTask(this, caller);
        timer.schedule(updateReportsTask, 150);
        refreshTask = updateReportsTask;
    }

    void updateUi(boolean block) {
        if (!isAdded()) return;

        // Anko doAsync runs ReportsUpdateAction on a background executor, so this returns at once;
        // block is passed through unchanged.
        AsyncKt.doAsync(this, new ReportsUpdateAction(this, block));
    }

    /**
     * Merges newly received incidents of the selected country into the current list.
     * An update with only bumpy roads is appended; otherwise the bumpy roads already
     * shown are kept and combined with the new incidents, without slowing-down traffic.
     */
    void updateIncidentsOverview(Map<Integer, List<Incident>> incidentsByCountry) {
        // A country with no entry gives an empty list, which counts as only bumpy roads and leaves
        // incidents unchanged apart from the reload.
        List<Incident> countryIncidents = incidentsByCountry.get(countryId);
        final List<Incident> selectedCountryIncidents =
                countryIncidents != null ? countryIncidents : new ArrayList<Incident>();
        boolean isOnlyBumpyRoads = true;

        for (Incident selectedCountryIncident : selectedCountryIncidents) {
            IncidentType incidentType = selectedCountryIncident.type;
            if (!(incidentType == IncidentType.BUMPY_ROAD)) {
                isOnlyBumpyRoads = false;
                break;
            }
        }

        // Example: with incidents [bumpy a, other b], an update [bumpy c] gives [a, b, c]; an
        // update [other d, slowing e] gives [d, a], dropping b and e.
        if (isOnlyBumpyRoads) {
            // Appending does not check for duplicates, so a repeated bumpy-road update adds its
            // entries again.
            incidents = CollectionsKt.toMutableList(CollectionsKt.plus(incidents, selectedCountryIncidents));
        }
        else {
            List<Incident> bumpyRoadIncidents = new ArrayList<>();
            for (Incident incident : incidents) {
                if (incident.type == IncidentType.BUMPY_ROAD) {
                    bumpyRoadIncidents.add(incident);
                }
            }

            List<Incident> otherIncidentTypes = new ArrayList<>();
            for (Incident incident : selectedCountryIncidents) {
                if (incident.type != IncidentType.SLOWING_DOWN_TRAFFIC) {
                    otherIncidentTypes.add(incident);
                }
            }

            incidents = CollectionsKt.toMutableList(CollectionsKt.plus(otherIncidentTypes, bumpyRoadIncidents));
        }
        // Every merge, including an unchanged one, schedules a debounced reload.
        requestReload("incidents");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The analytics event is logged only when the screen becomes visible, not when hidden.
        if (isVisibleToUser) {
            AnalyticsKt.logEvent("Meldingen");
        }

        // Visibility is forwarded to the six list tabs but not to the map tab; the tabs are final
        // and built in the constructor, so none is null even before any view exists.
        allReportsTab.setVisibleForUser(isVisibleToUser);
        speedTrapsTab.setVisibleForUser(isVisibleToUser);
        trafficJamsTab.setVisibleForUser(isVisibleToUser);
        incidentsTab.setVisibleForUser(isVisibleToUser);
        roadWorksTab.setVisibleForUser(isVisibleToUser);
        travelTimesTab.setVisibleForUser(isVisibleToUser);
    }

    /**
     * Lazily created map from view id to view for the current view hierarchy.
     */
    private HashMap _$_findViewCache;

    @Override
    public final View findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        // On a miss the root view is searched; with no root view, null is returned and nothing is
        // cached.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            // A failed lookup stores null, which the check above treats as a miss, so the next
            // call searches again.
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public final String getTitle() {
        // This screen supplies an empty title.
        return "";
    }

    @Override
    public final void clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops the retained instance from handing out views
        // of the old hierarchy.
        clearFindViewByIdCache();
    }
}
