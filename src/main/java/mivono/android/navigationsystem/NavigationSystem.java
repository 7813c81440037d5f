/*
 * Connects an Android app to a native navigation engine through one object. That object holds the
 * process-wide context and singleton, forwards map, routing, lookup, marker, audio and GPS calls
 * to native methods, and relays native events to its registered listener collections. The
 * lifecycle runs in a fixed order. The constructor loads preferences and registers with native
 * code. start schedules startApplication on the handler, which starts the native thread model and
 * a 10 ms message pump. pause and resume stop and restart the pump and graphics, and destroy
 * undoes all of it. Location data goes from the provider through onLocationUpdated or
 * onNmeaReceived to native code, while onPositionReceived and setGpsStatus derive the Off,
 * NoSignal or On status with a 5 s loss timer.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;

import mivono.android.navigationsystem.internal.Util;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import evtavo.ValsarenControl;
import evtavo.ValsarenControl$Address;
import evtavo.ValsarenControl$AddressLookupCallback;
import evtavo.ValsarenControl$AudioEventListener;
import evtavo.ValsarenControl$ControlEventListener;
import evtavo.ValsarenControl$CountryDistanceUnits;
import evtavo.ValsarenControl$CountryInfo;
import evtavo.ValsarenControl$CountrySpeedUnits;
import evtavo.ValsarenControl$DirectionList;
import evtavo.ValsarenControl$DirectionType;
import evtavo.ValsarenControl$DistanceUnits;
import evtavo.ValsarenControl$FormattedTimePeriod;
import evtavo.ValsarenControl$FullPoiInfoCallback;
import evtavo.ValsarenControl$GpsStatus;
import evtavo.ValsarenControl$GpsStatusListener;
import evtavo.ValsarenControl$GuidanceCallback;
import evtavo.ValsarenControl$GuidanceOutput;
import evtavo.ValsarenControl$HudEventsListener;
import evtavo.ValsarenControl$MapAnimationFinishedListener;
import evtavo.ValsarenControl$MapControlEventListener;
import evtavo.ValsarenControl$MapCoord;
import evtavo.ValsarenControl$MapRectangle;
import evtavo.ValsarenControl$NavigationInfo;
import evtavo.ValsarenControl$NotificationManagerEventListener;
import evtavo.ValsarenControl$ObjectsAheadDetectorEventListener;
import evtavo.ValsarenControl$OnRouteEventListener;
import evtavo.ValsarenControl$PoiEventListener;
import evtavo.ValsarenControl$PoiItem;
import evtavo.ValsarenControl$PoiItemsArray;
import evtavo.ValsarenControl$PoiLookupCallback;
import evtavo.ValsarenControl$RenderingCompletedListener;
import evtavo.ValsarenControl$ReverseLookupCallback;
import evtavo.ValsarenControl$RouteCalculationReason;
import evtavo.ValsarenControl$RouteCalculationStatus;
import evtavo.ValsarenControl$RouteEventsListener;
import evtavo.ValsarenControl$RouteInfo;
import evtavo.ValsarenControl$RouteNumberScheme;
import evtavo.ValsarenControl$RouteNumberSchemeType;
import evtavo.ValsarenControl$SafetyCameraType;
import evtavo.ValsarenControl$SnappingResult;
import evtavo.ValsarenControl$SnappingType;
import evtavo.ValsarenControl$SpeedUnits;
import evtavo.ValsarenControl$TrafficJamOnRouteEventListener;
import evtavo.ValsarenControl$UnitFormatWidth;
import evtavo.ValsarenControl$UserItemsOnMapEventListener;
import evtavo.ValsarenException;
import evtavo.ValsarenPrivateApi;
import evtavo.ValsarenPrivateApi$AdBannerType;
import evtavo.ValsarenPrivateApi$PoiGroup;
import evtavo.ValsarenPrivateApi$PrivatePoiLookupCallback;
import evtavo.ValsarenPrivateApi$ScreenshotCallback;
import evtavo.ValsarenPrivateApi$ShareMyRideListener;
import evtavo.internal.CameraMovementListener;
import evtavo.speedcameras.NearPoiItemAlerter;

public class NavigationSystem extends ValsarenControl implements SensorEventListener, ILocationHandler, ValsarenPrivateApi
{
    /**
     * Touch action codes passed as touchAction to OnMapTouch. The values equal MotionEvent
     * ACTION_DOWN (0), ACTION_UP (1), ACTION_MOVE (2) and ACTION_CANCEL (3), so a MotionEvent
     * action code can be passed through unchanged.
     */
    public static final int TOUCH_CANCEL = 3;
    public static final int TOUCH_DOWN = 0;
    public static final int TOUCH_MOVE = 2;
    public static final int TOUCH_UP = 1;

    /**
     * Runs once when the class loads. It loads the native library and calls nativeInit before any
     * instance exists, so every native method below depends on it. A missing library raises
     * UnsatisfiedLinkError here, and the class is then unusable.
     */
    static
    {
        System.loadLibrary("NavigationSystem");
        nativeInit();
    }

    /**
     * Set by pause and cleared by resume. The pump runnable reads it, so a run already queued when
     * pause happens does not post itself again.
     */
    private boolean isPaused = false;

    /**
     * Each run drains native messages once and posts itself again 10 ms later on handler. The loop
     * ends when processNativeMessages returns false or the object is paused. Only
     * startProcessingNativeMessages starts it again.
     */
    final Runnable processNativeMessagesRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (!processNativeMessages()) {
                return;
            }
            if (isPaused) {
                return;
            }
            handler.postDelayed(processNativeMessagesRunnable, 10);
        }
    };

    /**
     * Only stored and returned by the voices volume accessors. It is volatile, so a read on
     * another thread sees the latest value set.
     */
    private volatile float voicesVolume = 1.0f;

    /**
     * Made with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object; Android throws if that thread has no Looper. The pump, the GPS loss
     * timer and the delayed start and proxy tasks all run on that thread.
     */
    final Handler handler = new Handler();

    /**
     * Filled in the constructor from the installation directory, and stays empty when none is
     * found. setResourcePath can replace it only before the engine is marked running.
     */
    String resourcesPath = "";
    boolean resourcesPathSetByUser = false;

    /**
     * Last orientation seen by onConfigurationChanged. It starts at 0, so the first landscape or
     * portrait configuration always reaches the native side.
     */
    private int orientation;

    private Bundle metaData;
    private SensorManager sensorManager;
    /**
     * Process-wide state. The latest object constructed becomes instance, and destroy clears
     * instance, context and isSdkStarted, so one live object at a time is assumed.
     */
    private static NavigationSystem instance;
    /**
     * applicationIsRunning is true from the end of startApplication until destroy. isSdkStarted is
     * true from the start of start until destroy, a window that also covers the 100 ms before the
     * engine starts.
     */
    static volatile boolean applicationIsRunning = false;
    static volatile boolean isSdkStarted = false;
    static private Context context;
    private ILocationProvider locationProvider;
    private Network network;
    private SoundPlayer soundPlayer;
    private SurfaceView mSurfaceView;
    private final MapView mapView;
    private boolean nmeaEnabled = false;

    /**
     * Display density read in start. onConfigurationChanged uses it to turn dp into px, and it is
     * passed to every native marker, line and image creator.
     */
    private float density;

    /**
     * Screen size in dp. startApplication seeds it, and onConfigurationChanged compares against it
     * to notice a resize.
     */
    private int heightDp;
    private int widthDp;

    private ValsarenControl$GuidanceCallback guidanceEventListener;

    /**
     * Set this true after calling onControlInitialized. Set this false after calling destroy().
     */
    private boolean isControlInitialized;

    /**
     * The two CopyOnWriteArrayList collections keep registration order and let a listener add or
     * remove listeners while an event is being dispatched. The HashSet collections ignore a
     * repeated registration and notify in no defined order.
     */
    final List<ValsarenControl$ControlEventListener> controlEventListeners = new CopyOnWriteArrayList<ValsarenControl$ControlEventListener>();
    private Set<ValsarenControl$RouteEventsListener> routeEventsListeners = new HashSet<ValsarenControl$RouteEventsListener>();
    private Set<ValsarenControl$MapControlEventListener> mapControlEventListeners = new HashSet<ValsarenControl$MapControlEventListener>();
    /**
     * Its size drives a native flag: SetHasCameraMovementListener is called only when the set goes
     * from empty to one entry or back to empty.
     */
    private Set<CameraMovementListener> cameraMovementListeners = new HashSet<CameraMovementListener>();
    private Set<ValsarenControl$ObjectsAheadDetectorEventListener> objectsAheadDetectorEventListeners = new HashSet<ValsarenControl$ObjectsAheadDetectorEventListener>();
    private Set<ValsarenControl$NotificationManagerEventListener> notificationManagerEventListeners = new HashSet<ValsarenControl$NotificationManagerEventListener>();
    private Set<ValsarenControl$UserItemsOnMapEventListener> userItemsOnMapEventListeners = new HashSet<ValsarenControl$UserItemsOnMapEventListener>();
    private Set<ValsarenControl$OnRouteEventListener> onRouteEventListeners = new HashSet<ValsarenControl$OnRouteEventListener>();
    private Set<ValsarenControl$HudEventsListener> hudEventsListeners = new HashSet<ValsarenControl$HudEventsListener>();
    private Set<ValsarenControl$TrafficJamOnRouteEventListener> trafficJamOnRouteEventListeners = new HashSet<ValsarenControl$TrafficJamOnRouteEventListener>();
    private List<ValsarenControl$RenderingCompletedListener> renderingCompletedListeners = new CopyOnWriteArrayList<ValsarenControl$RenderingCompletedListener>();
    private Set<ValsarenControl$AudioEventListener> audioEventListeners = new HashSet<ValsarenControl$AudioEventListener>();
    private Set<ValsarenControl$PoiEventListener> poiEventListeners = new HashSet<ValsarenControl$PoiEventListener>();
    private Set<ValsarenControl$GpsStatusListener> gpsStatusListeners = new HashSet<ValsarenControl$GpsStatusListener>();

    /**
     * Whether GPS is wanted. enableGps sets it, and disableGps and destroy clear it.
     * startApplication reads it to decide whether to start provider updates, and setNmeaEnabled
     * reads it to decide whether to stop GPS before restarting it.
     */
    private boolean gpsShouldBeEnabled;

    private NavigationSystem$LocationProviderType currentLocationProviderType = NavigationSystem$LocationProviderType.LOCATION_MANAGER;

    /**
     * Cached positions, each null until its first update. OnPositionChanged writes
     * extrapolatedPosition, and OnPositionReceived writes gpsPosition and snappedPosition.
     */
    private ValsarenControl$MapCoord extrapolatedPosition;
    private Location gpsPosition;
    private ValsarenControl$MapCoord snappedPosition;

    /**
     * Loaded in the constructor and saved in destroy, but only when the engine had been running.
     */
    ApplicationPreferences applicationPreferences;

    /**
     * Changes normally go through setGpsStatus so listeners hear them. Its starting value NoSignal
     * means positions are counted even before enableGps is called.
     */
    private ValsarenControl$GpsStatus gpsStatus = ValsarenControl$GpsStatus.NoSignal;

    /**
     * onPositionReceived arms this for GPS_SIGNAL_LOSS_TIME_IN_MSEC after each timely position. If
     * no later position cancels it, the status falls back to NoSignal.
     */
    private Runnable gpsSignalLostRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            Logger.LogI("[GPS] GPS signal lost");
            setGpsStatus(ValsarenControl$GpsStatus.NoSignal);
        }
    };

    /**
     * Counts timely positions while the status is NoSignal; reaching MIN_GPS_POSITIONS_COUNT
     * switches the status to On. enableGps, every status change and any late position reset it to
     * 0.
     */
    int consecutiveGoodPositionsCount;

    /**
     * The value last given to setLocationUpdatesEnabled. Provider updates start only while both
     * this and gpsShouldBeEnabled are true.
     */
    private boolean locationUpdatesEnabled;

    /**
     * With 1000 ms updates, the 5000 ms loss timeout allows about four missed fixes before
     * NoSignal, and five timely fixes in a row are needed to reach On.
     */
    private final static int GPS_SIGNAL_LOSS_TIME_IN_MSEC = 5000;
    private final static int LOCATION_UPDATE_INTERVAL_IN_MSEC = 1000;
    private final static int MIN_GPS_POSITIONS_COUNT = 5;
    /**
     * Only stored by setOfflineModeEnabled. start loads it from the preference
     * isOfflineModeEnabled, which defaults to false.
     */
    boolean isOfflineMode = false;
    /**
     * Passed as the last argument of every MakeRoute call. Changing it affects only routes
     * requested afterwards.
     */
    private boolean ignoreAlternativesForShortRoutes = true;

    /**
     * Starts at 0, so the first position after construction always falls into the too-late branch
     * of onPositionReceived.
     */
    private long lastGpsUpdateTimeMillis;

    /**
     * Per-UID traffic counters taken in start, kept so later readings can be measured from them.
     * TrafficStats reports UNSUPPORTED (-1) where per-UID statistics are not available.
     */
    private long initialUidRxBytes = 0L;
    private long initialUidTxBytes = 0L;

    /**
     * Checked in the constructor and handed to startThreadModel each time startApplication runs.
     */
    private String apiKey;

    /**
     * A null or empty key throws ValsarenException before any state is touched. The static context
     * is the application context, not the one passed in, so an Activity is not held. Preferences
     * are loaded before the resource path is derived, because the installation storage choice
     * comes from them. Nothing runs until start.
     */
    public NavigationSystem(Context context, String apiKey)
    {
        super();
        if (TextUtils.isEmpty(apiKey))
        {
            throw new ValsarenException("API key is not set");
        }
        instance = this;

        NavigationSystem.context = context.getApplicationContext();
        this.apiKey = apiKey;

        mapView = new MapView(this);
        Logger.init(NavigationSystem.context);

        applicationPreferences = new ApplicationPreferences(NavigationSystem.context);
        applicationPreferences.load();

        File dir = InstallationHelper.getApplicationInstallationDirectory(NavigationSystem.context, applicationPreferences.applicationInstallationStorage);
        if (dir != null) {
            resourcesPath = dir.getAbsolutePath();
        }

        setNavigationSystemObject(this);
        // The native side gets the ConnectivityManager only when the system returns one; destroy
        // later passes null to clear it.
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null)
            setConnectivityManager(manager);
    }

    public SurfaceView getSurfaceView()
    {
        return this.mSurfaceView;
    }

    /**
     * Handing a view to mapView before start stops start from creating its own offscreen
     * SurfaceView.
     */
    public void setSurfaceView(SurfaceView surfaceView)
    {
        this.mSurfaceView = surfaceView;
        setRenderSurface(this.mSurfaceView);
    }

    /**
     * Throws IllegalStateException until OnControlInitialized has finished. The window size is set
     * before the surface event, so the native side knows the new size when the surface arrives; a
     * null surface is reported as surface destruction.
     */
    public void setMapRenderSurface(Surface surface, int width, int height)
    {
        if (!isControlInitialized) {
            throw new IllegalStateException("SDK is not initialized");
        }

        setMainWindowSize(width, height);

        if (surface != null) {
            onSurfaceCreated(surface);
        } else {
            onSurfaceDestroyed();
        }
    }

    private void setRenderSurface(SurfaceView view)
    {
        this.mapView.SetSurface(view);
    }

    @Override
    public void setResourcePath(String resourcePath)
    {
        // Both resource path setters work only before startApplication marks the engine running;
        // after that they throw ValsarenException.
        if (applicationIsRunning)
        {
            throw new ValsarenException("Can't change resources path after start!");
        }

        this.resourcesPath = resourcePath;
        this.resourcesPathSetByUser = true;
    }

    @Override
    public void setExternalResourcePath(String externalResourcePath)
    {
        if (applicationIsRunning)
        {
            throw new ValsarenException("Can't change external resources path after start!");
        }

        SetExternalResourcePath(externalResourcePath);
    }

    /**
     * A second call before destroy returns at once. The order matters. CheckApplicationVersion
     * creates metaData, and nmeaEnabled is read from it next. The location provider is built only
     * after nmeaEnabled is known. startApplication runs 100 ms later on handler, and the proxy
     * selector is replaced after 5 s. A destroy before either delay ends removes both pending
     * tasks.
     */
    @Override
    public void start(boolean breakOnErrors)
    {
        if (isSdkStarted) {
            return;
        }
        isSdkStarted = true;

        if (!mapView.HasSurface())
        {
            // No surface was set by the user: render to an offscreen surface view
            mapView.SetSurface(new SurfaceView(getContext()));
        }

        // The baseline is taken here, so traffic from before start is not counted.
        initialUidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        initialUidTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        setOfflineModeEnabled(applicationPreferences.getBoolean("isOfflineModeEnabled", false));

        Logger.LogI("start");
        Logger.LogI("api level: " + android.os.Build.VERSION.SDK_INT);

        // Read before startApplication, because onConfigurationChanged and the marker creators
        // multiply by it.
        density = getContext().getResources().getDisplayMetrics().density;

        if (context == null)
        {
            Logger.LogI("[NavigationSystem] Calling nativeInit");
            nativeInit();
        }
        SystemNotificationHelper.setApplicationContext(getContext());
        CheckApplicationVersion();
        CheckFixedOrientation();

        // Overwrites any value given to setNmeaEnabled before start. Bundle.getBoolean returns
        // false for a missing key.
        nmeaEnabled = metaData.getBoolean("nmeaEnabled");
        Logger.LogI("Using raw NMEA data: " + (nmeaEnabled ? "yes" : "no"));

        soundPlayer = new SoundPlayer(this);
        // enableGps, disableGps, setLocationUpdatesEnabled and getLastKnownGpsPosition use
        // locationProvider without a null check, so they need start to have run and destroy not to
        // have run.
        locationProvider = createLocationProvider(currentLocationProviderType);
        locationProvider.registerLocationHandler(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                startApplication();
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                setUpProxySelector();
            }
        }, 5000);
    }

    /**
     * Undoes start in a safe order. Location updates stop first, so no position reaches an engine
     * that is stopping. The native thread model stops and preferences are saved only if the engine
     * ran. Audio, sensors and the network receiver are then released, and every pending handler
     * task is dropped. Static state and native references are cleared last. Does nothing if start
     * never ran.
     */
    @Override
    public void destroy()
    {
        if (!isSdkStarted) {
            return;
        }

        Logger.LogI("destroy");

        gpsShouldBeEnabled = false;

        if (locationProvider != null)
        {
            locationProvider.stopLocationUpdates();
            locationProvider = null;
        }
        if (applicationIsRunning)
        {
            Logger.LogI("Stopping the thread model");
            applicationIsRunning = false;
            stopThreadModel();
            applicationPreferences.save();
        }
        disableAccelerometer();
        soundPlayer.destroy();
        soundPlayer = null;
        if (network != null)
        {
            network.unregisterReceiver(getContext());
        }
        // A null token removes every callback and message, including a startApplication still
        // waiting out its 100 ms, so start followed quickly by destroy never starts the engine.
        handler.removeCallbacksAndMessages(null);
        metaData = null;

        context = null;
        instance = null;
        isSdkStarted = false;

        setNavigationSystemObject(null);
        setConnectivityManager(null);

        isControlInitialized = false;

        Logger.LogI("destroy finished");

    }

    /**
     * Graphics pause before the pump stops, and isPaused is set last. resume clears isPaused
     * before restarting the pump, so the first run may post itself again.
     */
    @Override
    public void pause() {
        pauseGraphics();
        stopProcessingNativeMessages();
        isPaused = true;
    }

    @Override
    public void resume() {
        isPaused = false;
        startProcessingNativeMessages();
        resumeGraphics();
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    public String getResourcesPath()
    {
        return this.resourcesPath;
    }

    /**
     * Size and orientation are checked separately. A change to 411 x 731 dp at density 2.625 sends
     * 1078 x 1918 px, since 411 * 2.625 = 1078.875 and 731 * 2.625 = 1918.875 are truncated.
     * Orientation reaches native code only when it differs from the last one: 2 for landscape, 1
     * for portrait, 0 for square or undefined.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (heightDp != newConfig.screenHeightDp || widthDp != newConfig.screenWidthDp)
        {
            heightDp = newConfig.screenHeightDp;
            widthDp = newConfig.screenWidthDp;

            int heightPx = (int) (heightDp * density);
            int widthPx = (int) (widthDp * density);

            setDeviceScreenResolution(widthPx, heightPx);
        }

        if (newConfig.orientation != orientation)
        {
            orientation = newConfig.orientation;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {

                Logger.LogI("Landscape orientation");
                setDisplayOrientation(2);

            }
            else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                Logger.LogI("Portrait orientation");
                setDisplayOrientation(1);
            }
            else if (newConfig.orientation == Configuration.ORIENTATION_SQUARE
                    || newConfig.orientation == Configuration.ORIENTATION_UNDEFINED)
            {
                Logger.LogI("Undefined orientation");
                setDisplayOrientation(0);
            }
        }
    }

    /**
     * Native DPI is 96 times density on both axes; density 2.0 gives 192.
     */
    final void passScreenDpiToNativeCode()
    {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        setMainDisplayDpi(96 * dm.density, 96 * dm.density);
    }

    public native void setJavaThreadName();

    public void onExceptionOccurredInProcessMessage(String exceptionInfo)
    {
        try
        {
            throw new NavigationSystem$ExceptionOccurredInProcessMessageException(exceptionInfo);
        }
        catch (Exception e)
        {
            return;
        }
    }

    private void passCurrentCultureToNativeCode()
    {
        Culture culture = Culture.getCurrentCulture();
        setCurrentCulture(culture.getName());
    }

    private void passDeviceNameToNativeCode()
    {
        String model = android.os.Build.MODEL;
        if (model != null)
            setDeviceName(model);
    }

    private void passOsVersionToNativeCode()
    {
        setOsVersion(Build.VERSION.RELEASE);
    }

    /**
     * Fixed orientation is reported as enabled when there is no sensor manager or none of its
     * sensors is TYPE_ORIENTATION. The sensorManager stored here is the one enableAccelerometer
     * and disableAccelerometer use later.
     */
    private void CheckFixedOrientation()
    {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        boolean noOrientationSensor = true;
        if (sensorManager != null)
        {
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (int i = 0; i < sensorList.size(); i++)
            {
                if (sensorList.get(i).getType() == Sensor.TYPE_ORIENTATION)
                {
                    noOrientationSensor = false;
                    break;
                }
            }
        }
        setDisplayFixedOrientationEnabled(noOrientationSensor);
        Logger.LogI("setDisplayFixedOrientationEnabled: " + String.valueOf(noOrientationSensor));
    }

    /**
     * Returns quietly if destroy has already cleared the context. If the engine is running, it is
     * stopped first, so this call restarts it. Screen resolution, culture, device name and OS
     * version are passed to native code before startThreadModel. applicationIsRunning turns true
     * only after the engine and mapView have started, and the pump and location updates begin
     * after that.
     */
    final void startApplication()
    {
        Logger.LogI("startApplication()");

        Context myContext = getContext();
        if (myContext == null)
            return;

        if (applicationIsRunning)
            stopThreadModel();

        DisplayMetrics displayMetrics = myContext.getResources().getDisplayMetrics();

        // dp is px divided by density and truncated; 1080 px at density 2.625 gives 411 dp. These
        // values seed the comparison in onConfigurationChanged.
        heightDp = (int) (displayMetrics.heightPixels / displayMetrics.density);
        widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);

        setDeviceScreenResolution(displayMetrics.widthPixels, displayMetrics.heightPixels);

        passCurrentCultureToNativeCode();
        passDeviceNameToNativeCode();
        passOsVersionToNativeCode();

        SdkConfig sdkConfig = SdkConfigReader.readConfig(myContext.getResources());

        startThreadModel(apiKey, sdkConfig.isOnlineSdk, sdkConfig.lt);
        mapView.OnApplicationStarted();

        applicationIsRunning = true;

        startProcessingNativeMessages();

        // Updates begin only if GPS was requested and location updates were enabled before the
        // engine came up. The inner check avoids a second start when the provider is already
        // running.
        if (this.gpsShouldBeEnabled && this.locationUpdatesEnabled) {
            if (!this.locationProvider.areLocationUpdatesStarted()) {
                this.locationProvider.startLocationUpdates();
            }
        }

        Logger.LogI("startApplication() finished");
    }

    /**
     * Removing before posting keeps at most one pump runnable queued, so repeated resume or
     * startApplication calls never run two 10 ms loops.
     */
    private void startProcessingNativeMessages() {
        handler.removeCallbacks(processNativeMessagesRunnable);
        handler.post(processNativeMessagesRunnable);
    }

    private void stopProcessingNativeMessages() {
        handler.removeCallbacks(processNativeMessagesRunnable);
    }

    final native boolean processNativeMessages();

    private static native void nativeInit();

    /**
     * registerReceiver with a null receiver returns the sticky battery broadcast without
     * registering anything. The result is true only for charging or full; discharging, not
     * charging, unknown and a missing status (-1) give false.
     */
    public boolean getPowerConnectionState()
    {

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = getContext().registerReceiver(null, intentFilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Sends versionName and versionCode, the code as text, to native code. metaData becomes a new
     * empty Bundle both on success and after NameNotFoundException, so it is non-null from here
     * until destroy.
     */
    private void CheckApplicationVersion()
    {
        try
        {
            setApplicationVersion(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName, String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode));
            metaData = new Bundle();

        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.LogE("NameNotFoundException while getting application version. " + e.toString());
        }
        finally
        {
            if (metaData == null)
                metaData = new Bundle();

        }
    }

    /**
     * Null before the first construction and again after destroy.
     */
    public static Context getContext()
    {
        return context;
    }

    public static NavigationSystem getInstance()
    {
        return instance;
    }

    public void enableGps(boolean forGuidance)
    {
        enableGps();
    }

    /**
     * Clears the GPS request, stops provider updates and sets the status to Off. While Off,
     * onPositionReceived ignores every position until enableGps or onLocationProviderEnabled
     * leaves Off.
     */
    public void disableGps()
    {
        Logger.LogI("[GPS] disableGps");

        gpsShouldBeEnabled = false;

        locationProvider.stopLocationUpdates();
        setGpsStatus(ValsarenControl$GpsStatus.Off);
    }

    /**
     * Re-arms the status logic without telling listeners. The status becomes NoSignal silently,
     * the counter resets and a pending loss timer is cancelled, so the next timely positions count
     * toward On. Provider updates start only if location updates are enabled and not already
     * running. Returns early when destroy has cleared the instance.
     */
    private void enableGps()
    {
        Logger.LogI("[GPS] enableGps");

        if (getInstance() == null)
        {
            Logger.LogW("[GPS] enableGps: instance is null");
            return;
        }

        gpsShouldBeEnabled = true;

        // correct way to enable GPS is to set gpsStatus to NoSignal (gpsShouldBeEnabled should be enabled as well)
        // so that when the first position comes it's GpsStatus change will be fired
        gpsStatus = ValsarenControl$GpsStatus.NoSignal;
        consecutiveGoodPositionsCount = 0;

        // remove callbacks here if GPS was already enabled and the signal was lost
        handler.removeCallbacks(gpsSignalLostRunnable);

        if (locationUpdatesEnabled && !locationProvider.areLocationUpdatesStarted())
        {
            locationProvider.startLocationUpdates();
        }
    }

    /**
     * Both branches build a LocationManagerLocationProvider with a 1000 ms interval. The NMEA
     * branch is checked first and passes true; otherwise the switch passes nmeaEnabled, which is
     * false by then.
     */
    private ILocationProvider createLocationProvider(NavigationSystem$LocationProviderType type)
    {
        Logger.LogI(String.format("[GPS] createLocationProvider, type: %s, nmeaEnabled: %s", type, nmeaEnabled));

        if (nmeaEnabled) {
            return new LocationManagerLocationProvider(getContext(), LOCATION_UPDATE_INTERVAL_IN_MSEC, true);
        }
        switch (type)
        {
            case LOCATION_MANAGER:
            default:
                return new LocationManagerLocationProvider(getContext(), LOCATION_UPDATE_INTERVAL_IN_MSEC, nmeaEnabled);
        }
    }

    /**
     * Current level as a fraction of the stream maximum; 7 of 15 gives about 0.467.
     */
    public float getStreamVolume(int stream)
    {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(stream);
        return audioManager.getStreamVolume(stream) / maxVolume;
    }

    /**
     * Inverse of getStreamVolume, rounded to the nearest step; 0.5 on a 15-step stream gives 7.5,
     * which rounds to 8. Flags 0 shows no system volume UI.
     */
    public void setStreamVolume(int stream, float volumeLevel)
    {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(stream);
        int volume = Math.round(volumeLevel * maxVolume);

        audioManager.setStreamVolume(stream, volume, 0);
    }

    public ApplicationPreferences GetApplicationPreferences()
    {
        return this.applicationPreferences;
    }

    public float getMusicVolume()
    {
        return getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMusicVolume(float volume)
    {
        setStreamVolume(AudioManager.STREAM_MUSIC, volume);
    }

    /**
     * Sleeps on the calling thread. An interrupt ends the sleep early, and the interrupted status
     * is not set again afterwards.
     */
    public static void sleep(int milis)
    {
        try
        {
            Thread.sleep(milis);
        }
        catch (InterruptedException e)
        {
            // do nothing
        }
    }

    /**
     * Passes the PCM format and flags unchanged to soundPlayer, which exists only between start
     * and destroy.
     */
    public void playAudio(byte[] audioData, float volume, int sampleRate, int channelCount, int bitsPerSample, boolean isGuidance, boolean interrupt)
    {
        soundPlayer.playAudio(audioData, volume, sampleRate, channelCount, bitsPerSample, isGuidance, interrupt);
    }

    public void setVoicesVolumeLevel(float voicesVolume)
    {
        this.voicesVolume = voicesVolume;
    }

    public float getVoicesVolumeLevel()
    {
        return voicesVolume;
    }

    public void setMusicVolumeLevel(float volume)
    {
        setMusicVolume(volume);
    }

    public float getMusicVolumeLevel()
    {
        return getMusicVolume();
    }

    /**
     * Replaces the process-wide default ProxySelector, so every URI resolved through it gets a
     * direct connection. Failures reported to connectFailed are ignored. This affects all code in
     * the process that uses the default selector.
     */
    private void setUpProxySelector()
    {
        ProxySelector.setDefault(new ProxySelector()
        {
            @Override
            public List<Proxy> select(URI uri)
            {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e)
            {
            }
        });
    }

    /**
     * Missing bearing or speed is sent as -1.0. The native call takes longitude before latitude
     * and accuracy before time. The position then counts toward the GPS status through
     * onPositionReceived.
     */
    @Override
    public void setLocation(Location location)
    {
        Logger.LogI("[GPS] setLocation " + location.toString());
        receivePosition(location.getLongitude(), location.getLatitude(),
                location.hasBearing() ? location.getBearing() : -1.0f,
                location.hasSpeed() ? location.getSpeed() : -1.0f,
                location.getAccuracy(), location.getTime(), location.getAltitude());
        onPositionReceived();
    }

    /**
     * Acts only when the value changes. The new value goes to native SetGpsEnabled, and enabling
     * also starts provider updates if they are not running. Unlike startApplication, this does not
     * consult gpsShouldBeEnabled.
     */
    @Override
    public void setLocationUpdatesEnabled(boolean locationUpdatesEnabled)
    {
        Logger.LogI("[GPS] setLocationUpdatesEnabled: " + String.valueOf(locationUpdatesEnabled));
        if (this.locationUpdatesEnabled != locationUpdatesEnabled)
        {
            this.locationUpdatesEnabled = locationUpdatesEnabled;
            SetGpsEnabled(locationUpdatesEnabled);
            if (locationUpdatesEnabled && !locationProvider.areLocationUpdatesStarted())
            {
                locationProvider.startLocationUpdates();
            }
        }
    }

    /**
     * In NMEA mode Location objects are ignored, because positions then arrive through
     * onNmeaReceived. Otherwise a running engine gets the position through setLocation, which also
     * updates the status. Before the engine runs, only the status is updated.
     */
    @Override
    public void onLocationUpdated(Location location)
    {
        if (getInstance() == null)
        {
            Logger.LogW("[GPS] onLocationUpdated: instance is null");
            return;
        }

        if (!nmeaEnabled)
        {
            if (applicationIsRunning)
            {
                setLocation(location);
                return;
            }
            onPositionReceived();
        }
    }

    /**
     * The sentence reaches native code only while the engine runs, but every call counts toward
     * the GPS status. A burst of sentences therefore advances the counter once per sentence.
     */
    @Override
    public void onNmeaReceived(long timestamp, String nmea)
    {
        if (getInstance() == null)
        {
            Logger.LogW("[GPS] onNmeaReceived: instance is null");
            return;
        }

        Logger.LogI("[GPS] onNmeaReceived, data: " + String.valueOf(nmea));
        if (applicationIsRunning)
        {
            receiveRawPosition(nmea);
        }
        onPositionReceived();
    }

    /**
     * GPS status logic, starting from NoSignal with 1 s fixes after a quiet spell. The first fix
     * comes more than 2 s after the last and resets the counter. Fixes two to six are timely and
     * raise it from 1 to 5, so the sixth calls setGpsStatus(On). Each timely fix re-arms the 5 s
     * loss timer, and five quiet seconds drop the status back to NoSignal. While Off, nothing
     * changes, not even the timestamp.
     */
    private void onPositionReceived()
    {
        Logger.LogI("[GPS] onPositionReceived, gpsStatus: " + gpsStatus);
        if (gpsStatus == ValsarenControl$GpsStatus.Off)
        {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // only positions arriving within 2 seconds of the previous one count as consecutive
        if (currentTimeMillis - lastGpsUpdateTimeMillis < 2000L)
        {
            handler.removeCallbacks(gpsSignalLostRunnable);
            if (gpsStatus == ValsarenControl$GpsStatus.NoSignal)
            {
                consecutiveGoodPositionsCount++;
                if (consecutiveGoodPositionsCount >= MIN_GPS_POSITIONS_COUNT)
                {
                    setGpsStatus(ValsarenControl$GpsStatus.On);
                }
            }
            handler.postDelayed(gpsSignalLostRunnable, GPS_SIGNAL_LOSS_TIME_IN_MSEC);
        }
        else
        {
            Logger.LogI("[GPS] GPS position came too late");
            consecutiveGoodPositionsCount = 0;
        }
        lastGpsUpdateTimeMillis = currentTimeMillis;
    }

    /**
     * Only Off is raised to NoSignal, so an On status survives. The native side is notified in
     * every case.
     */
    @Override
    public void onLocationProviderEnabled()
    {
        Logger.LogI("[GPS] onLocationProviderEnabled");
        if (gpsStatus == ValsarenControl$GpsStatus.Off)
        {
            setGpsStatus(ValsarenControl$GpsStatus.NoSignal);
        }
        gpsEnabled();
    }

    /**
     * Losing the provider forces Off. This cancels the loss timer and stops position counting
     * until the provider returns or enableGps runs.
     */
    @Override
    public void onLocationProviderDisabled()
    {
        Logger.LogI("[GPS] onLocationProviderDisabled");
        setGpsStatus(ValsarenControl$GpsStatus.Off);
        gpsDisabled();
    }

    @Override
    public void onLocationProviderFailed()
    {
        Logger.LogI("[GPS] onLocationProviderFailed");
        setGpsStatus(ValsarenControl$GpsStatus.Off);
        gpsFailed();
    }

    /**
     * Setting the same status again does nothing, so listeners hear only real transitions. Every
     * transition resets the counter and cancels the loss timer; onPositionReceived arms the timer
     * again when a timely position follows.
     */
    final void setGpsStatus(ValsarenControl$GpsStatus gpsStatus)
    {
        if (gpsStatus == this.gpsStatus)
        {
            return;
        }

        this.gpsStatus = gpsStatus;
        consecutiveGoodPositionsCount = 0;
        handler.removeCallbacks(gpsSignalLostRunnable);

        for (ValsarenControl$GpsStatusListener l : gpsStatusListeners)
        {
            l.onGpsStatusChanged(this.gpsStatus);
        }
    }

    /**
     * Fraction from the sticky battery broadcast; level 45 with scale 100 gives 0.45. Any
     * exception while reading, including a null broadcast, is logged and returns -1.0.
     */
    public float getBatteryLevel()
    {
        int level;
        int scale;
        try
        {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = getContext().registerReceiver(null, intentFilter);
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        catch (Exception e)
        {
            Logger.OnException(e);
            return -1.0f;
        }
        return (float) level / scale;
    }

    public void switchToLowPowerMode()
    {
        Logger.LogI("switchToLowPowerMode() called");
        switchPowerMode(true);
    }

    public void switchToHighPowerMode()
    {
        Logger.LogI("switchToHighPowerMode() called");
        switchPowerMode(false);
    }

    /**
     * Low power only stops GPS. High power asks for GPS again through enableGps, which starts
     * updates only if location updates are enabled.
     */
    private void switchPowerMode(boolean lowPower)
    {
        Logger.LogI("switchEnergyMode() called, lowPower: " + String.valueOf(lowPower));
        if (lowPower)
        {
            disableGps();
            return;
        }
        enableGps(false);
    }

    /**
     * Splits on hyphens into language, country and variant. "pt-BR" gives Locale("pt", "BR", ""),
     * an empty string gives an empty language, and any part after the third is dropped.
     */
    public static Locale buildLocale(String localeCode)
    {
        String[] parts = localeCode.split("-");
        String language = parts.length > 0 ? parts[0] : "";
        String country = parts.length >= 2 ? parts[1] : "";
        String variant = parts.length >= 3 ? parts[2] : "";
        return new Locale(language, country, variant);
    }

    /**
     * Converts the first character of the text, and each character after a space character, to
     * title case, and leaves every other character as it is; "new york CITY" becomes "New York
     * CITY". Only Character.isSpaceChar separators count, so a tab does not start a new word.
     */
    public static String toTitleCase(String text)
    {
        StringBuilder builder = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : text.toCharArray())
        {
            if (Character.isSpaceChar(c))
            {
                nextTitleCase = true;
            }
            else if (nextTitleCase)
            {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Compares three-letter language and country codes plus the variant, so locales built from
     * two- or three-letter forms of the same codes match. getISO3Language and getISO3Country throw
     * MissingResourceException when no three-letter code exists.
     */
    public static boolean areLocalesEqual(Locale first, Locale second)
    {
        return first.getISO3Language().equals(second.getISO3Language())
                && first.getISO3Country().equals(second.getISO3Country())
                && first.getVariant().equals(second.getVariant());
    }

    /**
     * Kept so destroy can unregister the receiver later. Registration uses the static application
     * context.
     */
    public void registerNetwork(Network network)
    {
        this.network = network;
        this.network.registerReceiver(getContext());
    }

    public long getInitialUidRxBytes()
    {
        return initialUidRxBytes;
    }

    public long getInitialUidTxBytes()
    {
        return initialUidTxBytes;
    }

    @Override
    public void addControlEventListener(ValsarenControl$ControlEventListener listener)
    {
        controlEventListeners.add(listener);
    }

    @Override
    public void removeControlEventListener(ValsarenControl$ControlEventListener listener)
    {
        controlEventListeners.remove(listener);
    }

    /**
     * The foreground flag and the tilt setting are passed on before listeners run.
     * isControlInitialized turns true only after every listener has returned, so a listener
     * calling setMapRenderSurface still gets IllegalStateException.
     */
    public void OnControlInitialized()
    {
        setIsInForeground(true);
        setTiltGestureEnabled(false);
        for (ValsarenControl$ControlEventListener l : controlEventListeners)
        {
            l.onControlInitialized();
        }
        isControlInitialized = true;
    }

    @Override
    public void addRouteEventsListener(ValsarenControl$RouteEventsListener listener)
    {
        routeEventsListeners.add(listener);
    }

    @Override
    public void removeRouteEventsListener(ValsarenControl$RouteEventsListener listener)
    {
        routeEventsListeners.remove(listener);
    }

    public void OnRouteCleared()
    {
        for (ValsarenControl$RouteEventsListener l : routeEventsListeners)
        {
            l.onRouteCleared();
        }
    }

    public void OnWaypointPassed()
    {
        for (ValsarenControl$OnRouteEventListener l : onRouteEventListeners)
        {
            l.onWaypointPassed();
        }
    }

    public void OnArrivalPointReached(boolean isFinalPoint)
    {
        for (ValsarenControl$OnRouteEventListener l : onRouteEventListeners)
        {
            l.onArrivalPointReached(isFinalPoint);
        }
    }

    public void OnDemoRouteStarted()
    {
        for (ValsarenControl$OnRouteEventListener l : onRouteEventListeners)
        {
            l.onDemoRouteStarted();
        }
    }

    public void OnDemoRouteFinished()
    {
        for (ValsarenControl$OnRouteEventListener l : onRouteEventListeners)
        {
            l.onDemoRouteFinished();
        }
    }

    /**
     * Native integers become enums through FromInt before dispatch. In the status update, routeIds
     * is passed unchanged to every listener.
     */
    public void OnRouteCalculationStarted(int reason)
    {
        for (ValsarenControl$RouteEventsListener l : routeEventsListeners)
        {
            l.onRouteCalculationStarted(ValsarenControl$RouteCalculationReason.FromInt(reason));
        }
    }

    public void OnRouteCalculationStatusUpdated(int status, int reason, int progress, boolean hasAlternatives, int[] routeIds)
    {
        for (ValsarenControl$RouteEventsListener l : routeEventsListeners)
        {
            l.onRouteCalculationStatusUpdated(ValsarenControl$RouteCalculationStatus.FromInt(status),
                    ValsarenControl$RouteCalculationReason.FromInt(reason), progress, hasAlternatives, routeIds);
        }
    }

    public void OnReroutingByTrafficSucceeded(boolean succeeded, int timeGain, int distanceGain)
    {
        for (ValsarenControl$RouteEventsListener l : routeEventsListeners)
        {
            l.onReroutingByTrafficSucceeded(succeeded, timeGain, distanceGain);
        }
    }

    /**
     * The position is cached first, so a listener calling getExtrapolatedPosition sees the same
     * object it was handed.
     */
    public void OnPositionChanged(double lon, double lat)
    {
        extrapolatedPosition = new ValsarenControl$MapCoord(lon, lat);
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onExtrapolatedPositionChanged(extrapolatedPosition);
        }
    }

    @Override
    public void addMapControlEventListener(ValsarenControl$MapControlEventListener listener)
    {
        mapControlEventListeners.add(listener);
    }

    @Override
    public void removeMapControlEventListener(ValsarenControl$MapControlEventListener listener)
    {
        mapControlEventListeners.remove(listener);
    }

    /**
     * The camera type integer from native code becomes a SafetyCameraType through FromInt; the
     * distance is passed as given.
     */
    public void NotificationManagerOnNewSafetyCameraAlert(float distance, int cameraType)
    {
        for (ValsarenControl$NotificationManagerEventListener l : notificationManagerEventListeners)
        {
            l.onNewSafetyCameraAlert(distance, ValsarenControl$SafetyCameraType.FromInt(cameraType));
        }
    }

    public void NotificationManagerOnCloseSafetyCameraAlert()
    {
        for (ValsarenControl$NotificationManagerEventListener l : notificationManagerEventListeners)
        {
            l.onCloseSafetyCameraAlert();
        }
    }

    @Override
    public void addNotificationManagerEventListener(ValsarenControl$NotificationManagerEventListener listener)
    {
        notificationManagerEventListeners.add(listener);
    }

    @Override
    public void removeNotificationManagerEventListener(ValsarenControl$NotificationManagerEventListener listener)
    {
        notificationManagerEventListeners.remove(listener);
    }

    public void ObjectsAheadDetectorOnObstacleDetected(String obstacleType, float distance)
    {
        for (ValsarenControl$ObjectsAheadDetectorEventListener l : objectsAheadDetectorEventListeners)
        {
            l.onObstacleAhead(obstacleType, distance);
        }
    }

    void ObjectsAheadDetectorOnObstaclePassed()
    {
        for (ValsarenControl$ObjectsAheadDetectorEventListener l : objectsAheadDetectorEventListeners)
        {
            l.onObstaclePassed();
        }
    }

    @Override
    public void addObjectsAheadDetectorEventListener(ValsarenControl$ObjectsAheadDetectorEventListener listener)
    {
        objectsAheadDetectorEventListeners.add(listener);
    }

    @Override
    public void removeObjectsAheadDetectorEventListener(ValsarenControl$ObjectsAheadDetectorEventListener listener)
    {
        objectsAheadDetectorEventListeners.remove(listener);
    }

    /**
     * Native calls in this class take longitude before latitude, so every MapCoord is unpacked as
     * lon, lat.
     */
    @Override
    public void setCurrentPosition(ValsarenControl$MapCoord location)
    {
        SetCurrentPosition(location.lon, location.lat);
    }

    public float getMinZoomLevel()
    {
        return GetMinZoomLevel();
    }

    public float getMaxZoomLevel()
    {
        return GetMaxZoomLevel();
    }

    @Override
    public void setMapZoom(float zoom)
    {
        SetMapControlZoom(zoom);
    }

    @Override
    public void setMapZoomAroundPoint(float zoom, Point screenPoint)
    {
        SetMapControlZoomAroundPoint(zoom, screenPoint.x, screenPoint.y);
    }

    @Override
    public void setMapRotation(float rotation)
    {
        SetMapControlRotation(rotation);
    }

    public boolean getPanningGestureEnabled()
    {
        return GetPanningGestureEnabled();
    }

    public void setPanningGestureEnabled(boolean panningEnabled)
    {
        SetPanningGestureEnabled(panningEnabled);
    }

    public boolean getRotationGestureEnabled()
    {
        return GetRotationGestureEnabled();
    }

    public void setRotationGestureEnabled(boolean rotationEnabled)
    {
        SetRotationGestureEnabled(rotationEnabled);
    }

    public boolean getZoomGestureEnabled()
    {
        return GetZoomGestureEnabled();
    }

    public void setZoomGestureEnabled(boolean zoomEnabled)
    {
        SetZoomGestureEnabled(zoomEnabled);
    }

    public boolean getTiltGestureEnabled()
    {
        return GetTiltGestureEnabled();
    }

    /**
     * Tilt is set on mapView and on the native side, and both must agree. OnControlInitialized
     * turns it off at startup.
     */
    public void setTiltGestureEnabled(boolean tiltEnabled)
    {
        mapView.SetTiltGestureEnabled(tiltEnabled);
        SetTiltGestureEnabled(tiltEnabled);
    }

    public boolean getZoomOnTwoFingerTapEnabled()
    {
        return GetZoomOnTwoFingerTapEnabled();
    }

    public void setZoomOnTwoFingerTapEnabled(boolean zoomOnTwoFingerTapEnabled)
    {
        SetZoomOnTwoFingerTapEnabled(zoomOnTwoFingerTapEnabled);
    }

    public boolean getZoomOnDoubleTapEnabled()
    {
        return GetZoomOnDoubleTapEnabled();
    }

    public void setZoomOnDoubleTapEnabled(boolean zoomOnDoubleTapEnabled)
    {
        SetZoomOnDoubleTapEnabled(zoomOnDoubleTapEnabled);
    }

    /**
     * The gesture callbacks below map native names onto listener methods: dragging becomes
     * onMoving*, and rotation end becomes onRotatingStopped.
     */
    private void MapControlOnZoomingStarted()
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onZoomingStarted();
        }
    }

    private void MapControlOnZoomingStopped(float newZoom)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onZoomingStopped(newZoom);
        }
    }

    private void MapControlOnZoomingIteration(float curZoom)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onZoomingIteration(curZoom);
        }
    }

    private void MapControlOnRotatingStarted()
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onRotatingStarted();
        }
    }

    private void MapControlOnRotatingEnded(float newDegAngle)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onRotatingStopped(newDegAngle);
        }
    }

    private void MapControlOnRotatingIteration(float curDegAngle)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onRotatingIteration(curDegAngle);
        }
    }

    private void MapControlOnDraggingStarted()
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onMovingStarted();
        }
    }

    private void MapControlOnDraggingFinished(double lon, double lat)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onMovingStopped(new ValsarenControl$MapCoord(lon, lat));
        }
    }

    private void MapControlMapMoved(double lon, double lat)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onMovingIteration(new ValsarenControl$MapCoord(lon, lat));
        }
    }

    public void addCameraMovementListener(CameraMovementListener listener)
    {
        // add returns false for a listener already present, so the native flag is set only when
        // the first distinct listener arrives.
        if (cameraMovementListeners.add(listener) && cameraMovementListeners.size() == 1)
        {
            SetHasCameraMovementListener(true);
        }
    }

    public void removeCameraMovementListener(CameraMovementListener listener)
    {
        // The native flag is cleared only when an actual removal leaves the set empty.
        if (cameraMovementListeners.remove(listener) && cameraMovementListeners.isEmpty())
        {
            SetHasCameraMovementListener(false);
        }
    }

    private void OnMapCameraMoved(int reason)
    {
        for (CameraMovementListener l : cameraMovementListeners)
        {
            l.onMapCameraMoved(reason);
        }
    }

    @Override
    public void setMapRotationAroundPoint(float rotation, Point screenPoint)
    {
        SetMapControlRotationAroundPoint(rotation, screenPoint.x, screenPoint.y);
    }

    @Override
    public void setMapCenter(ValsarenControl$MapCoord coord)
    {
        // The single-argument form always turns off GPS snapping.
        setMapCenter(coord, true);
    }

    /**
     * Turning snapping off first stops the camera from following the GPS position again right
     * after the move.
     */
    public void setMapCenter(ValsarenControl$MapCoord coord, boolean disableSnap)
    {
        if (disableSnap)
            SetSnapToGps(false);

        SetMapControlCenter(coord.lon, coord.lat);
    }

    @Override
    public void setMapViewMode3D(boolean enable)
    {
        SetMapControlViewMode3D(enable);
    }

    @Override
    public void setMapState(float zoom, float angle, ValsarenControl$MapCoord center, float pitch)
    {
        SetMapState(zoom, angle, center.lon, center.lat, pitch);
    }

    @Override
    public float getMapZoom()
    {
        return GetMapControlZoom();
    }

    @Override
    public int getMapDetailLevel()
    {
        return GetMapControlDetailLevel();
    }

    @Override
    public float getMapRotation()
    {
        return GetMapControlRotation();
    }

    public float getMapPitch()
    {
        return GetMapControlPitch();
    }

    public void setMapPitch(float pitch)
    {
        SetMapControlPitch(pitch);
    }

    @Override
    public ValsarenControl$MapCoord getMapCenter()
    {
        // Native getters return Object and are cast here. A null result passes through the cast as
        // null.
        return (ValsarenControl$MapCoord) GetMapControlCenter();
    }

    @Override
    public ValsarenControl$MapCoord screenPointToMapCoord(Point point)
    {
        return (ValsarenControl$MapCoord) GetPositionOnMap(point.x, point.y);
    }

    @Override
    public ValsarenControl$SnappingResult snapPositionToRoad(ValsarenControl$MapCoord coord, float forwardTolerance, float backwardTolerance, ValsarenControl$SnappingType type)
    {
        // The snapping type is passed as its ToInt value.
        return (ValsarenControl$SnappingResult) SnapPositionToRoad(coord.lon, coord.lat, forwardTolerance, backwardTolerance, type.ToInt());
    }

    @Override
    public Point mapCoordToScreenPoint(ValsarenControl$MapCoord coord)
    {
        return (Point) GetPositionOnScreen(coord.lon, coord.lat);
    }

    public Point getScreenDpi()
    {
        return new Point(GetScreenDpiX(), GetScreenDpiY());
    }

    public void setScreenDpi(Point screenDpi)
    {
        SetScreenDpi(screenDpi.x, screenDpi.y);
    }

    @Override
    public ValsarenControl$MapCoord getCurrentPosition()
    {
        return (ValsarenControl$MapCoord) GetCurrentPosition();
    }

    /**
     * @return last position received from the location updates
     */
    public Location getLastKnownGpsPosition()
    {
        // Returns the provider's last location, not the position the native side reported;
        // gpsPosition holds that.
        return this.locationProvider.getLastKnownLocation();
    }

    public Location getCurrentGpsPosition()
    {
        // Set only by OnPositionReceived after control initialization; null until then.
        return gpsPosition;
    }

    public ValsarenControl$MapCoord getExtrapolatedPosition()
    {
        return extrapolatedPosition;
    }

    public ValsarenControl$MapCoord getSnappedPosition()
    {
        return snappedPosition;
    }


    @Override
    public boolean isMapViewMode3D()
    {
        return IsMapControlViewMode3D();
    }

    @Override
    public boolean isMapCurrentlyIn3D()
    {
        return IsMapCurrentlyIn3D();
    }

    @Override
    public boolean isMapViewSnappedToGps()
    {
        return IsMapViewSnappedToGps();
    }

    @Override
    public void fitBounds(ValsarenControl$MapRectangle bounds, Rect screenPadding, boolean animated, float duration, ValsarenControl$MapAnimationFinishedListener mapAnimationFinishedListener)
    {
        // The rectangle is flattened into min and max coordinates, and the padding into left, top,
        // right and bottom pixels.
        FitBounds(bounds.minLon, bounds.minLat, bounds.maxLon, bounds.maxLat, screenPadding.left, screenPadding.top, screenPadding.right, screenPadding.bottom, animated, duration, mapAnimationFinishedListener);
    }

    @Override
    public boolean isCountryMapLoaded(String countryIso3Code, String stateCode)
    {
        // A null state code is sent as an empty string.
        return IsCountryMapLoaded(countryIso3Code, stateCode == null ? "" : stateCode);
    }

    @Override
    public void setSnapToGps(boolean snapToGps)
    {
        SetSnapToGps(snapToGps);
    }

    @Override
    public ValsarenControl$CountryInfo getCountryInfo(String countryIso3Code)
    {
        return new ValsarenControl$CountryInfo(
                countryIso3Code,
                ValsarenControl$CountrySpeedUnits.FromInt(GetCountrySpeedUnits(countryIso3Code)),
                ValsarenControl$CountryDistanceUnits.FromInt(GetCountryDistanceUnits(countryIso3Code)),
                IsRightHandTraffic(countryIso3Code));
    }

    @Override
    public ValsarenControl$CountryInfo getCountryInfo(ValsarenControl$MapCoord coord)
    {
        // An empty country code gives a default CountryInfo. The returned pair itself must not be
        // null.
        Pair<String, String> iso3code = getCountryAndStateCode(coord);
        if (!iso3code.first.isEmpty())
            return getCountryInfo(iso3code.first);
        return new ValsarenControl$CountryInfo();
    }

    public void OnMapTouch(float x, float y, double eventTime, int touchAction)
    {
        OnMapTouchNative(x, y, eventTime, touchAction);
    }

    public void StopMapInertia()
    {
        StopMapInertiaNative();
    }

    /**
     * Throws when the callback is null. The locale code is language plus "-" plus country, such as
     * "en-US"; a device locale without a country sends just "en". focus must not be null.
     */
    @Override
    public void startAddressLookup(ValsarenControl$AddressLookupCallback callback, String query, ValsarenControl$MapCoord focus)
    {
        if (callback == null) {
            throw new ValsarenException("Address lookup callback is null!");
        }

        // Use device locale as the default locale for suggestion
        final Locale locale = Locale.getDefault();
        String localeCode = locale.getLanguage();
        final String country = locale.getCountry();
        if (!TextUtils.isEmpty(country))
            localeCode += '-' + country;

        StartAddressLookup(callback, query, focus.lon, focus.lat, localeCode);
    }

    @Override
    public void startPoiLookup(ValsarenControl$PoiLookupCallback callback, String query, int[] catIds, ValsarenControl$MapCoord focus, double maxDistanceInMeters, int limit)
    {
        // Throws for a null callback before focus is read; catIds and limit are passed unchanged.
        if (callback == null) {
            throw new ValsarenException("POI lookup callback is null!");
        }

        StartPoiLookup(callback, query, catIds, focus.lon, focus.lat, maxDistanceInMeters, limit);
    }

    @Override
    public void getFullPoiInfo(ValsarenControl$PoiItem poi, ValsarenControl$FullPoiInfoCallback callback)
    {
        if (callback == null) {
            throw new ValsarenException("Full POI info callback is null!");
        }

        GetFullPoiInfo(poi, callback);
    }

    @Override
    public void startReverseLookup(ValsarenControl$ReverseLookupCallback callback, ValsarenControl$MapCoord coord)
    {
        if (callback == null) {
            throw new ValsarenException("Reverse lookup callback is null!");
        }

        ReverseLookup(callback, coord.lon, coord.lat);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Pair<String, String> getCountryAndStateCode(ValsarenControl$MapCoord coord)
    {
        return (Pair<String, String>) GetCountryIso3Code(coord.lon, coord.lat);
    }

    @Override
    public ValsarenControl$Address getAddressAtLocation(ValsarenControl$MapCoord coord)
    {
        return (ValsarenControl$Address) GetAddressAtLocation(coord.lon, coord.lat);
    }

    @Override
    public ValsarenControl$PoiItemsArray getPoiItemsAtScreenPosition(Point screenPoint)
    {
        return (ValsarenControl$PoiItemsArray) GetPoiItemsAtScreenPosition(screenPoint.x, screenPoint.y);
    }

    @Override
    public ValsarenControl$PoiItemsArray getPoiItemsAtLocation(ValsarenControl$MapCoord location, double radius)
    {
        return (ValsarenControl$PoiItemsArray) GetPoiItemsAtLocation(location.lon, location.lat, radius);
    }

    @Override
    public ValsarenControl$NavigationInfo getNavigationInfo()
    {
        return GetNavigationInfo();
    }

    /**
     * Null arrays are ignored. makeRoute passes true for useCurrentPositionAsSource, while every
     * makeRouteFromGpsPosition overload and addRoutesFromGpsPosition pass false. Overloads without
     * a routeType pass 3, and only addRoutesFromGpsPosition sets addToExistingRoute.
     */
    @Override
    public void makeRoute(ValsarenControl$MapCoord[] coords)
    {
        if (coords != null) {
            MakeRoute(coords, true, false, false, 3, ignoreAlternativesForShortRoutes);
        }
    }

    @Override
    public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords)
    {
        if (coords != null) {
            MakeRoute(coords, false, false, false, 3, ignoreAlternativesForShortRoutes);
        }
    }

    @Override
    public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType)
    {
        if (coords != null) {
            MakeRoute(coords, false, false, false, routeType, ignoreAlternativesForShortRoutes);
        }
    }

    @Override
    public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, boolean calculateAlternatives)
    {
        if (coords != null) {
            MakeRoute(coords, false, calculateAlternatives, false, 3, ignoreAlternativesForShortRoutes);
        }
    }

    @Override
    public void makeRouteFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType, boolean calculateAlternatives)
    {
        if (coords != null) {
            MakeRoute(coords, false, calculateAlternatives, false, routeType, ignoreAlternativesForShortRoutes);
        }
    }

    @Override
    public void addRoutesFromGpsPosition(ValsarenControl$MapCoord[] coords, int routeType)
    {
        if (coords != null) {
            MakeRoute(coords, false, false, true, routeType, ignoreAlternativesForShortRoutes);
        }
    }

    @Override
    public long createImageOnMap(String file, ValsarenControl$MapCoord[] corners)
    {
        // density is passed so the native side can scale the image.
        return CreateImageOnMap(file, density, corners);
    }

    @Override
    public long createPolylineOnMap(int color, float lineWidth, ValsarenControl$MapCoord[] points)
    {
        // The mask keeps only the RGB bits: 0x80FF0000 becomes 0x00FF0000, so any alpha in the
        // color is dropped.
        return CreateLineOnMap(color & 0xffffff, lineWidth, points);
    }

    @Override
    public long createTexturedPolylineOnMap(String fileName, float lineWidth, ValsarenControl$MapCoord[] points)
    {
        return CreateTexturedLineOnMap(fileName, density, lineWidth, points);
    }

    @Override
    public long createMarkerOnMap(String fileName, ValsarenControl$MapCoord location, float heightOffset, float anchorX, boolean clickable)
    {
        return CreateMarkerOnMap(fileName, density, location.lon, location.lat, heightOffset, anchorX, clickable);
    }

    @Override
    public long createMarkerOnMap(Drawable drawable, ValsarenControl$MapCoord location, float heightOffset, float anchorX, boolean clickable)
    {
        // A drawable with no positive intrinsic size throws IllegalArgumentException during
        // conversion. A null conversion result returns 0 instead of an item id.
        NavigationSystem$ImageData imageData = drawableToRgbaBytes(drawable);
        if (imageData == null)
            return 0;
        return CreateMarkerOnMapFromByteBuffer(imageData.pixels, imageData.width, imageData.height, density, location.lon, location.lat, heightOffset, anchorX, clickable);
    }

    @Override
    public void setMarkerPosition(long markerId, ValsarenControl$MapCoord location)
    {
        SetMarkerPosition(markerId, location.lon, location.lat);
    }

    @Override
    public long createDirectedMarkerOnMap(Drawable drawable, ValsarenControl$MapCoord location, float heightOffset, float anchorX, float angleDegAngle, boolean clickable)
    {
        NavigationSystem$ImageData imageData = drawableToRgbaBytes(drawable);
        if (imageData == null)
            return 0;
        return CreateDirectedMarkerOnMapFromByteBuffer(imageData.pixels, imageData.width, imageData.height, density, location.lon, location.lat, heightOffset, anchorX, angleDegAngle, clickable);
    }

    @Override
    public long createDirectedMarkerOnMap(String fileName, ValsarenControl$MapCoord location, float heightOffset, float anchorX, float angleDegAngle, boolean clickable)
    {
        return CreateDirectedMarkerOnMap(fileName, density, location.lon, location.lat, heightOffset, anchorX, angleDegAngle, clickable);
    }

    /**
     * Creates a directed marker with no image. It uses the shared 4-byte buffer with width and
     * height 0, and zero height offset and anchor.
     */
    public long createDummyMarkerOnMap(ValsarenControl$MapCoord location, float angleDegAngle, boolean clickable)
    {
        return CreateDirectedMarkerOnMapFromByteBuffer(DUMMY_MARKER_BYTE_BUFFER, 0, 0, density, location.lon, location.lat, 0.0f, 0.0f, angleDegAngle, clickable);
    }

    /**
     * Direct, so native code can reach its memory. It is static, so every dummy marker shares the
     * same buffer.
     */
    private static final ByteBuffer DUMMY_MARKER_BYTE_BUFFER =  ByteBuffer.allocateDirect(4);

    @Override
    public void setMarkerHeading(long markerId, float angleDegAngle)
    {
        SetMarkerHeading(markerId, angleDegAngle);
    }

    @Override
    public void deleteItemsOnMap(long[] itemsId)
    {
        // A null or empty array skips the native call.
        if (itemsId != null && itemsId.length > 0) {
            DeleteItemsOnMap(itemsId);
        }
    }

    @Override
    public long getMarkerIdAtScreenPosition(Point screenPoint, boolean doSearchOnlyClickable)
    {
        return GetUserMarkerIdAtScreenPosition(screenPoint.x, screenPoint.y, doSearchOnlyClickable);
    }

    @Override
    public long getMarkerIdAtLocation(ValsarenControl$MapCoord location, double radius, boolean doSearchOnlyClickable)
    {
        return GetUserMarkerIdAtLocation(location.lon, location.lat, radius, doSearchOnlyClickable);
    }

    @Override
    public void setMarkerImage(long markerId, Drawable image, float heightOffset, float anchorX)
    {
        NavigationSystem$ImageData imageData = drawableToRgbaBytes(image);
        if (imageData == null)
            return;
        SetUserMarkerImageFromByteBuffer(markerId, imageData.pixels, imageData.width, imageData.height, density, heightOffset, anchorX);
    }

    @Override
    public void setMarkerImage(long markerId, String fileName, float heightOffset, float anchorX)
    {
        SetUserMarkerImage(markerId, fileName, density, heightOffset, anchorX);
    }

    public void setMarkerImage(long markerId, NavigationSystem$ImageData image, float heightOffset, float anchorX)
    {
        // Uses image data already converted, for example by drawableToRgbaBytes; image must not be
        // null, and its pixels are RGBA.
        SetUserMarkerImageFromByteBuffer(markerId, image.pixels, image.width, image.height, density, heightOffset, anchorX);
    }

    @Override
    public void setMarkerClickable(long markerId, boolean clickable)
    {
        SetUserMarkerClickable(markerId, clickable);
    }

    @Override
    public void setItemOnMapZLevel(long itemId, float zLevel)
    {
        SetUserItemZLevel(itemId, zLevel);
    }

    public void setItemOnMapHidden(long itemId, boolean isHidden)
    {
        SetUserItemHidden(itemId, isHidden);
    }

    @Override
    public void insertPointsToPolyline(long id, int insertPosition, ValsarenControl$MapCoord[] points)
    {
        // A null or empty point array skips the native call.
        if (points != null && points.length > 0) {
            InsertPointsToPolyline(id, insertPosition, points);
        }
    }

    @Override
    public void removePointsFromPolyline(long id, int startPosition, int positionsCount)
    {
        RemovePointsFromPolyline(id, startPosition, positionsCount);
    }

    @Override
    public int getPolylineSize(long id)
    {
        return GetUserPolylineSize(id);
    }

    public void setPolylineColor(long id, int color)
    {
        SetUserPolylineColor(id, color);
    }

    public void setPolylineWidth(long id, float lineWidth)
    {
        SetUserPolylineWidth(id, lineWidth);
    }

    @Override
    public void addItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener listener)
    {
        userItemsOnMapEventListeners.add(listener);
    }

    @Override
    public void removeItemsOnMapEventListener(ValsarenControl$UserItemsOnMapEventListener listener)
    {
        userItemsOnMapEventListeners.remove(listener);
    }

    /**
     * The user item and map tap events below pass ids and screen points to each listener as given.
     */
    public void OnUserItemClicked(long itemId)
    {
        for (ValsarenControl$UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
        {
            l.onUserMarkerClicked(itemId);
        }
    }

    public void OnUserItemPressed(long itemId)
    {
        for (ValsarenControl$UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
        {
            l.onUserMarkerPressed(itemId);
        }
    }

    public void OnUserItemUnpressed(long itemId)
    {
        for (ValsarenControl$UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
        {
            l.onUserMarkerUnpressed(itemId);
        }
    }

    public void OnUserItemLongPress(long itemId)
    {
        for (ValsarenControl$UserItemsOnMapEventListener l : userItemsOnMapEventListeners)
        {
            l.onUserMarkerLongPress(itemId);
        }
    }

    public void OnLongPressOnMap(Point screenPoint)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onLongPressOnMap(screenPoint);
        }
    }

    public void OnDoubleTapOnMap(Point screenPoint)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onDoubleTapOnMap(screenPoint);
        }
    }

    public void OnSingleTapOnMap(Point screenPoint)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onSingleTapOnMap(screenPoint);
        }
    }

    public void onPoiSelected(ValsarenControl$PoiItem poiItem)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onPoiSelected(poiItem);
        }
    }

    public void OnSnapToGps(boolean bOn)
    {
        for (ValsarenControl$MapControlEventListener l : mapControlEventListeners)
        {
            l.onSnappingChanged(bOn);
        }
    }

    @Override
    public void addOnRouteEventListener(ValsarenControl$OnRouteEventListener listener)
    {
        onRouteEventListeners.add(listener);
    }

    @Override
    public void removeOnRouteEventListener(ValsarenControl$OnRouteEventListener listener)
    {
        onRouteEventListeners.remove(listener);
    }

    @Override
    public void addHudEventsListener(ValsarenControl$HudEventsListener listener)
    {
        hudEventsListeners.add(listener);
    }

    @Override
    public void removeHudEventsListener(ValsarenControl$HudEventsListener listener)
    {
        hudEventsListeners.remove(listener);
    }

    /**
     * Only the first two direction types become enums; the third and the remaining values are
     * passed as raw numbers.
     */
    public void OnDirectionUpdated(int currentDirectionType, int nextDirectionType, int nextNextDirectionType, int countryCarSide
            , int roundaboutNumber, String roadName, float time, float distance, float fullTime, long departure)
    {
        for (ValsarenControl$OnRouteEventListener l : onRouteEventListeners)
        {
            l.onDirectionUpdated(ValsarenControl$DirectionType.FromInt(currentDirectionType)
                    , ValsarenControl$DirectionType.FromInt(nextDirectionType)
                    , nextNextDirectionType, countryCarSide, roundaboutNumber, roadName
                    , time, distance, fullTime, departure);
        }
    }

    public void OnNavigationInfoUpdated()
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onNavigationInfoUpdated();
        }
    }

    public void OnIsReroutingChanged(boolean isRerouting)
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onIsReroutingChanged(isRerouting);
        }
    }

    public void OnIsNightModeChanged(boolean isNightMode)
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onIsNightModeChanged(isNightMode);
        }
    }

    public void OnIsGpsEnabledChanged(boolean isGpsEnabled)
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onIsGpsEnabledChanged(isGpsEnabled);
        }
    }

    public void OnCountryIso3CodeChanged(String countryIso3Code)
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onCountryIso3CodeChanged(countryIso3Code);
        }
    }

    public void OnIsSecondaryDisplayConnectedChanged(boolean isConnected)
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onIsSecondaryDisplayConnectedChanged(isConnected);
        }
    }

    public void OnShouldDrawTrafficOnMapChanged(boolean shouldDrawTraffic)
    {
        for (ValsarenControl$HudEventsListener l : hudEventsListeners)
        {
            l.onShouldDrawTrafficOnMapChanged(shouldDrawTraffic);
        }
    }

    /**
     * getDirectionList is called once per listener, so each listener causes its own native lookup.
     */
    public void OnDirectionListAvailable()
    {
        for (ValsarenControl$OnRouteEventListener l : onRouteEventListeners)
        {
            l.onDirectionListCreated(getDirectionList());
        }
    }

    @Override
    public void addTrafficJamOnRouteEventListener(ValsarenControl$TrafficJamOnRouteEventListener listener)
    {
        // Adding always sets the native flag. Removing sets it from whether the set is now empty,
        // so even removing a listener that was never added resends the current state.
        trafficJamOnRouteEventListeners.add(listener);
        SetTrafficJamOnRouteEventListener(true);
    }

    @Override
    public void removeTrafficJamOnRouteEventListener(ValsarenControl$TrafficJamOnRouteEventListener listener)
    {
        trafficJamOnRouteEventListeners.remove(listener);
        SetTrafficJamOnRouteEventListener(!trafficJamOnRouteEventListeners.isEmpty());
    }

    @Override
    public void addRenderingCompletedListener(ValsarenControl$RenderingCompletedListener listener)
    {
        // Same flag rule as the traffic jam listeners, applied to the copy-on-write list.
        renderingCompletedListeners.add(listener);
        SetHasRenderingCompletedListener(true);
    }

    @Override
    public void removeRenderingCompletedListener(ValsarenControl$RenderingCompletedListener listener)
    {
        renderingCompletedListeners.remove(listener);
        SetHasRenderingCompletedListener(!renderingCompletedListeners.isEmpty());
    }

    private void OnRenderingCompleted()
    {
        for (ValsarenControl$RenderingCompletedListener l : renderingCompletedListeners)
        {
            l.onRenderingCompleted();
        }
    }

    @Override
    public void setTrafficJamOnRouteBitmapSize(int width, int height, int lineWidthInPixels)
    {
        SetTrafficJamOnRouteBitmapSize(width, height, lineWidthInPixels);
    }

    /**
     * One ARGB_8888 bitmap is built from the native pixel array of width times height ints, and
     * the same Bitmap instance goes to every listener.
     */
    public void OnTrafficJamBitmapCreated(int[] pixels, int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        for (ValsarenControl$TrafficJamOnRouteEventListener l : trafficJamOnRouteEventListeners)
        {
            l.onBitmapUpdated(bitmap);
        }
    }

    @Override
    public ValsarenControl$DirectionList getDirectionList()
    {
        return (ValsarenControl$DirectionList) GetRouteDirectionList();
    }

    @Override
    public ValsarenControl$RouteNumberScheme getRouteNumberScheme(ValsarenControl$RouteNumberSchemeType schemeType)
    {
        return (ValsarenControl$RouteNumberScheme) GetRouteNumberScheme(schemeType.ToInt());
    }

    @Override
    public void cancelRouteCalculation()
    {
        CancelRouteCalculation();
    }

    @Override
    public ValsarenControl$RouteCalculationStatus getRouteCalculationStatus()
    {
        return ValsarenControl$RouteCalculationStatus.FromInt(GetRouteCalculationStatus());
    }

    @Override
    public ValsarenControl$RouteInfo getRouteInfo(int routeIndex)
    {
        return (ValsarenControl$RouteInfo) GetRouteInfo(routeIndex);
    }

    @Override
    public void addAudioEventListener(ValsarenControl$AudioEventListener listener)
    {
        audioEventListeners.add(listener);
    }

    @Override
    public void removeAudioEventListener(ValsarenControl$AudioEventListener listener)
    {
        audioEventListeners.remove(listener);
    }

    public ValsarenControl$GuidanceOutput getGuidanceOutput()
    {
        return ValsarenControl$GuidanceOutput.FromInt(GetGuidanceOutput());
    }

    @Override
    public void setGuidanceOutput(ValsarenControl$GuidanceOutput type)
    {
        SetGuidanceOutput(type.ToInt());
    }

    /**
     * Goes only to the single callback set through setTextGuidanceCallback; without one, the text
     * is dropped.
     */
    public void SendPrononceTextEvent(String textToPronounce)
    {
        if (guidanceEventListener != null) {
            guidanceEventListener.prononceText(textToPronounce);
        }
    }

    private void setTTSVoice(String languageName)
    {

    }

    public native void askTTSVoicesUpdate();

    @Override
    public void setTextGuidanceCallback(ValsarenControl$GuidanceCallback callback)
    {
        // Replaces any earlier callback; null stops delivery.
        this.guidanceEventListener = callback;
    }

    public void OnStartAudioPlaying(boolean isGuidance)
    {
        for (ValsarenControl$AudioEventListener l : audioEventListeners)
        {
            l.onStartPlaying(isGuidance);
        }
    }

    public void OnFinishAudioPlaying(boolean isGuidance)
    {
        for (ValsarenControl$AudioEventListener l : audioEventListeners)
        {
            l.onFinishPlaying(isGuidance);
        }
    }

    @Override
    public void addPoiEventListener(ValsarenControl$PoiEventListener listener)
    {
        poiEventListeners.add(listener);
    }

    @Override
    public void removePoiEventListener(ValsarenControl$PoiEventListener listener)
    {
        poiEventListeners.remove(listener);
    }

    @Override
    public void addGpsStatusListener(ValsarenControl$GpsStatusListener listener)
    {
        gpsStatusListeners.add(listener);
    }

    @Override
    public void removeGpsStatusListener(ValsarenControl$GpsStatusListener listener)
    {
        gpsStatusListeners.remove(listener);
    }

    @Override
    public ValsarenControl$GpsStatus getGpsStatus()
    {
        return gpsStatus;
    }

    public void OnPoiCategoriesUpdated()
    {
        for (ValsarenControl$PoiEventListener l : poiEventListeners)
        {
            l.onPoiCategoriesUpdated();
        }
    }

    private void OnSdkSettingsUpdated()
    {
        for (ValsarenControl$ControlEventListener l : controlEventListeners)
        {
            l.onSettingsUpdated();
        }
    }

    @Override
    public native void throwNativeException(String message);

    /**
     * Ignored until control is initialized. time is multiplied by 1000 before setTime, which takes
     * milliseconds, so a value of 12 becomes 12000. The snapped position is read back from the
     * native current position at the same moment, and both go to every map listener.
     */
    private void OnPositionReceived(double lat, double lon, float bearing, float speed, long time, float accuracy, float altitude)
    {
        Logger.LogI(String.format("OnPositionReceived: (%s, %s), isControlInitialized: %s", lat, lon, isControlInitialized));

        if (!isControlInitialized) {
            return;
        }

        gpsPosition = new Location("gps");
        gpsPosition.setLatitude(lat);
        gpsPosition.setLongitude(lon);
        gpsPosition.setBearing(bearing);
        gpsPosition.setSpeed(speed);
        gpsPosition.setTime(time * 1000);
        gpsPosition.setAccuracy(accuracy);
        gpsPosition.setAltitude(altitude);

        snappedPosition = getCurrentPosition();

        for (ValsarenControl$MapControlEventListener mapControlEventListener : mapControlEventListeners)
        {
            mapControlEventListener.onGpsPositionReceived(gpsPosition, snappedPosition);
        }
    }

    @Override
    public void startPoiSearch(ValsarenPrivateApi$PrivatePoiLookupCallback callback, String query, ValsarenControl$MapCoord focus, ValsarenPrivateApi$PoiGroup group, int limit, double maxDistance)
    {
        // Throws for a null callback before focus or group is read; group is passed as its ToInt
        // value.
        if (callback == null) {
            throw new ValsarenException("POI search callback is null!");
        }

        nativeStartPoiSearch(callback, query, focus.lon, focus.lat, group.ToInt(), limit, maxDistance);
    }

    @Override
    public void startPoiSearchAlongTheRoute(ValsarenPrivateApi$PrivatePoiLookupCallback callback, String query, ValsarenPrivateApi$PoiGroup group, int limit, double maxDistance)
    {
        // Both checks throw ValsarenException before any native work: a missing callback first,
        // then a missing route.
        if (callback == null) {
            throw new ValsarenException("POI search callback is null!");
        }
        if (!isRouteCreated()) {
            throw new ValsarenException("Route is not exist, can't start search along the route!");
        }

        nativeStartPoiSearchAlongTheRoute(callback, query, group.ToInt(), limit, maxDistance);
    }

    @Override
    public void shareMyRide(int type, String text, boolean enabled, int interval, ValsarenControl$MapCoord[] points, ValsarenPrivateApi$ShareMyRideListener listener)
    {
        // A null listener throws; the other arguments go to native code unchanged.
        if (listener == null) {
            throw new ValsarenException("Share my ride listener is null!");
        }

        nativeShareMyRide(type, text, enabled, interval, points, listener);
    }

    /**
     * On a change while started, GPS is cycled. disableGps, called only if GPS was wanted, sets
     * Off and stops updates. enableGps then resets to NoSignal and starts updates if they are
     * enabled. The flag also decides whether onLocationUpdated or onNmeaReceived feeds native
     * code. A value set before start is overwritten by start.
     */
    @Override
    public void setNmeaEnabled(boolean nmeaEnabled)
    {
        Logger.LogI("[GPS] setNmeaEnabled " + String.valueOf(nmeaEnabled));
        if (this.nmeaEnabled != nmeaEnabled)
        {
            this.nmeaEnabled = nmeaEnabled;
            if (isSdkStarted)
            {
                if (gpsShouldBeEnabled)
                {
                    disableGps();
                }
                enableGps();
            }
        }
    }

    @Override
    public boolean isNmeaEnabled()
    {
        return nmeaEnabled;
    }

    @Override
    public String getAdvertisementKey(ValsarenPrivateApi$AdBannerType type)
    {
        return nativeGetAdvertisementKey(type.ToInt());
    }

    @Override
    public void setIgnoreAlternativesForShortRoutes(boolean ignoreAlternativesForShortRoutes)
    {
        // Read by each later MakeRoute call; routes already computed are unaffected.
        this.ignoreAlternativesForShortRoutes = ignoreAlternativesForShortRoutes;
    }

    @Override
    public String formatSpeed(double speed, ValsarenControl$SpeedUnits units, String language, ValsarenControl$UnitFormatWidth width)
    {
        // Units and width enums are passed as their ToInt values.
        return FormatSpeed(speed, units.ToInt(), language, width.ToInt());
    }

    @Override
    public String formatDistance(double distance, ValsarenControl$DistanceUnits units, String language, ValsarenControl$UnitFormatWidth width)
    {
        return FormatDistance(distance, units.ToInt(), language, width.ToInt());
    }

    public static NavigationSystem$ImageData drawableToRgbaBytes(Drawable drawable)
    {
        // Passes no cancel flag, so it never returns null; it throws as the two-argument form
        // does.
        return drawableToRgbaBytes(drawable, null);
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. setBounds changes
     * the drawable's own bounds as a side effect.
     */
    public static NavigationSystem$ImageData drawableToRgbaBytes(Drawable drawable, AtomicBoolean cancelled)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0)
        {
            throw new IllegalArgumentException("The intrinsic width and height of the image must be positive");
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmapToRgbaBytes(bitmap, cancelled);
    }

    /**
     * Copies the pixels as ARGB ints and writes each one as RGBA into a direct buffer for native
     * code. ByteBuffer is big-endian by default, so each pixel lands as the bytes R, G, B, A. The
     * cancel flag is checked before every pixel, and a cancellation returns null partway through.
     */
    public static NavigationSystem$ImageData bitmapToRgbaBytes(Bitmap bitmap, AtomicBoolean cancelled)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int byteCount = Util.getBitmapByteCount(bitmap);
        int[] pixels = new int[byteCount / 4];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        ByteBuffer buffer = ByteBuffer.allocateDirect(byteCount);
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                if (cancelled != null && cancelled.get())
                {
                    return null;
                }
                // For 0x80112233, (pixel >> 24) & 0xff gives 0x80 and pixel << 8 gives 0x11223300;
                // OR-ing them gives 0x11223380. The mask is needed because >> copies the sign bit.
                int pixel = pixels[y * width + x];
                // ARGB -> RGBA
                buffer.putInt(pixel >> 24 & 0xff | pixel << 8);
            }
        }
        return new NavigationSystem$ImageData(buffer, width, height);
    }

    @Override
    public ValsarenControl$FormattedTimePeriod formatTimePeriodForPronouncing(double seconds, String language, boolean abbreviated)
    {
        return FormatTimePeriodForPronouncing(seconds, language, abbreviated);
    }

    public native Object GetNearestPoiItemAtPoint(int x, int y);

    /**
     * Rotation, two-finger pan and zoom each arrive as start, update and stop calls with the same
     * arguments.
     */
    public native void MapControlStartRotation(float x, float y, float angle, double time);

    public native void MapControlUpdateRotation(float x, float y, float angle, double time);

    public native void MapControlStopRotation(float x, float y, float angle, double time);

    public native void MapControlStartTwoTouchesPan(float x, float y, double time);

    public native void MapControlUpdateTwoTouchesPan(float x, float y, double time);

    public native void MapControlStopTwoTouchesPan(float x, float y, double time);

    public native void MapControlStartZooming(float xCenter, float yCenter, float middleDeltaLen, double time);

    public native void MapControlUpdateZooming(float xCenter, float yCenter, float middleDeltaLen, double time);

    public native void MapControlStopZooming(float xCenter, float yCenter, float middleDeltaLen, double time);

    @Override
    public native double getDistanceToSafetyCameraAlert();

    public native void redraw();

    @Override
    public native void enableRerouting(boolean enable);

    @Override
    public native boolean isReroutingEnabled();

    @Override
    public native boolean isDemoRouteActive();

    @Override
    public native void startDemoRoute();

    @Override
    public native void stopDemoRoute();

    @Override
    public native String getUniqueID();

    @Override
    public native boolean isGpsFilterEnabled();

    @Override
    public native void setGpsFilterEnabled(boolean enable);

    @Override
    public native void clearMapCacheOnDisk();

    @Override
    public native boolean isSnappingDebugEnabled();

    @Override
    public native void setSnappingDebugEnabled(final boolean enabled);

    @Override
    public native boolean doesCountryUseMetricSystem(String iso3CountryCode);

    @Override
    public native void setUserDataPath(String userDataPath);

    @Override
    public native void setOfflineTrackingEnabled(boolean enabled);

    @Override
    public native boolean isOfflineTrackingEnabled();

    @Override
    public native void saveCurrentTrack();

    @Override
    public native void applyRoute(int alternativeRouteIndex);

    @Override
    public native void skipRoute();

    @Override
    public native void clearAlternativeRoutes();

    @Override
    public native void clearRoute();

    @Override
    public native String getDownloadedProductsPath();

    @Override
    public native void setDownloadedProductsPath(String dir);

    @Override
    public native String getCurrentMapScheme();

    @Override
    public native String[] getAvailableMapSchemes();

    @Override
    public native void loadMapScheme(String schemeName);

    @Override
    public native void reloadColorScheme();

    @Override
    public native boolean isMapUpdateTestModeEnabled();

    final native void setMapUpdateTestModeEnabled(final boolean enabled);

    @Override
    public native void selectRoute(int routeIndex);

    @Override
    public native void setApplicationVendorId(final String vendorId);

    @Override
    public native void setSkipRouteByTrafficTime(final float percents);

    @Override
    public native void setSkipRouteByTrafficLength(final float percents);

    @Override
    public native void setUrlForTrafficServer(String url);

    @Override
    public native int getRoutesCount();

    @Override
    public native int getCurrentRouteIndex();

    @Override
    public native ValsarenControl$MapRectangle getAlternativeRouteBounds(int alternativeRouteIndex);

    @Override
    public native boolean isDrivingBuddyEnabled();

    @Override
    public native NearPoiItemAlerter getSpeedCameraAlerter();

    @Override
    public native ValsarenControl$MapCoord[] getRoutePolyline(int routeIndex);

    @Override
    public native ValsarenControl$MapRectangle getBoundsOfTheRestOfTheRoute();

    @Override
    public native ValsarenControl$MapCoord getRouteMarkerLocationOnTheRestOfTheRoute();

    public native boolean isGpsExtrapolationEnabled();

    public native void setGpsExtrapolationEnabled(boolean enabled);

    public native void setIsInForeground(boolean isInForeground);

    public native boolean isDrawAlternativeRoutesEnabled();

    @Override
    public native ValsarenControl$MapRectangle getRouteBounds();

    @Override
    public native void setDrawAlternativeRoutesEnabled(final boolean enable);

    @Override
    public native void setDrawRouteEnabled(final boolean enable);

    public void pronounceText(String text, String language, float pitch, boolean excludingFromScheduling, boolean fromTts)
    {

    }

    @Override
    public native void setTextToSpeechLocale(String iso639Locale);

    public native String getTextToSpeechLocale();

    @Override
    public native ValsarenControl$MapRectangle getBounds(ValsarenControl$MapCoord[] locations);

    @Override
    public native void makeScreenshot(ValsarenPrivateApi$ScreenshotCallback screenshotCallback);

    public native void setMainWindowSize(int width, int height);

    @Override
    public native boolean isRouteCreated();

    public native void initializeOpenGL();

    public native void onSurfaceCreated(Object surface);

    public native void onSurfaceDestroyed();

    public native void resumeGraphics();

    public native void pauseGraphics();

    public native void onPauseHandler();

    public native void onResumeHandler();

    public void minimizeApplication()
    {

    }

    public void showStatusBar()
    {

    }

    public void hideStatusBar()
    {

    }

    public void disableLandscapeOrientation()
    {
    }

    public void enableLandscapeOrientation()
    {

    }

    @Override
    public native String getGoogleApiKey();

    final native void setBundleId(String bundleId);

    public String getLocationQuery()
    {
        return "";
    }

    public boolean hasLocationQuery()
    {
        return false;
    }

    public ValsarenPrivateApi getPrivateApi()
    {
        return this;
    }

    @Override
    public native String[] getSupportedTextToSpeechLocales();

    private native void onVolumeChanged(float level);

    /**
     * unregisterListener(this) detaches this object from every sensor it listens to. destroy calls
     * it.
     */
    public void disableAccelerometer()
    {
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * getDefaultSensor returns null when there is no accelerometer, and registerListener then
     * returns false without registering.
     */
    public void enableAccelerometer()
    {
        if (sensorManager != null)
        {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // Not relevant data
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {

        // Only accelerometer events with exactly three values reach native code.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && event.values.length == 3)
        {
            setAccelerometerData(event.values[0], event.values[1], event.values[2]);
        }

    }

    private native void setAccelerometerData(float x, float y, float z);

    private native void startThreadModel(String apiKey, boolean isOnlineSdk, boolean lt);

    private native void stopThreadModel();

    /**
     * Reads metaData, which exists only from start to destroy; a missing key reads as false.
     */
    public boolean isGpsTrackRecordingEnabled()
    {
        return metaData.getBoolean("gpsTrackRecordingEnabled");
    }

    public boolean isGpsTrackRecordingAlwaysOn()
    {
        return metaData.getBoolean("gpsTrackRecordingAlwaysOn");
    }

    public String getRandomUUID()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * Only stored here. start sets it from preferences.
     */
    public void setOfflineModeEnabled(boolean isOfflineMode)
    {
        Logger.LogI("[NavigationSystem] setOfflineModeEnabled " + String.valueOf(isOfflineMode));
        this.isOfflineMode = isOfflineMode;
    }

    private native String nativeGetAdvertisementKey(int adBannerTypeValue);

    private native void setNavigationSystemObject(Object navigationSystem);

    private native void setConnectivityManager(Object connectivityManager);


    private native void setCurrentCulture(String cultureName);

    private native void setDeviceName(String deviceName);

    private native void setDeviceScreenResolution(int width, int height);

    private native void setMainDisplayDpi(float x, float y);

    private native void setApplicationVersion(String passAppVersion, String passBuildVersion);

    private native void setOsVersion(String osVersion);

    private native void setDisplayOrientation(int orientation);

    private native void setDisplayFixedOrientationEnabled(boolean isFixed);

    private native void OnMapTouchNative(float x, float y, double eventTime, int touchAction);

    private native void StopMapInertiaNative();

    private native void SetRotationGestureEnabled(boolean rotationEnabled);

    private native void StartAddressLookup(@SuppressWarnings("rawtypes") Object callback, String query, double longitude, double latitude, String localeCode);

    private native void StartPoiLookup(@SuppressWarnings("rawtypes") Object callback, String query, int[] catIds, double longitude, double latitude, double maxDistanceInMeters, int limit);

    private native void GetFullPoiInfo(Object poi, Object callback);

    private native void ReverseLookup(Object callback, double x, double y);

    private native void MakeRoute(Object[] destinations, boolean useCurrentPositionAsSource, boolean calculateAlternatives, boolean addToExistingRoute, int routeType, boolean ignoreAlternativesForShortRoutes);

    private native Object GetRouteNumberScheme(int schemeType);

    private native boolean IsMapCurrentlyIn3D();

    private native void SetExternalResourcePath(String externalResourcePath);

    private native long CreateTexturedLineOnMap(String fileName, float density, float width, Object[] points);

    private native long CreateLineOnMap(int color, float width, Object[] points);

    private native long CreateMarkerOnMap(String fileName, float density, double longitude, double latitude, float heightOffset, float anchorX, boolean clickable);

    private native long CreateDirectedMarkerOnMap(String fileName, float density, double longitude, double latitude, float heightOffset, float anchorX, float angleDegAngle, boolean clickable);

    private native void FitBounds(double minLon, double minLat, double maxLon, double maxLat, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean animated, float duration, Object listener);

    private native String FormatDistance(double distance, int units, String language, int width);

    private native String FormatSpeed(double speed, int units, String language, int width);

    private native ValsarenControl$FormattedTimePeriod FormatTimePeriodForPronouncing(double seconds, String language, boolean abbreviated);

    private native void gpsFailed();

    private native void gpsEnabled();

    private native void gpsDisabled();

    /**
     * Argument order differs from Location: longitude first, and accuracy before time.
     */
    private native void receivePosition(double longitude, double latitude, float bearing, float speed, float accuracy, long time, double altitude);

    private native void receiveRawPosition(String nmeaString);

    private native void SetSnapToGps(boolean snapToGps);

    private native Object SnapPositionToRoad(double longitude, double latitude, float forwardTolWeight, float backwardTolWeight, int cutEdgeLogic);

    private native void SetMapControlCenter(double longitude, double latitude);

    private native Object GetPositionOnScreen(double longitude, double latitude);

    private native void SetTiltGestureEnabled(boolean tiltEnabled);

    private native void SetZoomOnTwoFingerTapEnabled(boolean zoomOnTwoFingerTapEnabled);

    private native void SetZoomOnDoubleTapEnabled(boolean zoomOnDoubleTapEnabled);

    private native void InsertPointsToPolyline(long segmentId, int insertBeforeIndex, ValsarenControl$MapCoord[] points);

    private native void RemovePointsFromPolyline(long segmentId, int fromIndex, int count);

    private native int GetUserPolylineSize(long segmentId);

    private native void SetUserPolylineColor(long segmentId, int color);

    private native void SetUserPolylineWidth(long segmentId, float width);

    private native void SetUserMarkerImageFromByteBuffer(long segmentId, ByteBuffer image, int width, int height, float density, float heightOffset, float anchorX);

    private native void SetUserMarkerImage(long id, String fileName, float density, float heightOffset, float anchorX);

    private native void SetUserItemZLevel(long id, float zLevel);

    private native void SetUserItemHidden(long id, boolean isHidden);

    private native void SetUserMarkerClickable(long id, boolean clickable);

    private native long GetUserMarkerIdAtScreenPosition(int x, int y, boolean doSearchOnlyClickable);

    private native long GetUserMarkerIdAtLocation(double longitude, double latitude, double radiusInMeters, boolean doSearchOnlyClickable);

    private native long CreateImageOnMap(String fileName, float density, Object[] geogrMeshForImage);

    private native Object GetRouteInfo(int alternativeRouteIndex);

    private native long CreateMarkerOnMapFromByteBuffer(ByteBuffer markerIcon, int width, int height, float density, double longitude, double latitude, float heightOffset, float anchorX, boolean clickable);

    private native long CreateDirectedMarkerOnMapFromByteBuffer(ByteBuffer directedImage, int width, int height, float density, double longitude, double latitude, float heightOffset, float anchorX, float angleDegAngle, boolean clickable);

    private native boolean GetZoomOnTwoFingerTapEnabled();

    private native Object GetRouteDirectionList();

    private native Object GetMapControlCenter();

    private native Object GetMapControlGpsPosition();

    private native boolean IsMapControlViewMode3D();

    private native ValsarenControl$NavigationInfo GetNavigationInfo();

    private native boolean GetZoomOnDoubleTapEnabled();

    private native int GetMapControlDetailLevel();

    private native float GetMapControlRotation();

    private native void SetMapControlZoom(float zoomLevel);

    private native void SetMapControlZoomAroundPoint(float zoomLevel, float screenX, float screenY);

    private native long SetMarkerPosition(long markerId, double longitude, double latitude);

    private native boolean IsMapViewSnappedToGps();

    private native Object GetPoiItemsAtScreenPosition(int screenX, int screenY);

    private native Object GetPoiItemsAtLocation(double longitude, double latitude, double radiusInMeters);

    private native int GetGuidanceOutput();

    private native void SetGuidanceOutput(int guidanceOutput);

    private native boolean IsCountryMapLoaded(String iso3countryCode, String stateCode);

    private native void SetMapControlViewMode3D(boolean viewMode);

    private native void DeleteItemsOnMap(long[] mapObjectsId);

    private native float GetMinZoomLevel();

    private native float GetMaxZoomLevel();

    private native boolean IsRightHandTraffic(String iso3countryCode);

    private native void SetPanningGestureEnabled(boolean panningEnabled);

    private native boolean GetZoomGestureEnabled();

    private native int GetRouteCalculationStatus();

    // returns null if no reverse-geocoding data available
    private native Object GetAddressAtLocation(double longitude, double latitude);

    private native void SetZoomGestureEnabled(boolean enableZoomGesture);

    private native Object GetPositionOnMap(float screenX, float screenY);

    private native void SetCurrentPosition(double longitude, double latitude);

    private native Object GetCurrentPosition();

    private native int GetScreenDpiY();

    private native int GetScreenDpiX();

    private native void CancelRouteCalculation();

    private native void SetHasCameraMovementListener(boolean isSet);

    private native boolean GetRotationGestureEnabled();

    private native boolean GetTiltGestureEnabled();

    private native void SetScreenDpi(int dpiX, int dpiY);

    private native void SetGpsEnabled(final boolean enabled);

    private native void SetMapControlRotation(float angleDegAngle);

    private native void SetMapControlRotationAroundPoint(float angleDegAngle, float screenX, float screenY);

    private native boolean GetPanningGestureEnabled();

    private native float GetMapControlZoom();

    private native void SetMapState(float zoomLevel, float rotation, double longitude, double latitude, float pitch);

    private native float GetMapControlPitch();

    private native void SetMapControlPitch(float pitch);

    private native void SetTrafficJamOnRouteEventListener(boolean isSet);

    private native void SetTrafficJamOnRouteBitmapSize(int widthBitmap, int heightBitmap, int lineWidthInPixels);

    private native void SetHasRenderingCompletedListener(boolean isSet);

    private native int GetCountrySpeedUnits(String iso3countryCode);

    private native int GetCountryDistanceUnits(String iso3countryCode);

    private native Object GetCountryIso3Code(double longitude, double latitude);

    private native void nativeStartPoiSearch(Object callback, String query, double longitude, double latitude, int group, int limit, double maxDistance);

    private native void nativeStartPoiSearchAlongTheRoute(Object callback, String query, int group, int limit, double maxDistance);

    private native void nativeShareMyRide(int type, String text, boolean enabled, int interval, ValsarenControl$MapCoord[] points, Object listener);

    private native void SetMarkerHeading(long id, float angleDegAngle);
}
