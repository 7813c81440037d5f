/*
 * Turns report activation and deactivation events into driver alerts: queued sounds or speech,
 * vibration, system notifications, on-screen toasts and a short screen wake-up. Each report class
 * has its own path through handleReport. Traffic jams, average-speed checks, Flister reports and
 * lane closures are held in single slots. A danger zone also goes into the ordered activeReports
 * set, where all other reports are kept. After each change, buildNotificationItems takes a
 * snapshot under reportLock and posts it on NotificationBuses, often together with an ALERTED,
 * UPDATED or REMOVED event. context must be set before initServices, and initServices must run
 * before onStart, which needs the preferences it loads.
 */
package nl.talririx.services.alerts;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import nl.talririx.TalririxApplication;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.data.model.reports.DangerZone;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedCamCategories;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.SpeedTrapHmp;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.fmcore.models.bus.NotificationType;
import nl.talririx.fmcore.models.bus.ReportStatus;
import nl.talririx.fmcore.models.data.cits.CitsBaseReport;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.models.navigation.LanePosition;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.util.RoadNumberUtils;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.cits.CitsManager;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.managers.speech.SpeechManager;
import nl.talririx.models.data.reports.FlisterReport;
import nl.talririx.services.standoutwindows.OverlayStandOutWindow;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.NotificationFactory;
import nl.talririx.util.ScreenUtils;
import nl.talririx.logging.LoggerUtilsKt;
import nl.talririx.logging.ReportLogger;
import nl.talririx.views.toast.EndNotificationToast;
import nl.talririx.views.toast.ReportNotificationToast;

import org.slf4j.Logger;

/**
 * Listens to shared preferences so that the alert switches and ignore lists cached by loadSettings
 * follow the user's settings while the service runs.
 */
