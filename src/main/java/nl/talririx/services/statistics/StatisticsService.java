/*
 * Gathers driving statistics from the location and reset buses and persists them in the default
 * SharedPreferences: top speed, best standstill-to-100 km/h time, journey distance, travel time
 * and the journey clock. onStart must run first, because it loads the saved values, publishes
 * them, starts a 30-second save timer and subscribes the speed, distance and reset listeners.
 * Those listeners call back into the static helpers here. The statistics live in static fields
 * that the listeners and the timer share, while the acceleration state and the last location
 * belong to the instance. onStop saves once more, cancels the timer and drops the subscriptions.
 */
package nl.talririx.services.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.models.bus.BusTripStatistics;
import nl.talririx.util.AppPreferences;
import rx.schedulers.Schedulers;

/**
 * Service that calculates statistics.
 */
public final class StatisticsService extends ManagedService {

    public static final Companion Companion = new Companion((byte) 0);
    private static final String TAG = "StatisticsService";
    /**
     * -1 marks that no time is recorded; updateMovement treats any value below 2 as unset.
     */
    private static long bestDurationMs = -1;
    private static int highestSpeed;
    /**
     * Wall-clock time the journey has run. It grows on each save and is used to back-date the
     * posted journey start.
     */
    private static long journeyTimerMs;
    private static float journeyMeters;
    /**
     * Sum of the absolute time gaps between consecutive 25 m fixes.
     */
    private static long journeyMsTraveled;

    final Context context;

    /**
     * Wall-clock time of the previous save; savePreferences adds the gap since then to
     * journeyTimerMs.
     */
    private long lastSaveMs;

    private long startTimeMs;

    /**
     * True while a zero-to-hundred attempt is armed: from a zero-speed reading until 100 km/h, a
     * one-minute timeout or a reset.
     */
    private boolean isMoving;
    /**
     * Elapsed-realtime of the latest zero-speed reading while armed, or -1 when there is none.
     */
    private long stoppedAtMs;
    private Location lastLocation;

    private Timer timer;

    public StatisticsService(Context context) {
        super();

        this.context = context;

        startTimeMs = System.currentTimeMillis();
        // Because lastSaveMs starts here, the first save adds the time since construction to the
        // journey timer.
        lastSaveMs = System.currentTimeMillis();

        stoppedAtMs = -1;
    }

    /**
     * Loads the saved statistics from SharedPreferences, posts them and then subscribes to the app's different EventBuses.
     */
    @Override
    public final void onStart() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        highestSpeed = AppPreferences.getIntFrom(sharedPreferences, AppPreferences.fmProHighestSpeed);
        // The best time is kept as a float in preferences and converted back to long here.
        bestDurationMs = AppPreferences.getFloatFrom(sharedPreferences, AppPreferences.fmProZerotohundred).longValue();
        journeyMsTraveled = AppPreferences.getLongFrom(sharedPreferences, AppPreferences.journeyMillisecondsTraveled);
        journeyMeters = AppPreferences.getFloatFrom(sharedPreferences, AppPreferences.journeyMetersTraveled);
        journeyTimerMs = AppPreferences.getLongFrom(sharedPreferences, AppPreferences.journeyTimerMilliseconds);

        BusTripStatistics.getZeroToHundredChanged().post(bestDurationMs);
        BusTripStatistics.getHighestSpeedChanged().post(highestSpeed);
        BusTripStatistics.getTripStartTime().post(startTimeMs);
        // Back-dates the journey start by the saved timer: with 600,000 ms saved, the posted start
        // is ten minutes before startTimeMs.
        BusTripStatistics.getJourneyStartTime().post(startTimeMs - journeyTimerMs);
        BusTripStatistics.getTotalDistance().post(Math.round(journeyMeters / 1000.0F));

        Timer saveTimer = new Timer();
        // The first save comes after 30 s and the next every 30 s after that, on the Timer's own
        // thread.
        saveTimer.scheduleAtFixedRate(new SaveTimerTask(this), 30000, 30000);
        timer = saveTimer;

