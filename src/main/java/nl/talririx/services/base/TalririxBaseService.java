/*
 * Sticky, unbound foreground service whose lifetime frames the running app. The first
 * onStartCommand after creation, guarded by the static initialized flag, logs startup analytics,
 * updates the Mau-notification counters, runs launch tasks, registers the close receiver and
 * starts the report cache listeners; a launch callback then starts the managed background
 * services. onDestroy undoes this: it stops managed services and sync tasks, unregisters the
 * receiver, may show an Lba notification, restarts autostart detection and resets the static
 * flags. The manager fields must already be set by the subclass onCreate.
 */
package nl.talririx.services.base;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;

import be.landeto.touringmobilis.R;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import nl.talririx.TalririxApplication;
import nl.talririx.extensions.CalendarKt;
import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.data.reportcache.ReportCache;
import nl.talririx.fmcore.data.reportcache.ReportSyncTask;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.fmcore.models.bus.GlobalEventBus;
import nl.talririx.fmcore.models.bus.ServiceStopReason;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.location.LocationService;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.host.ItemInfo;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.eta.EtaShareManager;
import nl.talririx.managers.launch.AppLaunchManager;
import nl.talririx.managers.lba.LbaNotificationChecker;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.managers.notification.SocialMediaBlockers;
import nl.talririx.managers.queue.QueueManager;
import nl.talririx.managers.services.ServiceManager;
import nl.talririx.managers.services.BaseServiceManager;
import nl.talririx.models.types.TripStatus;
import nl.talririx.receivers.colruyt.ColruytPDABroadcastReceiver;
import nl.talririx.services.autostart.AutoStartManager;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.analytics.AnalyticsService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.InstallSession;
import nl.talririx.util.NotificationFactory;
import nl.talririx.util.PlayServicesChecker;
import nl.talririx.notifications.NotificationScheduler;

public class TalririxBaseService extends Service {

  /**
   * Static, so it outlives the instance; onDestroy clears it so the next instance runs the startup
   * block again.
   */
  public static boolean initialized;

  protected AppLaunchManager serviceManager;

  protected ServiceManager backgroundServiceManager;

  protected BaseServiceManager processManager;

  protected NotificationManager notificationManager;

  protected ReportCache dataSyncManager;

  protected LbaNotificationChecker reportSender;

  protected AccountManagerBase accountManager;