public class ReportAlertService extends ManagedService implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static Logger log = ReportLogger.getLogger();

    /**
     * Android vibration patterns: the first value is the delay before starting, then on and off
     * times alternate in milliseconds. Here that gives two 700 ms pulses with 1500 ms pauses. Each
     * pattern is played once, because the repeat index is -1. Speed cameras use this one unless
     * the long vibration setting is on.
     */
    public static final long[] vibratePatternShort = new long[]{0L, 700L, 1500L, 700L, 1500L};
    /**
     * Four 700 ms pulses with 1500 ms pauses, used for speed cameras when the long vibration
     * setting is on.
     */
    public static final long[] vibratePatternLong = new long[]{0L, 700L, 1500L, 700L, 1500L, 700L, 1500L, 700L, 1500L};
    /**
     * Two groups of two 500 ms pulses 200 ms apart, with 1000 ms between groups, used for speed
     * traps under the plain vibration setting.
     */
    public static final long[] vibratePatternDouble = new long[]{0L, 500L, 200L, 500L, 1000L, 500L, 200L, 500L, 1000L};
    /**
     * Four groups of the same 500/200/500 ms double pulse, used for speed traps when the long
     * vibration setting is on.
     */
    public static final long[] vibratePatternTriple = new long[]{0L, 500L, 200L, 500L, 1000L, 500L, 200L, 500L, 1000L, 500L, 200L, 500L, 1000L, 500L, 200L, 500L, 1000L};

    /**
     * Used for preferences, localized strings, toasts and notification building, so it must be set
     * before initServices or any handler runs.
     */
    protected Context context;
    protected SpeechManager serviceManager;
    protected NotificationManager notificationManager;
    protected LayoutInflater layoutInflater;
    protected PowerManager powerManager;
    /**
     * May be null; every use in this class checks for null before vibrating.
     */
    protected Vibrator vibrator;
    /**
     * Shared sound queue, obtained in initServices; all alert audio, whether a file alone or a
     * file followed by speech, goes through it.
     */
    private SoundQueuePlayer speaker;
    private SharedPreferences preferences;

    /**
     * Lane position of the last lane closure that was actually announced; used with lastLocation
     * to suppress a repeat for the same closure.
     */
    private LanePosition lastLaneClosureRef;
    /**
     * Location of the last announced lane closure report (the report's location, not the
     * device's), compared with the device's current location on the next closure.
     */
    private Location lastLocation;

    /**
     * Held while activeReports, dangerZone and the slots are changed in the helper methods, and
     * while buildNotificationItems reads them, so the posted list is a consistent snapshot.
     */
    private final Object reportLock = new Object();
    /**
     * Guards recentTrajectTimes, which isTrajectReportAllowed both prunes and counts.
     */
    private final Object trajectLock = new Object();


    /**
     * At most one Flister report is alerted at a time; it is listed in buildNotificationItems but
     * never enters activeReports.
     */
    private FlisterReport flisterReport;
    /**
     * Reports that stay listed but are given INACTIVE status by getReportStatus. deactivateReport
     * adds to it. activateReport and removeActiveReport take reports out of it.
     */
    private Set<BaseReport> inactiveReports = new HashSet<>();
    /**
     * Maps the millisecond time of each trajectory alert to the report's hashCode, so the alerts
     * per report within the last fifteen minutes can be counted.
     */
    private Map<Long, Integer> recentTrajectTimes = new HashMap<>();
    /**
     * Insertion order decides where each report appears in the posted list. updateActiveReport
     * removes and re-adds an updated report, which moves it to the end.
     */
    private LinkedHashSet<BaseReport> activeReports = new LinkedHashSet<>();
    /**
     * The danger zone being signalled, if any. While it is set, further activations are ignored
     * until a deactivation clears it.
     */
    private DangerZone dangerZone = null;
    /**
     * Average-speed check the driver is in. A second activation while this is set is handled as an
     * update, not a new alert.
     */
    private AvgSpeedCheck currentAvgSpeedCheck = null;
    /**
     * Traffic jam currently being signalled. refreshTrafficJam swaps in fresh instances from the
     * cache, and removeReport only marks it inactive.
     */
    private TrafficJam currentTrafficJam = null;
    /**
     * Latest lane closure. It is replaced on every activation and cleared on deactivation; only
     * the first activation can produce an alert.
     */
    private CitsLaneClosed currentLaneClosed = null;
    /**
     * The check for which ALERTED was posted. A REMOVED event goes out only when the deactivated
     * check equals this one, so each ALERTED has at most one matching REMOVED.
     */
    private AvgSpeedCheck alertedAvgSpeedCheck = null;
    /**
     * Same pairing role as alertedAvgSpeedCheck, for traffic jams.
     */
    private TrafficJam alertedTrafficJam = null;

    /***
     * Notification IDs for data notifications are counted down
     */
    private int nextNotificationId = -100;
    /**
     * These four switches default to true and hold the preference values after loadSettings runs
     * in onStart. They only gate activations in handleReport.
     */
    private boolean trafficJamAlertsEnabled = true;
    private boolean speedCamAlertsEnabled = true;
    private boolean avgSpeedAlertsEnabled = true;
    private boolean hotspotAlertsEnabled = true;

    /**
     * Lists built by splitting tilde-separated preference strings; reloaded whenever one of the
     * filter keys changes.
     */
    private List<String> ignoredSpeedCamIds = new ArrayList<>();
    private List<String> ignoredOtherIds = new ArrayList<>();
    private List<String> ignoredIncidentIds = new ArrayList<>();
    /**
     * Every id shown through showNotificationWithId, so onStop can cancel them all. Whether an id
     * is already in here is also passed to the notification factories.
     */
    private Set<Integer> activeNotificationIds = new HashSet<Integer>();
    /**
     * The lane-closure repeat check uses this plus 200, which is 1200 by default, as the distance
     * within which the same closure is not announced again.
     */
    private Integer laneClosureRadius = 1000;

    @Override
    public String getName() {
        return "AppNotificationService";
    }

    /**
     * Must run after context is assigned and before onStart, which uses preferences and the
     * speaker.
     */
    protected final void initServices() {
        this.speaker = SoundQueuePlayer.Companion.getInstance(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onStart() {
        // Registered before loadSettings so that no preference change between the two is missed;
        // onStop unregisters it.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        loadSettings();
        // Traffic jam cache updates are delivered on the Android main thread and handled by
        // refreshTrafficJam.
        addSubscription(ReportCacheKeys.getTrafficJamCache().subscribe(map -> refreshTrafficJam(map), AndroidSchedulers.mainThread()));
    }

    /**
     * Keeps the current traffic jam in step with the jam cache. If the jam is no longer listed
     * under the current session mode, it is passed to removeReport. Because a TrafficJam is a
     * trajectory report, that only marks it inactive and leaves the slot set. It then looks in the
     * list filed under the jam's own code for an equal jam. The first match replaces the slot, and
     * the list and an UPDATED event are posted.
     */
    private void refreshTrafficJam(Map map) {
        if (currentTrafficJam != null) {
            if (!((List) map.get(SessionSettings.getMode())).contains(currentTrafficJam)) {
                removeReport(currentTrafficJam);
                // Posts null to the trigger task cache, so that whatever listens there runs again
                // after the jam has dropped out.
                ReportCacheKeys.getTriggerTaskCache().post(null);
            }
        }
        if (currentTrafficJam != null) {
            Iterator iterator = ((List) map.get(currentTrafficJam.getCode())).iterator();
            while (iterator.hasNext()) {
                TrafficJam trafficJam = (TrafficJam) iterator.next();
                if (currentTrafficJam != null) {
                    if (trafficJam.equals(currentTrafficJam)) {
                        // An equal jam is swapped in so its fresh fields, such as delay or length,
                        // appear in the posted list; the loop returns after the first match.
                        currentTrafficJam = trafficJam;
                        List<AlertedReport> items = buildNotificationItems();
                        NotificationBuses.getBusAlertedReports().post(items);
                        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(currentTrafficJam, NotificationType.UPDATED, items.size()));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Tracked notifications are cancelled and the set cleared, so a restart begins with no ids
     * recorded as shown.
     */
    @Override
    public void onStop() {
        if (this.preferences != null) {
            this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        for (Integer notificationId : this.activeNotificationIds) {
            this.notificationManager.cancel(notificationId.intValue());
        }
        this.activeNotificationIds.clear();
    }

    /**
     * Single entry point for report events: active true means the report has started to apply to
     * the driver, false that it has ended. The first block filters only activations, so
     * deactivations always go through and can end an alert after a switch was turned off.
     * Trajectory reports, danger zones, lane closures and Flister reports each have their own
     * path. Everything else goes through activeReports and the shared tail that signals the alert,
     * logs it and posts it.
     */
    public final void handleReport(nl.talririx.fmcore.data.model.reports.BaseReport report, boolean active) {
        if (active) {
            if (report instanceof SpeedCam) {
                if (!this.speedCamAlertsEnabled || isSpeedCamIgnored(report.asSpeedCam())) {
                    return;
                }
            } else if (report instanceof TrafficJam) {
                if (!this.trafficJamAlertsEnabled) {
                    return;
                }
            } else if (report instanceof AvgSpeedCheck) {
                if (!this.avgSpeedAlertsEnabled) {
                    return;
                }
            } else if (report instanceof PoliceHotspot) {
                if (!this.hotspotAlertsEnabled) {
                    return;
                }
            } else if (report instanceof Incident) {
                if (this.ignoredIncidentIds.contains(report.asIncident().reportId)) {
                    return;
                }
            } else if ((report instanceof LbaCoordinateExt) && buildNotificationItems().size() != 0) {
                return;
            }
        }
        boolean hasAlert = false;
        Location currentLocation;
        if (report instanceof BaseTrajectReport) {
            if (report instanceof AvgSpeedCheck) {
                AvgSpeedCheck trajectCheck = report.asAvgSpeedCheck();
                // Entered when the check ends, or when it starts with no check current. A start
                // while another check is current skips to updateReport below. Both start and end
                // call isTrajectReportAllowed, so one pass through a check uses two of the three
                // allowed counts.
                if (!active || currentAvgSpeedCheck == null) {
                    boolean isTrajectAllowed = isTrajectReportAllowed(trajectCheck);
                    logLocationAccuracy(LocationState.getLocation());
                    if (active) {
                        // Records the road in HmpHistory keyed by the current time in
                        // milliseconds.
                        HmpHistory.getDescriptions().put(System.currentTimeMillis(), trajectCheck.road);
                        String hmp_message;
                        trackReportAnalytics(trajectCheck);
                        if (isTrajectAllowed) {
                            // With the speak-everything setting, the start sound is followed by
                            // spoken text ending in the maximum speed; otherwise only the start
                            // sound plays.
                            if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                                hmp_message = LocaleHelper.wrapContext(context).getString(R.string.common_trajectcontrole_tts) + " " + trajectCheck.getMaxSpeed();
                                speaker.enqueueAudio(getAvgSpeedCheckSound(true), hmp_message, null);
                            } else {
                                SoundQueuePlayer.playSoundFile(speaker, getAvgSpeedCheckSound(true));
                            }
                            vibrateAlert();
                        }
                        if (ReportAlertService.isAppInBackground()) {
                            // The check notification always uses the fixed id 87689, so a newer
                            // check replaces the older one. The factory is told whether that id is
                            // not yet tracked as shown.
                            showNotificationWithId(NotificationFactory.avgSpeedCheckNotification(context, trajectCheck, !activeNotificationIds.contains(Integer.valueOf(87689))), 87689);
                            showReportDialog(trajectCheck);
                        }
                        currentAvgSpeedCheck = trajectCheck;
                    } else {
                        // The slot is cleared before the list is built below, so the posted list
                        // no longer holds the check.
                        currentAvgSpeedCheck = null;
                        notificationManager.cancel(87689);
                        if (isTrajectAllowed) {
                            SoundQueuePlayer.playSoundFile(speaker, getAvgSpeedCheckSound(false));
                            vibrateAlert();
                        }
                        if (ReportAlertService.isAppInBackground()) {
                            showAlternateReportDialog(trajectCheck);
                        }
                    }
                    // Built after the slot changed, so the item count in the events matches the
                    // new state.
                    List<AlertedReport> items = buildNotificationItems();
                    // ALERTED is posted only while no check is recorded as alerted. REMOVED is
                    // posted only when the ending check equals that one, then the record is
                    // cleared.
                    if (active && alertedAvgSpeedCheck == null) {
                        alertedAvgSpeedCheck = trajectCheck;
                        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(alertedAvgSpeedCheck, NotificationType.ALERTED, items.size()));
                    } else if (!active && trajectCheck.equals(alertedAvgSpeedCheck)) {
                        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(alertedAvgSpeedCheck, NotificationType.REMOVED, items.size()));
                        alertedAvgSpeedCheck = null;
                    }
                    NotificationBuses.getBusAlertedReports().post(items);
                    String logMessage = ReportLogger.avgSpeedCheckMessage(context, active, LocationState.getLocation(), trajectCheck);
                    // Both branches return; the message is logged only when the logger produced
                    // text.
                    if (!TextUtils.isEmpty(logMessage)) {
                        log.info(logMessage);
                        return;
                    }
                    return;
                }
                updateReport(trajectCheck);
                return;
            }
            if (report instanceof TrafficJam) {
                TrafficJam trafficJam = report.asTrafficJam();
                // Same structure as the average-speed path: the end of a jam, or a start with no
                // jam current, is signalled, and a start while a jam is current becomes an update
                // below.
                if (!active || currentTrafficJam == null) {
                    boolean isTrafficJamAllowed = isTrajectReportAllowed(trafficJam);
                    logLocationAccuracy(LocationState.getLocation());
                    if (active) {
                        if (currentTrafficJam == null) {
                            trackReportAnalytics(trafficJam);
                            String message = "";
                            // Spoken text is only built with the speak-everything setting;
                            // otherwise message stays empty and the plain start sound plays. If
                            // the driver is on another road or the road name is unknown, the road
                            // is named: a delay of 1 gives the one-minute text, any other value
                            // the variation with the minute count. On the jam's own road, 1 gives
                            // the short one-minute text and 5 gives the variation with "5". A
                            // delay of 0 or less leaves message empty, so the road-and-summary
                            // text is used.
                            if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                                String routeName = NavigationState.getRoadName();
                                int delay = ReportHelpersKt.trafficJamDelay(trafficJam, context);
                                if (routeName == null || !routeName.equals(trafficJam.road)) {
                                    if (delay == 1) {
                                        message = LocaleHelper.wrapContext(context).getString(R.string.a_minute_delay_on_road, RoadNumberUtils.formatRoadNumber(trafficJam.road));
                                    } else {
                                        message = LocaleHelper.wrapContext(context).getString(R.string.speech_traffic_jam_variation_2, String.valueOf(delay), RoadNumberUtils.formatRoadNumber(trafficJam.road));
                                    }
                                } else if (delay == 1) {
                                    message = LocaleHelper.wrapContext(context).getString(R.string.a_minute_delay);
                                } else if (delay > 1) {
                                    message = LocaleHelper.wrapContext(context).getString(R.string.speech_traffic_jam_variation_1, String.valueOf(delay));
                                }
                                if (TextUtils.isEmpty(message)) {
                                    message = String.format(LocaleHelper.wrapContext(context).getString(R.string.speech_traffic_jam_variation_3), RoadNumberUtils.formatRoadNumber(trafficJam.road), trafficJam.getSummary(LocaleHelper.wrapContext(context)));
                                }
                            }
                            // isTrajectReportAllowed is false for the truck flavour and after
                            // three counts within fifteen minutes; then there is no sound or
                            // vibration, but the notification and events still happen.
                            if (isTrafficJamAllowed) {
                                if (!TextUtils.isEmpty(message)) {
                                    speaker.enqueueAudio(getTrafficJamSound(true), message, null);
                                } else {
                                    SoundQueuePlayer.playSoundFile(speaker, getTrafficJamSound(true));
                                }
                                vibrateAlert();
                            }
                            // The truck flavour gets no system notification for jams; other
                            // flavours get the fixed id 87690 while in the background.
                            if (!BuildFlavor.isTruckmeister() && ReportAlertService.isAppInBackground()) {
                                showNotificationWithId(NotificationFactory.trafficJamNotification(context, trafficJam, !activeNotificationIds.contains(Integer.valueOf(87690))), 87690);
                                showReportDialog(trafficJam);
                            }
                            notifyReportManager(trafficJam);
                        } else {
                            log.info(ReportLogger.trafficJamChangeMessage(context, currentTrafficJam, trafficJam, LocationState.getLocation()));
                        }
                        currentTrafficJam = trafficJam;
                    } else {
                        currentTrafficJam = null;
                        notificationManager.cancel(87690);
                        if (isTrafficJamAllowed) {
                            SoundQueuePlayer.playSoundFile(speaker, getTrafficJamSound(false));
                            vibrateAlert();
                        }
                        if (ReportAlertService.isAppInBackground()) {
                            showAlternateReportDialog(trafficJam);
                        }
                    }
                    List<AlertedReport> items = buildNotificationItems();
                    if (active && alertedTrafficJam == null) {
                        alertedTrafficJam = trafficJam;
                        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(alertedTrafficJam, NotificationType.ALERTED, items.size()));
                    } else if (!active && trafficJam.equals(alertedTrafficJam)) {
                        alertedTrafficJam = null;
                        NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(trafficJam, NotificationType.REMOVED, items.size()));
                    }
                    NotificationBuses.getBusAlertedReports().post(items);
                    String logMessage = ReportLogger.trafficJamMessage(context, active, LocationState.getLocation(), trafficJam);
                    if (!TextUtils.isEmpty(logMessage)) {
                        log.info(logMessage);
                        return;
                    }
                    return;
                }
                // A further start of a jam while one is current replaces the slot.
                // updateActiveReport then finds the slot set, returns true and an UPDATED event is
                // posted.
                currentTrafficJam = trafficJam;
                updateReport(trafficJam);
                return;
            }
            // Other trajectory report types are not signalled.
            return;
        } else if (report instanceof DangerZone) {
            DangerZone dangerZone = report.asDangerZone();
            currentLocation = LocationState.getLocation();
            logLocationAccuracy(currentLocation);
            if (active && this.dangerZone == null) {
                synchronized (reportLock) {
                    this.dangerZone = dangerZone;
                    this.activeReports.add(this.dangerZone);
                }

                String dangerZoneMsg = ReportLogger.dangerZoneMessage(context, active, currentLocation, dangerZone);
                // The logger's empty-string result means nothing is to be logged.
                if (!dangerZoneMsg.equals("")) {
                    log.info(dangerZoneMsg);
                }

                if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                    speaker.enqueueAudio(getDangerZoneSound(true),
                            ReportType.DANGERZONE.getLabel(LocaleHelper.wrapContext(context)), null);
                } else {
                    SoundQueuePlayer.playSoundFile(speaker, getDangerZoneSound(true));
                }

                vibrateAlert();

                if (isAppInBackground()) {
                    // Danger zones always use the fixed id 7897897, so cancelNotification on the
                    // end matches it whichever zone ended.
                    showNotificationWithId(NotificationFactory.dangerZoneNotification(context), 7897897);
                    showToast(R.string.danger_zone_notification_content, Toast.LENGTH_LONG);
                }

                hasAlert = true;

            } else if (!active && this.dangerZone != null) {
                synchronized (reportLock) {
                    this.activeReports.remove(this.dangerZone);
                    this.dangerZone = null;
                }

                String dangerZoneMsg = ReportLogger.dangerZoneMessage(context, active, currentLocation, dangerZone);
                if (!dangerZoneMsg.equals("")) {
                    log.info(dangerZoneMsg);
                }

                cancelNotification(7897897);

                // The end sound plays whatever the speech setting is; only the start has a spoken
                // variant.
                SoundQueuePlayer.playSoundFile(speaker, getDangerZoneSound(false));
                vibrateAlert();

                if (isAppInBackground()) {
                    showToast(R.string.danger_zone_notification_end, Toast.LENGTH_LONG);
                }

                hasAlert = true;
            }

            // The list is posted only when a zone actually started or ended; a repeated start or
            // an end with nothing stored posts nothing.
            if (hasAlert) {
                NotificationBuses.getBusAlertedReports().post(buildNotificationItems());
            }

            return;
        } else if (report instanceof CitsLaneClosed) {
            CitsLaneClosed laneClosed = (CitsLaneClosed) report;
            // Only the first activation with no closure held counts as new; later activations just
            // replace the slot, and the list is posted in every case.
            boolean itemAdded = active && currentLaneClosed == null;
            currentLaneClosed = active ? laneClosed : null;
            List<AlertedReport> reports = buildNotificationItems();
            if (itemAdded) {
                Boolean showAlert = false;

                // Decides whether a new closure is announced. It is always announced if none was
                // announced before or the heading has changed. On the same heading it is announced
                // only if the lane position differs or the device is beyond 1200 from the last
                // closure. For example, the same lane 800 away on the same heading is silent.
                if (lastLocation == null || lastLaneClosureRef == null) {
                    showAlert = true;
                } else {
                    currentLocation = LocationState.getLocation();
                    if (LocationUtilsKt.isSameHeading(currentLocation, lastLocation)) {
                        showAlert = laneClosed.lanePosition != lastLaneClosureRef
                                || !LocationUtilsKt.isWithinDistance(currentLocation, lastLocation, laneClosureRadius + 200);
                    } else {
                        showAlert = true;
                    }
                }

                if (showAlert) {
                    // Lane closures are only spoken, with the distance text or else the lane
                    // description, and only with the speak-everything setting; there is no sound
                    // file or vibration.
                    if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                        String laneClosedText = laneClosed.distanceText(LocaleHelper.wrapContext(context), false);
                        if (TextUtils.isEmpty(laneClosedText)) {
                            laneClosedText = laneClosed.laneDescription(LocaleHelper.wrapContext(context));
                        }
                        SoundQueuePlayer.playTts(speaker, laneClosedText);
                    }
                    if (isAppInBackground()) {
                        showNotificationWithId(NotificationFactory.laneClosedNotification(context, laneClosed), 3256);
                    }
                    // The reference is updated only when an alert was given, so a run of silent
                    // closures is still measured from the last announced one.
                    lastLocation = laneClosed.getLocation();
                    lastLaneClosureRef = laneClosed.lanePosition;
                    trackReportAnalytics(laneClosed);
                }
            }
            NotificationBuses.getBusAlertedReports().post(reports);
            return;
        } else if (report instanceof FlisterReport) {
            FlisterReport flisterReport = (FlisterReport) report;
            if (active) {
                // A first report counts as added. A later report counts as changed only if its
                // distance differs, and otherwise only the slot is replaced, with nothing posted.
                boolean itemAdded = this.flisterReport == null;
                boolean distanceChanged = this.flisterReport != null && this.flisterReport.distance != flisterReport.distance;
                this.flisterReport = flisterReport;

                List<AlertedReport> alertedReports = buildNotificationItems();

                if (itemAdded) {
                    NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(flisterReport, NotificationType.ALERTED, alertedReports.size()));
                    NotificationBuses.getBusAlertedReports().post(alertedReports);
                    if (ReportAlertService.isAppInBackground()) {
                        // The notification id is the report's hashCode, and the end cancels the
                        // hashCode of the report passed in. The ending report must therefore hash
                        // like the one that was shown.
                        showNotificationWithId(NotificationFactory.flisterReportNotification(context, flisterReport), flisterReport.hashCode());
                    }

                    // Always spoken, using the incident sound setting, with the report's
                    // description when it has one and its summary otherwise.
                    speaker.enqueueAudio(AppPreferences.getString(context, AppPreferences.signalIncidentSound),
                            flisterReport.hasDescription() ? flisterReport.description : flisterReport.getSummary(context), null);
                    trackReportAnalytics(flisterReport);
                } else if (distanceChanged) {
                    NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(flisterReport, NotificationType.UPDATED, alertedReports.size()));
                }
            } else {
                // The end of any Flister report clears the slot, whether or not it equals the
                // stored one.
                this.flisterReport = null;
                List<AlertedReport> alertedReports = buildNotificationItems();
                NotificationBuses.getBusAlertedReports().post(alertedReports);
                NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(flisterReport, NotificationType.REMOVED, alertedReports.size()));
                cancelNotification(flisterReport.hashCode());
            }

            return;
        }

        Location location = LocationState.getLocation();
        // Add or remove in activeReports, or in a slot on removal. false means no change: a
        // duplicate start, an ignored speed camera, or an end of something not held.
        boolean hasActiveReport = active ? addActiveReport(report) : removeActiveReport(report);
        // New alerts are only signalled while driving at 5 km/h or more
        boolean hasSpeed = true;
        // Only a new start is gated by speed; an unknown speed counts as too slow. A slow start is
        // still kept in activeReports, so the else branch below turns it into an update, posting
        // the list and UPDATED but making no sound and no ALERTED event. A later start of the same
        // report is then also an update.
        if (hasActiveReport && active) {
            Float speedKmh = LocationState.getSpeedKmh();
            hasSpeed = speedKmh != null && speedKmh.floatValue() >= 5.0f;
        }
        if (hasActiveReport && hasSpeed) {
            logLocationAccuracy(location);
            if (report instanceof SpeedTrap) {
                if (active) {
                    SpeedTrap speedTrap = report.asSpeedTrap();
                    if (ReportAlertService.isAppInBackground()) {
                        // The notification id is the trap's hashCode; the shared tail below
                        // cancels it through the ending report's hashCode.
                        int notificationId = speedTrap.hashCode();
                        showNotificationWithId(NotificationFactory.speedTrapNotification(context, speedTrap, notificationId, !activeNotificationIds.contains(Integer.valueOf(notificationId))), notificationId);
                        showReportDialog(speedTrap);
                    }
                    String soundFile = getReportSound(speedTrap);
                    if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                        // Traps of the SpeedTrapHmp kind are spoken with their measured speed;
                        // other traps use a general trap text.
                        String text = speedTrap instanceof SpeedTrapHmp ? LocaleHelper.wrapContext(context).getString(R.string.tts_speed_trap_nl, String.valueOf(speedTrap.asSpeedTrapHmp().measuredSpeed)) : LocaleHelper.wrapContext(context).getString(R.string.tts_speed_trap_other);
                        speaker.enqueueAudio(soundFile, text, null);
                    } else {
                        SoundQueuePlayer.playSoundFile(speaker, soundFile);
                    }
                    // Speed traps use the double-pulse patterns instead of vibrateAlert; cancel
                    // first stops any vibration still running.
                    if (vibrator != null) {
                        vibrator.cancel();
                        if (AppPreferences.getBoolean(context, AppPreferences.signalVibrateLong)) {
                            vibrator.vibrate(vibratePatternTriple, -1);
                        } else if (AppPreferences.getBoolean(context, AppPreferences.signalVibrate)) {
                            vibrator.vibrate(vibratePatternDouble, -1);
                        }
                    }
                    // Records the trap's road in HmpHistory under the current time.
                    HmpHistory.getLongNames().put(Long.valueOf(System.currentTimeMillis()), speedTrap.road);
                }
            } else if (report instanceof SpeedCam) {
                if (active) {
                    SpeedCam speedCam = report.asSpeedCam();
                    if (ReportAlertService.isAppInBackground()) {
                        showNotificationWithId(NotificationFactory.speedCamNotification(context, speedCam, speedCam.hashCode(), !activeNotificationIds.contains(Integer.valueOf(speedCam.hashCode()))), speedCam.hashCode());
                        showReportDialog(speedCam);
                    }
                    String soundFile = getReportSound(speedCam);
                    if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                        speaker.enqueueAudio(soundFile, SpeedCamCategories.getSpeechText(speedCam.speedLimit, LocaleHelper.wrapContext(context)), null);
                    } else {
                        SoundQueuePlayer.playSoundFile(speaker, soundFile);
                    }
                    // Speed cameras use the single-pulse patterns: the long one with the long
                    // vibration setting, else the short one.
                    if (vibrator != null) {
                        vibrator.cancel();
                        if (AppPreferences.getBoolean(context, AppPreferences.signalVibrateLong)) {
                            vibrator.vibrate(vibratePatternLong, -1);
                        } else if (AppPreferences.getBoolean(context, AppPreferences.signalVibrate)) {
                            vibrator.vibrate(vibratePatternShort, -1);
                        }
                    }
                    HmpHistory.getShortNames().put(Long.valueOf(System.currentTimeMillis()), speedCam.road);
                }
            } else if (report instanceof LbaCoordinateExt) {
                if (active) {
                    LbaCoordinateExt wegWerkzaamheid = report.asLbaCoordinateExt();
                    // Shown in the foreground too. The shared tail skips these on deactivation, so
                    // the notification stays until onStop or until the user dismisses it.
                    showNotificationWithId(NotificationFactory.lbaCoordinateNotification(context, wegWerkzaamheid), wegWerkzaamheid.hashCode());
                    if (ReportAlertService.isAppInBackground()) {
                        showReportDialog(wegWerkzaamheid);
                    }
                    SoundQueuePlayer.playSoundFile(speaker, getReportSound(wegWerkzaamheid));
                }
            } else if (report instanceof PoliceHotspot) {
                if (active) {
                    PoliceHotspot policeHotspot = report.asPoliceHotspot();
                    if (ReportAlertService.isAppInBackground()) {
                        showReportDialog(policeHotspot);
                    }
                    // Without the speak-everything setting the text is null, so only the hotspot
                    // sound is queued.
                    String incidentText = AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll) ? LocaleHelper.wrapContext(context).getString(R.string.common_hotspot) : null;
                    speaker.enqueueAudio(getReportSound(policeHotspot), incidentText, null);
                    vibrateAlert();
                }
            } else if (report instanceof Incident) {
                if (active) {
                    Incident incident = report.asIncident();
                    // In the truck flavour an incident gets no sound, text or dialog, but it is
                    // still listed, logged, forwarded and tracked below.
                    if (!BuildFlavor.isTruckmeister()) {
                        String incidentText;
                        switch (incident.type) {
                            case ONGEVAL:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_incident_accident);
                                break;
                            case SLIPPERY_ROAD:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_slippery_road);
                                break;
                            case TRAFFIC:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_traffic);
                                break;
                            case SLOWING_DOWN_TRAFFIC:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.slowing_down_traffic_alert);
                                break;
                            case FOG:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_fog);
                                break;
                            case OBSTACLE:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_obstacle);
                                break;
                            case BUMPY_ROAD:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_bumpy_road);
                                break;
                            case WERKZAAMHEDEN:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_incident_road_works);
                                break;
                            case WEGAFSLUITING:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.wegafsluiting);
                                break;
                            case BRIDGE_OPEN:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.cits_bridge_open);
                                break;
                            case STATIONARY_VEHICLE:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.report_stationary);
                                break;
                            case MAJOR_EVENT:
                            case OTHER:
                                incidentText = incident.getText(LocaleHelper.wrapContext(context), true);
                                break;
                            default:
                                incidentText = LocaleHelper.wrapContext(context).getString(R.string.common_incident);
                                break;
                        }

                        if (ReportAlertService.isAppInBackground()) {
                            // Only hidden incidents get a system notification in the background;
                            // all incidents get the dialog there.
                            if (incident.hidden) {
                                showNotificationWithId(NotificationFactory.incidentNotification(context, incident, incident.hashCode(), !activeNotificationIds.contains(Integer.valueOf(incident.hashCode()))), incident.hashCode());
                            }
                            showReportDialog(incident);
                        }

                        String incidentAnnouncement = incidentText;
                        // Every type except OTHER is wrapped in the incident speech template, so
                        // the MAJOR_EVENT free text is wrapped and the OTHER free text is spoken
                        // as it is.
                        if (incident.type != IncidentType.OTHER) {
                            incidentAnnouncement = LocaleHelper.wrapContext(context).getString(R.string.tts_incident, incidentText);
                        }

                        speaker.enqueueAudio(getReportSound(incident), incidentAnnouncement, null);
                        vibrateAlert();
                    }
                }
            } else if (active && CitsExtensionsKt.isBaseReport(report)) {
                CitsBaseReport citsReport = CitsExtensionsKt.asBaseReport(report);
                SoundQueuePlayer.playSoundFile(speaker, "subtle_beep.mp3");
                if (ReportAlertService.isAppInBackground()) {
                    showReportDialog(citsReport);
                }
                vibrateAlert();
            }

            // The shared tail for every report that reached this branch: forward starts to the
            // CITS manager and cancel ended notifications by hashCode. Then log, post ALERTED or
            // REMOVED with the new count and the list, and track analytics for starts.
            if (active) {
                notifyReportManager(report);
            }
            if (!active && !(report instanceof LbaCoordinateExt)) {
                cancelNotification(report.hashCode());
            }
            String logMsg = ReportLogger.reportMessage(context, report, active, location);
            if (!TextUtils.isEmpty(logMsg)) {
                log.info(logMsg);
            }
            List<AlertedReport> reports = buildNotificationItems();
            NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(report, active ? NotificationType.ALERTED : NotificationType.REMOVED, reports.size()));
            NotificationBuses.getBusAlertedReports().post(reports);
            if (active) {
                trackReportAnalytics(report);
                return;
            }
            return;
        } else if (active) {
            updateReport(report);
        }
    }

    /**
     * Posts the list and UPDATED only when updateActiveReport found something to replace; an
     * unknown report is ignored.
     */
    public final void updateReport(BaseReport report) {
        if (updateActiveReport(report)) {
            List<AlertedReport> reports = buildNotificationItems();
            NotificationBuses.getBusAlertedReports().post(reports);
            NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(report, NotificationType.UPDATED, reports.size()));
        }
    }

    /**
     * Trajectory reports, closed bridges and lane closures are only marked inactive, so they stay
     * listed with INACTIVE status. On that path hasRemoved stays true, so the list and a REMOVED
     * event are posted here as well as any that deactivateReport posts. Other reports are removed,
     * and events are posted only if something was removed.
     */
    public final void removeReport(BaseReport report) {
        if (report == null) {
            return;
        }
        boolean hasRemoved = true;
        if (report instanceof BaseTrajectReport || CitsExtensionsKt.isBridgeClosed(report) || (report instanceof CitsLaneClosed)) {
            deactivateReport(report);
        } else {
            hasRemoved = removeActiveReport(report);
        }
        if (hasRemoved) {
            List<AlertedReport> reports = buildNotificationItems();
            NotificationBuses.getBusAlertedReports().post(reports);
            NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(report, NotificationType.REMOVED, reports.size()));
        }
    }

    public final void deactivateReport(BaseReport report) {
        // Set.add returns false for a report already inactive, so repeated calls post nothing. An
        // inactive report is only visible if it is still held in a slot or in activeReports.
        if (this.inactiveReports.add(report)) {
            List<AlertedReport> reports = buildNotificationItems();
            NotificationBuses.getBusAlertedReports().post(reports);
            NotificationBuses.getBusNotificationEvent().post(new NotificationEvent(report, NotificationType.REMOVED, reports.size()));
        }
    }

    public final void activateReport(BaseReport report) {
        // Only the list is posted, with no event, and only if the report was actually marked
        // inactive.
        if (this.inactiveReports.remove(report)) {
            List<AlertedReport> reports = buildNotificationItems();
            NotificationBuses.getBusAlertedReports().post(reports);
        }
    }

    public final TrafficJam getCurrentTrafficJam() {
        return this.currentTrafficJam;
    }

    public final AvgSpeedCheck getCurrentAvgSpeedCheck() {
        return this.currentAvgSpeedCheck;
    }

    private boolean addActiveReport(BaseReport report) {
        // Ignored speed cameras are never added, so they can never reach the alert branch.
        if ((report instanceof SpeedCam) && isSpeedCamIgnored(report.asSpeedCam())) {
            return false;
        }
        boolean added;
        synchronized (this.reportLock) {
            // false for a report already held; the set compares with equals and hashCode.
            added = this.activeReports.add(report);
        }
        return added;
    }

    private boolean updateActiveReport(BaseReport report) {
        synchronized (this.reportLock) {
            // The average-speed and traffic jam slots are replaced outright whenever they are set,
            // with no equality check.
            if (report instanceof AvgSpeedCheck) {
                if (this.currentAvgSpeedCheck != null) {
                    this.currentAvgSpeedCheck = report.asAvgSpeedCheck();
                    return true;
                }
            }
            if (report instanceof TrafficJam) {
                if (this.currentTrafficJam != null) {
                    this.currentTrafficJam = report.asTrafficJam();
                    return true;
                }
            }
            boolean removed = false;
            // At most one element can equal the report, because the set holds no duplicates.
            // Removing it and adding the new instance swaps in fresh data and moves the report to
            // the end of the order.
            Iterator<BaseReport> iterator = this.activeReports.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(report)) {
                    iterator.remove();
                    removed = true;
                }
            }
            if (removed) {
                this.activeReports.add(report);
                return true;
            }
            return false;
        }
    }

    private boolean removeActiveReport(BaseReport report) {
        boolean remove;
        synchronized (this.reportLock) {
            // Clears any inactive mark first, so a report shown again later starts as ACTIVE.
            this.inactiveReports.remove(report);
            // A slotted type clears its slot for any instance of that type; only the other types
            // are matched by equals in activeReports.
            if ((report instanceof AvgSpeedCheck) && this.currentAvgSpeedCheck != null) {
                this.currentAvgSpeedCheck = null;
                return true;
            } else if ((report instanceof TrafficJam) && this.currentTrafficJam != null) {
                this.currentTrafficJam = null;
                return true;
            } else if ((report instanceof FlisterReport) && this.flisterReport != null) {
                this.flisterReport = null;
                return true;
            } else {
                remove = this.activeReports.remove(report);
            }
        }
        return remove;
    }

    /**
     * Builds a new list on each call, in a fixed order: traffic jam, average-speed check, Flister
     * report, then activeReports in insertion order (the danger zone included), then the lane
     * closure last. Each item carries INACTIVE if the report is in inactiveReports.
     */
    public final List<AlertedReport> buildNotificationItems() {
        List<AlertedReport> reportItems;
        synchronized (this.reportLock) {
            reportItems = new ArrayList<>();
            if (this.currentTrafficJam != null) {
                reportItems.add(new AlertedReport(this.currentTrafficJam, getReportStatus(this.currentTrafficJam)));
            }
            if (this.currentAvgSpeedCheck != null) {
                reportItems.add(new AlertedReport(this.currentAvgSpeedCheck, getReportStatus(this.currentAvgSpeedCheck)));
            }
            if (this.flisterReport != null) {
                reportItems.add(new AlertedReport(this.flisterReport, getReportStatus(this.flisterReport)));
            }
            for (BaseReport report : this.activeReports) {
                reportItems.add(new AlertedReport(report, getReportStatus(report)));
            }
            if (this.currentLaneClosed != null) {
                reportItems.add(new AlertedReport(this.currentLaneClosed, getReportStatus(this.currentLaneClosed)));
            }
        }
        return reportItems;
    }

    /**
     * Reads inactiveReports without its own lock; the shown caller, buildNotificationItems,
     * already holds reportLock.
     */
    private ReportStatus getReportStatus(BaseReport report) {
        return this.inactiveReports.contains(report) ? ReportStatus.INACTIVE : ReportStatus.ACTIVE;
    }

    public final void playTrafficJamSound(TrafficJam trafficJam) {
        // Plays only for the very instance held in the slot (identity, not equals), and only while
        // the config feature is off.
        if (this.currentTrafficJam == trafficJam && !ConfigHolder.isFeatureEnabled()) {
            if (ReportAlertService.isAppInBackground()) {
                showReportDialog(trafficJam);
            }
            speaker.enqueueAudio("subtle_beep.mp3", LocaleHelper.wrapContext(context).getString(R.string.common_traffic_jam), null);
            LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getTruckmeisterLogger(), "[SIGNAL] [SOUND] Traffic jam played sound/beep and isAppInBackground = " + isAppInBackground());
        }
    }

    public final void playIncidentSound(BaseReport report) {
        // Plays only for an incident still in activeReports, and only while the config feature is
        // off.
        if (this.activeReports.contains(report) && !ConfigHolder.isFeatureEnabled()) {
            if (report instanceof Incident) {
                if (ReportAlertService.isAppInBackground()) {
                    showReportDialog(report);
                }
                String incidentText = report.asIncident().type.getDisplayName(LocaleHelper.wrapContext(context));
                speaker.enqueueAudio("subtle_beep.mp3", incidentText, null);
                LoggerUtilsKt.logInfoIfEnabled(ReportLogger.getTruckmeisterLogger(), "[SIGNAL] [SOUND] Incident played sound/beep and isAppInBackground = " + isAppInBackground());
            }
        }
    }

    public final void showDataNotification(Integer countryCode) {
        // Countries whose code is in the ignore preference set get neither the notification nor
        // the spoken welcome.
        Set<String> blacklistedCountries = AppPreferences.getStringSet(context, AppPreferences.ignoreCountriesPopup);
        String countryCodeKey = Countries.getCode(countryCode);
        if (!blacklistedCountries.contains(countryCodeKey)) {
            showNotificationWithId(NotificationFactory.europeModeNotification(context, countryCode), nextNotificationId--);
            SoundQueuePlayer.playTts(speaker, Countries.getWelcomeMessage(countryCode.intValue(), LocaleHelper.wrapContext(context)));
        }
    }

    /**
     * A single pulse: 5000 ms with the long vibration setting, else 500 ms with the plain one. Any
     * running vibration is cancelled first, so with both settings off this only stops vibration.
     */
    public final void vibrateAlert() {
        if (vibrator != null) {
            vibrator.cancel();
            if (AppPreferences.getBoolean(context, AppPreferences.signalVibrateLong)) {
                vibrator.vibrate(5000L);
            } else if (AppPreferences.getBoolean(context, AppPreferences.signalVibrate)) {
                vibrator.vibrate(500L);
            }
        }
    }

    public final void showNotification(Notification notification) {
        // Uses the fixed id 29090 and is not tracked, so onStop does not cancel it.
        this.notificationManager.notify(29090, notification);
    }

    public final void showNotificationWithId(Notification notification, int id) {
        this.notificationManager.notify(id, notification);
        // Tracked so onStop can cancel it and so callers can tell whether an id is already
        // showing.
        this.activeNotificationIds.add(Integer.valueOf(id));
    }

    private void cancelNotification(int id) {
        this.notificationManager.cancel(id);
        this.activeNotificationIds.remove(Integer.valueOf(id));
    }

    private boolean isSpeedCamIgnored(SpeedCam speedCamReport) {
        // A camera is ignored if its id is in the user's list or its speed limit falls in a
        // category muted in settings.
        return this.ignoredSpeedCamIds.contains(speedCamReport.reportId) || SpeedCamCategories.isMutedByCategory(context, speedCamReport.speedLimit);
    }

    // Allows at most three alerts for the same traject report within fifteen minutes
    private boolean isTrajectReportAllowed(BaseTrajectReport report) {
        // The truck flavour never gets trajectory sounds or vibration, and no time is recorded.
        if (BuildFlavor.isTruckmeister()) {
            return false;
        }
        synchronized (this.trajectLock) {
            // Iterates over a copy because entries are removed from the map during the loop. abs
            // also drops entries stamped in the future after a clock change.
            final ArrayList<Map.Entry<Long, Integer>> trajectEntries = new ArrayList<>(this.recentTrajectTimes.entrySet());
            for (Map.Entry<Long, Integer> entry : trajectEntries) {
                if (Math.abs(System.currentTimeMillis() - entry.getKey().longValue()) > TimeUnit.MINUTES.toMillis(15)) {
                    this.recentTrajectTimes.remove(entry.getKey());
                }
            }
            // The current call is recorded before counting, so it counts too. For example, a third
            // call within fifteen minutes counts 3 and is allowed, and a fourth counts 4 and is
            // refused.
            this.recentTrajectTimes.put(Long.valueOf(System.currentTimeMillis()), Integer.valueOf(report.hashCode()));
            int trajectCount = 0;
            for (Map.Entry<Long, Integer> entry2 : this.recentTrajectTimes.entrySet()) {
                if (entry2.getValue().intValue() == report.hashCode()) {
                    trajectCount++;
                }
            }
            return trajectCount <= 3;
        }
    }

    private static boolean isAppInBackground() {
        // False while the overlay window is shown. Otherwise true when the application reports
        // itself enabled, and when it does not, true only with the screen off.
        return OverlayStandOutWindow.Companion.getOverlayShown() ? false : TalririxApplication.isAppEnabled() ? true : ScreenUtils.isScreenOff();
    }

    private String getReportSound(BaseReport report) {
        if (report instanceof SpeedTrap) {
            return AppPreferences.getString(context, AppPreferences.signalSound2);
        }
        if (report instanceof SpeedCam) {
            return AppPreferences.getString(context, AppPreferences.signalSound2Flitspaal);
        }
        if (report instanceof PoliceHotspot) {
            return AppPreferences.getString(context, AppPreferences.signalHotspotSound);
        }
        if (report instanceof LbaCoordinateExt) {
            // Road-work coordinates always use the preference's default sound, not a user choice;
            // types not listed get an empty name.
            return AppPreferences.signalLbaSound.defaultValue;
        }
        if (report instanceof Incident) {
            // Road-work incidents have their own sound setting; all other incident types share the
            // incident sound.
            return report.asIncident().type.equals(IncidentType.WERKZAAMHEDEN) ? AppPreferences.getString(context, AppPreferences.roadWorksSound) : AppPreferences.getString(context, AppPreferences.signalIncidentSound);
        }
        return "";
    }

    private String getAvgSpeedCheckSound(boolean isStartOfControl) {
        return AppPreferences.getString(context, isStartOfControl
                ? AppPreferences.signalSound1TrajectControle
                : AppPreferences.signalSound2TrajectControle);
    }

    private String getTrafficJamSound(boolean isTrafficJamStart) {
        return AppPreferences.getString(context, isTrafficJamStart
                ? AppPreferences.signalSoundFile
                : AppPreferences.signalSoundFileEnd);
    }

    private String getDangerZoneSound(boolean isStartDangerZone) {
        return AppPreferences.getString(context, isStartDangerZone
                ? AppPreferences.signalSound1DangerZone
                : AppPreferences.signalSound2DangerZone);
    }

    /**
     * Both dialogs also wake the screen for five seconds through acquireWakeLock.
     */
    protected void showReportDialog(BaseReport report) {
        new ReportNotificationToast(LocaleHelper.wrapContext(context), report).show();
        acquireWakeLock();
    }

    protected void showAlternateReportDialog(BaseReport report) {
        new EndNotificationToast(LocaleHelper.wrapContext(context), report).show();
        acquireWakeLock();
    }

    protected void showToast(int stringResId, int duration) {
        Toast.makeText(LocaleHelper.wrapContext(context), stringResId, duration).show();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Only runs when the application reports itself enabled. The lock turns the screen on and
        // releases itself after 5000 ms, and any exception is caught so that the alert itself goes
        // ahead.
        if (TalririxApplication.isAppEnabled()) {
            try {
                this.powerManager
                        .newWakeLock(
                                PowerManager.ACQUIRE_CAUSES_WAKEUP
                                        | PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                        | PowerManager.FULL_WAKE_LOCK, "Talririx Notification")
                        .acquire(5000);
            } catch (Exception e) {
                new StringBuilder("Exception while getting wakelock ").append(e.getMessage());
            }
        }
    }

    private void logLocationAccuracy(Location currentLocation) {
        // Location.getAccuracy is a radius in metres, so fixes of 50 m or worse are logged as low
        // accuracy before an alert.
        if (currentLocation != null && currentLocation.getAccuracy() >= 50.0f) {
            String logMsg = ReportLogger.lowAccuracyMessage(context, currentLocation);
            if (!logMsg.equals("")) {
                log.info(logMsg);
            }
        }
    }

    /**
     * Picks the event name by the first matching type in the chain. Any other type, such as
     * road-work coordinates or plain CITS reports, sends no event. Every event gets the upper-case
     * country code from the report's code and a foreground flag; some types add their own fields
     * and the road when it has one.
     */
    private void trackReportAnalytics(BaseReport report) {
        String eventName = null;
        if (report instanceof SpeedTrap) {
            eventName = "Signaleer-Flitser";
        } else if (report instanceof TrafficJam) {
            eventName = "Signaleer-File";
        } else if (report instanceof AvgSpeedCheck) {
            eventName = "Signaleer-Trajectcontrole";
        } else if (report instanceof DangerZone) {
            eventName = "Signaleer-DangerZone";
        } else if (report instanceof SpeedCam) {
            eventName = "Signaleer-Flitspaal";
        } else if (report instanceof PoliceHotspot) {
            eventName = "Signaleer-Hotspot";
        } else if (report instanceof Incident) {
            eventName = "Signaleer-Incident";
        } else if (report instanceof CitsLaneClosed) {
            eventName = "Signaleer-VMSLaneClosure";
        } else if (report instanceof FlisterReport) {
            eventName = "Signal-FlisterReport";
        }

        if (!TextUtils.isEmpty(eventName)) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("Country", Countries.getCode(Integer.valueOf(report.getCode())).toUpperCase());

            if (report instanceof SpeedCam) {
                params.put("paalid", String.valueOf(report.asSpeedCam().reportId));
            }
            if (report instanceof Incident) {
                params.put("oorzaak", report.asIncident().getText(LocaleHelper.wrapContext(context), false));
            }
            if (report instanceof CitsLaneClosed) {
                params.put("afgeslotenRijstroken", "" + ((CitsLaneClosed) report).laneCount);
            }
            if (report instanceof FlisterReport) {
                params.put("type", ((FlisterReport) report).type.getTypeString());
            }

            if (!TextUtils.isEmpty(report.road)) {
                params.put("weg", report.road);
            }

            params.put("voorgrond", TalririxApplication.isAppEnabled() ? "nee" : "ja");
            AnalyticsKt.logEventWithMap(eventName, params);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only the seven keys read by loadSettings trigger a reload; any other change is ignored.
        if (key.equals(PreferenceKeys.filemeldingenEnabled.key) || key.equals(PreferenceKeys.signalPaal.key) || key.equals(PreferenceKeys.signalTraject.key) || key.equals(PreferenceKeys.fmProHotspotsEnabled.key) || key.equals(AppPreferences.flitspaalFilterId.key) || key.equals(AppPreferences.flitspaalFiltertypes.key) || key.equals(AppPreferences.incidentFilterId.key)) {
            loadSettings();
        }
    }

    private void loadSettings() {
        this.trafficJamAlertsEnabled = PreferenceKeys.filemeldingenEnabled.getBoolean(context);
        this.speedCamAlertsEnabled = PreferenceKeys.signalPaal.getBoolean(context);
        this.avgSpeedAlertsEnabled = PreferenceKeys.signalTraject.getBoolean(context);
        this.hotspotAlertsEnabled = PreferenceKeys.fmProHotspotsEnabled.getBoolean(context);
        // Each list is replaced as a whole from its tilde-separated preference string.
        this.ignoredSpeedCamIds = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.flitspaalFilterId));
        this.ignoredOtherIds = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.flitspaalFiltertypes));
        this.ignoredIncidentIds = DeviceIdentifiers.splitTildeList(AppPreferences.getString(context, AppPreferences.incidentFilterId));
    }

    private void notifyReportManager(BaseReport report) {
        // Forwards only when the CITS manager exists and has its request manager; otherwise the
        // report is not forwarded.
        CitsManager cits = CitsManager.singleton.getInstance(context);
        if (cits != null) {
            if (cits.requestManager != null) {
                cits.onReportAdded(report);
            }
        }
    }
}