        // Listeners are attached after loading, so their callbacks start from the restored values.
        // Speed and distance run on the computation scheduler and resets on a new thread.
        addSubscription(LocationBuses.getRealTimeBus().subscribe(new SpeedListener(this), Schedulers.computation()));
        addSubscription(LocationBuses.getBus25M().subscribe(new DistanceListener(this), Schedulers.computation()));
        addSubscription(BusTripStatistics.getResetStatistics().subscribe(new StateListener(this), Schedulers.newThread()));
    }

    /**
     * Saves the statistics in SharedPreferences, then stops the save timer and unsubscribes from all EventBuses.
     */
    @Override
    public final void onStop() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Saving before the timer is cancelled records journey time up to the stop.
        savePreferences(sharedPreferences);

        if (timer != null) {
            timer.cancel();
        }

        unsubscribeToAll();
    }

    @Override
    public final String getName() {
        return TAG;
    }

    public static final int getHighestSpeed() {
        return highestSpeed;
    }

    public static final Location getLastLocation(StatisticsService service) {
        return service.lastLocation;
    }

    public static final void setJourneyMeters(float meters) {
        journeyMeters = meters;
    }

    public static final void assignJourneyMeters(float meters) {
        StatisticsService.journeyMeters = meters;
    }

    public static final void setHighestSpeed(int speed) {
        highestSpeed = speed;
    }

    public static final void assignHighestSpeed(int speed) {
        StatisticsService.highestSpeed = speed;
    }

    public static final void setJourneyMsTraveled(long msTraveled) {
        journeyMsTraveled = msTraveled;
    }

    public static final void setLastLocation(StatisticsService service, Location location) {
        service.lastLocation = location;
    }

    public static final long getBestDurationMs() {
        return bestDurationMs;
    }

    public static final void stopMoving(StatisticsService service) {
        service.isMoving = false;
    }

    public static final void assignBestDurationMs(long durationMs) {
        StatisticsService.bestDurationMs = durationMs;
    }

    public static final void resetBestDuration() {
        StatisticsService.bestDurationMs = -1;
    }

    public static final void resetStoppedAt(StatisticsService service) {
        service.stoppedAtMs = -1;
    }

    public static final float getJourneyMeters() {
        return journeyMeters;
    }

    public static final long getJourneyMsTraveled() {
        return journeyMsTraveled;
    }

    public final void savePreferences(SharedPreferences sharedPreferences) {
        AppPreferences.setIntIn(sharedPreferences, AppPreferences.fmProHighestSpeed, highestSpeed);
        AppPreferences.setFloatIn(sharedPreferences, AppPreferences.fmProZerotohundred, (float) bestDurationMs);
        AppPreferences.setLongIn(sharedPreferences, AppPreferences.journeyMillisecondsTraveled, journeyMsTraveled);
        AppPreferences.setFloatIn(sharedPreferences, AppPreferences.journeyMetersTraveled, journeyMeters);

        // abs keeps the timer from shrinking if the wall clock moves back. With 120,000 ms stored
        // and the last save 30,000 ms ago, 150,000 ms is written.
        journeyTimerMs = journeyTimerMs + Math.abs(System.currentTimeMillis() - lastSaveMs);
        AppPreferences.setLongIn(sharedPreferences, AppPreferences.journeyTimerMilliseconds, journeyTimerMs);
        // Restamped after the write, so the next save counts only the following interval.
        lastSaveMs = System.currentTimeMillis();
    }

    /**
     * Times the acceleration from standstill to 100 km/h and keeps the fastest duration.
     */
    public static final void updateMovement(StatisticsService service, int speed) {
        long stopDuration;

        long bestDurationMs;

        // A value below 2 covers the -1 unset marker; one minute then becomes the bar a new time
        // must beat.
        if (StatisticsService.bestDurationMs < 2L) {
            bestDurationMs = TimeUnit.MINUTES.toMillis(1);
        } else {
            bestDurationMs = StatisticsService.bestDurationMs;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();

        // The first zero-speed reading arms the attempt and starts the clock from now.
        if ((!service.isMoving) && speed == 0) {
            service.isMoving = true;
            service.stoppedAtMs = elapsedRealtime;
            BusTripStatistics.getZeroToHundredStarted().post(true);
            return;
        } else if (service.isMoving && speed == 0) {
            // While armed, each further zero reading restarts the clock, so timing counts from the
            // last moment at standstill.
            service.stoppedAtMs = elapsedRealtime;
        }

        // When not armed, stoppedAtMs may be -1, but both checks below require isMoving, so
        // nothing happens.
        stopDuration = Math.abs(elapsedRealtime - service.stoppedAtMs);

        // An armed attempt that has not reached 100 km/h within a minute of the last standstill is
        // abandoned.
        if (service.isMoving && stopDuration > TimeUnit.MINUTES.toMillis(1)) {
            service.isMoving = false;
            service.stoppedAtMs = -1;
            BusTripStatistics.getZeroToHundredStarted().post(false);
            return;
        } else if (service.isMoving && speed >= 100) {


            // Example: standstill at 10,000 ms and 100 km/h at 18,500 ms give 8,500 ms. That time
            // is kept if it exceeds 2 s and beats a current best of, say, 9,000 ms.
            if (stopDuration > TimeUnit.SECONDS.toMillis(2) && stopDuration < bestDurationMs) {
                StatisticsService.bestDurationMs = stopDuration;

                BusTripStatistics.getZeroToHundredChanged().post(StatisticsService.bestDurationMs);
            }

            // Reaching 100 km/h always ends the attempt, whether or not it set a record.
            service.isMoving = false;
            service.stoppedAtMs = -1;
            BusTripStatistics.getZeroToHundredStarted().post(false);
            return;

        }
    }

    public static final void startJourney(StatisticsService service) {
        service.startTimeMs = System.currentTimeMillis();
        // Zeroing before the save means savePreferences stores only the gap since the last save,
        // not the old journey time.
        journeyTimerMs = 0;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(service.context);
        service.savePreferences(sharedPreferences);

        BusTripStatistics.getTripStartTime().post(service.startTimeMs);
        // Both trip and journey start become now, unlike onStart, where the journey start is
        // back-dated.
        BusTripStatistics.getJourneyStartTime().post(service.startTimeMs);
    }

    public static final void assignJourneyTimerMs(long timerMs) {
        StatisticsService.journeyTimerMs = timerMs;
    }
}