  private ColruytPDABroadcastReceiver colruytReceiver = new ColruytPDABroadcastReceiver();

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is refused; the service is only started.
    return null;
  }

  /**
   * Must run before onStartCommand, onDestroy or onConfigurationChanged, which all use these
   * managers.
   */
  protected final void initManagers() {
    serviceManager = AppLaunchManager.instance.getInstance(this);
    backgroundServiceManager = ServiceManager.factory.getInstance(this);
  }

  public static boolean backgroundServicesStarted;

  @Override
  public int onStartCommand(Intent intent, int flags, int startid) {
    super.onStartCommand(intent, flags, startid);
    if (BuildFlavor.isResetRequired()) {
      BuildFlavor.reset();
    }

    // Stop autostart detection while the service runs
    AutoStartManager.stopDetection(this);

    // Foreground service is sticky, as long as this service is running, the
    // notification is also on.
    startForeground(1, NotificationFactory.permanentNotification(this));

    // onStartCommand runs on each start request, but this block runs once per service lifetime.
    if (!initialized) {
      // Analytics for Mau-notification
      int openedAfterMauNotification = AppPreferences.getIntWithDefault(getApplicationContext(), AppPreferences.openedAfterMau, 0);
      Long firstOpenAfterMauNotification = AppPreferences.getLong(getApplicationContext(), AppPreferences.firstTimeOpenedAfterMau);

      // Counter trace: past one month after the first open it resets to 0; within the month a
      // count of 1 becomes 2, and a count of 2 or more logs the continued-using event and resets
      // to 0.
      if (openedAfterMauNotification > 0) {
        Long oneMonthToMillie = CalendarKt.addMonths(firstOpenAfterMauNotification, 1);
        Long startOfNewSession = System.currentTimeMillis();

        if (startOfNewSession > oneMonthToMillie) {
          AppPreferences.setInt(getApplicationContext(), AppPreferences.openedAfterMau, 0);
          AppPreferences.setBoolean(this, AppPreferences.openedAppAfterMau, true);
        } else {

          if (openedAfterMauNotification >= 2 && oneMonthToMillie > startOfNewSession) {
            AnalyticsKt.logEventWithParams("Mau - user - continued - using", new AnalyticsParam("value", "true"));
            AppPreferences.setInt(getApplicationContext(), AppPreferences.openedAfterMau, 0);
            AppPreferences.setBoolean(this, AppPreferences.openedAppAfterMau, false);

          } else {
            AppPreferences.setInt(getApplicationContext(), AppPreferences.openedAfterMau, openedAfterMauNotification + 1);
            AppPreferences.setBoolean(this, AppPreferences.openedAppAfterMau, true);
          }
        }
      }

      initialized = true;

      Map<String, String> parameters = new HashMap<>();
      parameters.put("pro-activated", AppPreferences.getBoolean(getBaseContext(), AppPreferences.fmProActive).toString());
      parameters.put("superhero-activated", AppPreferences.getBoolean(getBaseContext(), AppPreferences.fmSuperheroActive).toString());
      parameters.put("nightmodus-automatic", AppPreferences.getBoolean(getBaseContext(), AppPreferences.automaticNightmode).toString());
      parameters.put("nightmodus-manual-setting", AppPreferences.getBoolean(getBaseContext(), AppPreferences.nightmodeForceActive) ? "night" : "day");
      parameters.put("user-language", LocaleHelper.getLanguage(getBaseContext()).languageCode);
      parameters.put("automatic-stop", AppPreferences.getBoolean(getBaseContext(), AppPreferences.autoClose).toString());
      // Reports unavailable when Play services are missing, otherwise the preference value.
      parameters.put("automatic-start", !PlayServicesChecker.isPlayServicesAvailable(getBaseContext()) ? "unavailable" : AppPreferences.getBoolean(getBaseContext(), AppPreferences.motionAutoStart).toString());
      parameters.put("social-media-blocker-enabled", AppPreferences.getBoolean(getBaseContext(), AppPreferences.blockSocialMedia).toString());
      // True when either favorite list is non-empty.
      parameters.put("favorite-roads-defined", AppPreferences.getString(getBaseContext(), AppPreferences.favorieten).isEmpty() && AppPreferences.getString(getBaseContext(), AppPreferences.favorietenBe).isEmpty() ? "false" : "true");
      parameters.put("parking-account-active", AppPreferences.getString(getBaseContext(), AppPreferences.authToken4411).isEmpty() ? "false" : "true");
      AppPreferences.getString(getBaseContext(), AppPreferences.authToken4411).isEmpty();

      AnalyticsKt.logEventWithMap("startup", parameters);

      Crashlytics.setBool("user_logged_in", AccountManagerBase.getCurrentAccount(this) != null);
      Crashlytics.setString("app_language", LocaleHelper.getLanguage(this).languageCode);
      Crashlytics.setBool("route_active", false);

      ItemInfo account = AccountManagerBase.getCurrentAccount(this);
      if (account != null) {
        account.bindContext(this);
      }

      // onDestroy reads this timestamp for its Lba freshness check.
      HmpHistory.setLastTimestamp(System.currentTimeMillis());

      NotificationScheduler.cancelAllNotifications(this);

      InstallSession.resetSession(this);

      if (BuildFlavor.isTouring()) {
        NavigationService.Companion.getInstance(getBaseContext());
      }

      serviceManager.runLaunchTasks();
      // Background services start from this launch callback, not directly here.
      serviceManager.addLaunchCallback(this::startBackgroundServices);

      IntentFilter filter = new IntentFilter();
      filter.addAction(getString(R.string.intent_close_app));
      filter.addAction(getString(R.string.intent_vote_for_report));
      filter.addAction("cancelClosedNotification");
      // Unregistered in onDestroy, or earlier by CloseAppReceiver on cancelClosedNotification.
      registerReceiver(closeAppReceiver, filter);

      BuildFlavor.onStartup();

      if (AppPreferences.getBoolean(getApplicationContext(), AppPreferences.blockSocialMedia)) {
        // Command 1 is sent here and command 2 in onDestroy.
        SocialMediaBlockers.sendCommand(getApplicationContext(), 1);
      }

      dataSyncManager.startListeners();

      if (AppPreferences.getBoolean(this, AppPreferences.startupSound)) {
        playActivationSound(true);
      }

      if (BuildFlavor.isTalririxBuild()) {
        NotificationScheduler.rescheduleMauNotification(this);
      }

      // Update startup count
      int count = AppPreferences.getInt(this, AppPreferences.startupCount);
      AppPreferences.setInt(this, AppPreferences.startupCount, count + 1);
    }

    // The system recreates the service after killing it, and onStartCommand may then get a null
    // intent.
    return START_STICKY;
  }

  BroadcastReceiver closeAppReceiver = new CloseAppReceiver(this);

  private void startBackgroundServices() {

    // The listener set is iterated under the manager's lock so it cannot change during the loop.
    synchronized (backgroundServiceManager.lock) {
      Set<ManagedService> backgroundServices = backgroundServiceManager.listeners;
      for (ManagedService service : backgroundServices) {
        // The location service is started only while the manager is not already active; all others
        // always start.
        if (service instanceof LocationService) {
          if (!backgroundServiceManager.isActive()) {
            service.start();
          }
        } else {
          service.start();
        }
      }
    }

    processManager.start();

    backgroundServicesStarted = true;
  }

  /**
   * True until CloseAppReceiver logs a notification close.
   */
  public static boolean closeTracked = true;

  @Override
  public void onDestroy() {

    ItemInfo account = AccountManagerBase.getCurrentAccount(this);
    if (account != null) {
      account.loadWithContext(this, null);
    }

    // Reset before teardown so a new instance repeats full initialization.
    initialized = false;
    backgroundServicesStarted = false;

    HmpHistory.reset();

    stopForeground(true);

    SocialMediaBlockers.sendCommand(getApplicationContext(), 2);

    // Same locking as in startBackgroundServices.
    synchronized (backgroundServiceManager.lock) {
      Set<ManagedService> backgroundServices = backgroundServiceManager.listeners;
      for (ManagedService service : backgroundServices) {
        service.stop();
      }
    }

    if (EtaShareManager.companion.getInstance(getBaseContext()).sharing) {
      EtaShareManager.companion.getInstance(getBaseContext()).stopSharing(TripStatus.CLOSED);
    }

    serviceManager.launched = false;

    processManager.stop();

    // The receiver may already have been unregistered by cancelClosedNotification, and
    // unregistering twice throws.
    try {
      unregisterReceiver(closeAppReceiver);
    } catch (Exception e) {
      AppLogger.logError(getClass().getSimpleName(), e);
    }

    for (ReportSyncTask sync : dataSyncManager.listeners) {
      sync.stop();
    }

    LbaCoordinateExt lbaCoordinate = TalririxApplication.getLbaCoordinate();
    Lba parentLba = lbaCoordinate != null ? lbaCoordinate.parentLba : null;

    // A notification is considered only when a parent Lba exists and isFresh accepts the last
    // timestamp.
    if (lbaCoordinate != null && parentLba != null) {
      long lastNotificationTimestamp = HmpHistory.getLastTimestamp();
      boolean timeStampNotOlderThanTenSeconds = parentLba.isFresh(lastNotificationTimestamp);

      if (timeStampNotOlderThanTenSeconds) {
        // The permission check answers through a callback; sendLbaReport shows the notification
        // only when allowed.
        reportSender.checkNotificationAllowed(lbaCoordinate.parentLba.title, allowed -> sendLbaReport(lbaCoordinate, allowed));
      }
    }
    // Cleared whether or not a notification was sent.
    TalririxApplication.setLbaCoordinate(null);

    if (BuildFlavor.isResetRequired()) {
      BuildFlavor.reset();
    }

    // Restart autostart detection
    AutoStartManager.startDetection(this);

    if (AppPreferences.getBoolean(this, AppPreferences.startupSound)) {
      playActivationSound(false);
    }

    GlobalEventBus.getGlobalEvent().post(ServiceStopReason.SERVICE_STOPPED);
    QueueManager.FACTORY.getInstance(this).reset();

    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // lastOrientation -1 means nothing has been recorded yet. Every later landscape or portrait
    // change swaps the two timed events. Other orientation values are ignored, and nothing is
    // logged while the app is in the background (isAppEnabled).
    AnalyticsService orientationService = backgroundServiceManager.locationService;
    // Orientation state lives on the manager's locationService and is tracked only once it has
    // started.
    if (orientationService.isStarted()) {
      if (!TalririxApplication.isAppEnabled()) {
        // Log orientation switches, skipping the first reported orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
          if (orientationService.orientation != -1) {
            AnalyticsKt.endTimedEvent("app - portrait", null);
            AnalyticsKt.logTimedEvent("app - landscape", null);
          }
          orientationService.orientation = newConfig.orientation;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
          if (orientationService.orientation != -1) {
            AnalyticsKt.endTimedEvent("app - landscape", null);
            AnalyticsKt.logTimedEvent("app - portrait", null);
          }
          orientationService.orientation = newConfig.orientation;
        }
      }
    }
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);

    // Logged only if the notification close path has not already logged it.
    if (closeTracked) {
      AnalyticsKt.logEventWithParams("app - closed", new AnalyticsParam("Closed_by", "Other (swipe or crash)"));
    }
  }

  /**
   * true plays the start sound, false the stop sound; tester builds use their own pair of files.
   */
  private void playActivationSound(boolean activate) {
    if (BuildFlavor.isTester(this)) {
      SoundQueuePlayer.playSoundFile(SoundQueuePlayer.Companion.getInstance(getBaseContext()), activate ? "mwhaaha_start.mp3" : "mwhaaha_stop.mp3");
    } else {
      SoundQueuePlayer.playSoundFile(SoundQueuePlayer.Companion.getInstance(getBaseContext()), activate ? "fm_activated.mp3" : "fm_deactivated.mp3");
    }
  }

  private void sendLbaReport(LbaCoordinateExt lbaCoordinate, boolean allowed) {
    if (allowed) {
      NotificationScheduler.showLbaNotification(this, lbaCoordinate);
    }
  }
}
