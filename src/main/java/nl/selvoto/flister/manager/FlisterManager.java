/*
 * Runs a polling loop that fetches nearby notifications and pushes them to registered listeners,
 * with all state held in static fields behind one INSTANCE. start stores the client configuration
 * (and with it the user agent) and arms a Timer. Each tick asks the location provider for a
 * location and road. If the location passes isValidLocation, the tick launches a downloader task
 * on a single-thread executor. A successful response is parsed into lastFlisterNotification, may
 * replace the polling interval and restart the timer, and is then sent to every listener. stop
 * clears the configuration, cancels the timer and cancels any unfinished download.
 */
package nl.selvoto.flister.manager;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.selvoto.flister.model.FlisterConfiguration;
import nl.selvoto.flister.model.FlisterNotification;
import nl.selvoto.flister.network.FlisterNotificationDownloaderTask;
import nl.selvoto.flister.util.FlisterNotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlisterManager {
    /**
     * In milliseconds (30 s). Only used to pick which data a download posts: when currentInterval
     * equals this, the road is left out.
     */
    public static final long DEFAULT_INTERVAL = 30000L;
    /**
     * Read on every tick; while it is null the tick has no location, so no download is made.
     */
    private static UserLocationProvider userLocationProvider;

    private static boolean debugMode;
    /**
     * Replaced only through setClientConfig, by start and by stop, so the user agent always
     * matches it.
     */
    private static FlisterConfiguration clientConfig = FlisterConfiguration.Companion.getEmptyConfiguration();
    /**
     * Stays null until the first start or stop calls setClientConfig.
     */
    private static String userAgent;
    /**
     * The endpoint the downloads post to; null means the service's own.
     */
    private static String serverUrl;

    /**
     * The most recently launched download; stop cancels it if it has not finished.
     */
    private static FlisterNotificationDownloaderTask flisterNotificationDownloaderTask;

    private static FlisterNotification lastFlisterNotification;
    /**
     * Overwritten on every tick, even with null or an invalid location, and handed to listeners
     * with each new notification.
     */
    static Location lastUserLocation;

    /**
     * Synchronized so that add and remove from other threads do not corrupt the set; as a set it
     * ignores duplicate listeners.
     */
    private static final Set<FlisterNotificationListener> flisterNotificationListeners = Collections.synchronizedSet(new HashSet <FlisterNotificationListener>());


    /**
     * Guards start and stop against repeated calls, and keeps a late response from restarting the
     * timer after stop.
     */
    private static boolean isRunning;

    private static Timer intervalTimer;

    private FlisterManager() {
    }

    public final UserLocationProvider getUserLocationProvider() {
        return userLocationProvider;
    }

    public final void setUserLocationProvider(UserLocationProvider value) {
        userLocationProvider = value;
    }

    public final boolean getDebugMode() {
        return debugMode;
    }

    public final void setDebugMode(boolean debugMode) {
        FlisterManager.debugMode = debugMode;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final void setServerUrl(String serverUrl) {
        FlisterManager.serverUrl = serverUrl;
    }

    public final FlisterConfiguration getClientConfig() {
        return clientConfig;
    }

    private final void setClientConfig(FlisterConfiguration clientConfig) {
        FlisterManager.clientConfig = clientConfig;
        userAgent = createUserAgent(clientConfig);
    }

    /**
     * Synchronized on INSTANCE. A new task object is built on every call, its callbacks route
     * success to onNewFlisterNotificationDownloaded and only log errors, and it is configured
     * before it is run.
     */
    @SuppressLint("StaticFieldLeak")
    final synchronized void downloadNewFlisterNotification(Location location, String currentRoad) {
        FlisterNotificationDownloaderTask flisterNotificationDownloaderTask = new FlisterNotificationDownloaderTask() {
            @Override
            public void onSuccess(JSONObject flisterNotificationResult) {
                FlisterManager.INSTANCE.onNewFlisterNotificationDownloaded(flisterNotificationResult);
            }

            @Override
            public void onError(int responseCode, String errorMessage) {
                Log.e(FlisterManager.class.getSimpleName(), "ConnectionError");
            }
        };
        flisterNotificationDownloaderTask.setUserAgent(userAgent);
        // At the default interval only the location is posted; otherwise the current road is sent as well.
        if (currentInterval == FlisterManager.DEFAULT_INTERVAL) {
            flisterNotificationDownloaderTask.setPostLocation(location);
        } else {
            flisterNotificationDownloaderTask.setPostData(location, currentRoad);
        }
        flisterNotificationDownloaderTask.setDebugMode(debugMode);
        // The executor has one thread, so downloads run one at a time in launch order, never in
        // parallel.
        flisterNotificationDownloaderTask.executeOnExecutor(flisterNotificationDownloaderTaskExecutor, new Void[0]);
        // Kept so that stop can cancel the request if it is still in flight.
        FlisterManager.flisterNotificationDownloaderTask = flisterNotificationDownloaderTask;
    }

    final void onNewFlisterNotificationDownloaded(JSONObject jsonObject) {
        lastFlisterNotification = FlisterNotificationUtils.INSTANCE.parseJSONObject(jsonObject);
        // Defaults to the current interval so that a response without "interval", or with an
        // unreadable one, leaves the schedule unchanged.
        long interval = currentInterval;
        if (jsonObject.has("interval")) {
            try {
                int intervalSeconds = jsonObject.getInt("interval");
                // The server gives seconds; for example 30 becomes 30000 ms, which equals
                // DEFAULT_INTERVAL, so later posts send only the location.
                interval = TimeUnit.SECONDS.toMillis(intervalSeconds);
            } catch (JSONException e) {
                Log.e(FlisterManager.class.getSimpleName(), "Exception getting field 'interval' from JSONObject: ".concat(String.valueOf(e)));
            }
        }
        // The timer is rebuilt only on a real change, because restartTimer resets the schedule and
        // restarts the wait before the next tick.
        if (interval != currentInterval) {
            currentInterval = interval;
            if (isRunning) {
                restartTimer();
            }
        }
        // Listeners get the location from the latest tick, which may be newer than the one this
        // response answered.
        for (FlisterNotificationListener listener : flisterNotificationListeners) {
            listener.onFlisterNotificationUpdate(lastUserLocation, lastFlisterNotification);
        }
    }

    final boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }
        // Requires both bearing and speed, plus an accuracy above -1 and below 51; for example
        // 50.5 passes and 51 fails.
        return location.hasBearing() && location.hasSpeed() && location.getAccuracy() > -1 && location.getAccuracy() < 51;
    }

    public final void addFlisterNotificationListener(FlisterNotificationListener flisterNotificationListener) {
        flisterNotificationListeners.add(flisterNotificationListener);
    }

    public final void removeFlisterNotificationListener(FlisterNotificationListener flisterNotificationListener) {
        flisterNotificationListeners.remove(flisterNotificationListener);
    }

    /**
     * The configuration is set before the timer starts, so the user agent is ready before the
     * first tick. That tick comes after currentInterval, which is 1 s at first or the last
     * interval the server sent, since stop does not reset it.
     */
    public final void start(FlisterConfiguration flisterConfiguration) {
        if (!isRunning) {
            setClientConfig(flisterConfiguration);
            restartTimer();
            isRunning = true;
            Log.i(FlisterManager.class.getSimpleName(), "Starting manager");
        }
    }

    public final void stop() {
        if (isRunning) {
            // Swapping in the empty configuration also rebuilds the user agent from it.
            setClientConfig(FlisterConfiguration.Companion.getEmptyConfiguration());
            stopTimer();
            FlisterNotificationDownloaderTask task = flisterNotificationDownloaderTask;
            // A task that is still pending or running is cancelled with interruption; a finished
            // or absent task is left alone.
            if (!(task == null || task.getStatus() == AsyncTask.Status.FINISHED)) {
                task.cancel(true);
            }
            isRunning = false;
            Log.i(FlisterManager.class.getSimpleName(), "Stopping manager");
        }
    }

    private final void restartTimer() {
        // The old timer is cancelled first so two schedules never tick at once. A fresh Timer is
        // needed because a cancelled java.util.Timer cannot schedule again.
        stopTimer();
        Timer timer = new Timer();
        // The first run is delayed by the same amount as the period, so nothing is fetched at the
        // moment of starting.
        timer.scheduleAtFixedRate(INSTANCE.getFlisterNotificationDownloaderTimerTask(), currentInterval, currentInterval);
        intervalTimer = timer;
    }

    private final void stopTimer() {
        Timer timer = intervalTimer;
        if (timer != null) {
            timer.cancel();
        }
        intervalTimer = null;
    }

    /**
     * Each restart needs a new TimerTask, because a TimerTask that has already been scheduled
     * cannot be scheduled again.
     */
    private final TimerTask getFlisterNotificationDownloaderTimerTask() {
        return new TimerTask() {
            @Override
            public final void run() {
                Location currentUserLocation;
                UserLocationProvider userLocationProvider = FlisterManager.INSTANCE.getUserLocationProvider();
                String currentRoad = null;
                if (userLocationProvider != null) {
                    currentUserLocation = userLocationProvider.getCurrentUserLocation();
                } else {
                    currentUserLocation = null;
                }
                // The provider is read again, so the road may come from a different provider if it
                // was swapped between the two reads.
                userLocationProvider = FlisterManager.INSTANCE.getUserLocationProvider();
                if (userLocationProvider != null) {
                    currentRoad = userLocationProvider.getCurrentRoad();
                }
                if (FlisterManager.INSTANCE.isValidLocation(currentUserLocation)) {
                    FlisterManager manager = FlisterManager.INSTANCE;
                    manager.downloadNewFlisterNotification(currentUserLocation, currentRoad);
                }
                // Recorded whether or not a download was made.
                FlisterManager.lastUserLocation = currentUserLocation;
            }
        };
    }

    /**
     * Builds name/version (build) followed by the fixed SDK part; for example "App", "2.0" and 15
     * give "App/2.0 (15) FlisterSDK/1.7 (22) Android". The empty configuration set by stop feeds
     * whatever values it returns into the same pattern.
     */
    private final String createUserAgent(FlisterConfiguration flisterConfiguration) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(flisterConfiguration.getClientName());
        stringBuilder.append("/");
        stringBuilder.append(flisterConfiguration.getClientVersion());
        stringBuilder.append(" (");
        stringBuilder.append(flisterConfiguration.getClientBuildNumber());
        stringBuilder.append(")");
        stringBuilder.append(" FlisterSDK/1.7");
        stringBuilder.append(" (");
        stringBuilder.append("22");
        stringBuilder.append(")");
        stringBuilder.append(" Android");
        return stringBuilder.toString();
    }

    /**
     * The only instance; the private constructor prevents others, and all its methods act on the
     * static fields.
     */
    public static final FlisterManager INSTANCE = new FlisterManager();
    private static final ExecutorService flisterNotificationDownloaderTaskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Starts at 1000 ms, which differs from DEFAULT_INTERVAL, so until a response sets 30 s each
     * download also posts the road.
     */
    private static long currentInterval = TimeUnit.SECONDS.toMillis(1);

}
