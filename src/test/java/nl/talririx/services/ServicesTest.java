/*
 * Drives the app's services, receivers, widget and overlay through Robolectric: each test builds a
 * component with a controller, feeds it intents, broadcasts, location fixes or notifications, and
 * idles the main looper so posted work runs before it asserts. App preferences and static
 * singletons persist from test to test, so each test stops, pauses or destroys what it created.
 * The shared helpers do most of the plumbing: await polls a condition while advancing looper time,
 * startCoreService starts the core service and waits for its launch tasks, and nextStartedService
 * takes the wanted start request off the app's queue of started services.
 */
package nl.talririx.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import be.landeto.touringmobilis.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import localserver.LocalServer;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.managers.launch.AppLaunchManager;
import nl.talririx.managers.services.ServiceManager;
import nl.talririx.services.base.TalririxBaseService;
import nl.talririx.services.base.TalririxBaseService_;
import nl.talririx.util.AppPreferences;

import android.Manifest;

import com.google.android.gms.awareness.SnapshotClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import nl.talririx.AppStart;
import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.dialogs.overlay.OverlayMenuDialog;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.managers.notification.SocialMediaBlockers;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.types.TripMode;
import nl.talririx.receivers.notification.ScheduledNotificationBroadcastReceiver;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.services.autostart.AutoStartDetectionService;
import nl.talririx.services.autostart.AutoStartManager;
import nl.talririx.services.socialmediablocker.SocialMediaBlockerService;
import nl.talririx.services.standoutwindows.OverlayStandOutWindow;
import nl.talririx.services.widgets.RoutePlannerWidget;
import nl.talririx.tripregistration.TripRegistrationHistoryActivity;
import nl.talririx.util.NotificationFactory;
import wei.mark.standout.StandOutWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Android components started as the app starts them: core service, alarms, autostart, widget, overlay,
 * social-media blocker. The core service's singletons keep the first test's context, so that test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServicesTest {

    /**
     * The Robolectric application of the current test; every component, preference, shadow and
     * system-service lookup below goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow is used to look notifications up by the fixed ids the tests expect them under.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Lets the main looper and background threads run until the condition holds, at most 10 s. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round gives 50 ms of looper time, so scheduled main-thread work runs, and 10 ms of
        // real sleep, so background threads progress; 200 rounds × 50 ms is the 10 s limit. It
        // returns silently when time runs out, so callers must assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The core service as the launcher starts it, once its launch tasks are done. */
    private ServiceController<TalririxBaseService_> startCoreService() throws InterruptedException {
        // Started before the service is built, so it is already running when the service's create
        // and start command execute.
        LocalServer.start();
        // Built from the intent the generated builder makes, then created and given one start
        // command with flags 0 and start id 1, as a single startService call would deliver.
        ServiceController<TalririxBaseService_> service =
                Robolectric.buildService(TalririxBaseService_.class, TalririxBaseService_.builder(app).get()).create().startCommand(0, 1);
        // The launch tasks finish off the main thread, so the static flag is polled; if it never
        // turns true, the test's later assertions are what fail.
        await(() -> TalririxBaseService.backgroundServicesStarted);
        return service;
    }

    @Test
    public void coreServiceShowsPermanentNotificationRunsLaunchOnceAndClosesFromItsNotification() throws Exception {
        ServiceController<TalririxBaseService_> service = startCoreService();
        // The launch manager's flag shows that the launch sequence ran during the start.
        assertTrue(AppLaunchManager.instance.getInstance(app).launched);
        // The permanent notification must be the service's foreground notification, posted under
        // id 1.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification permanent = shadowOf(service.get()).getLastForegroundNotification();
        // Every managed service held by the service manager must be running; the class name is the
        // failure message, so the one that did not start is named.
        for (ManagedService managed : ServiceManager.factory.getInstance(app).listeners) assertTrue(managed.getClass().getName(), managed.isStarted());
        // A second start request runs the start-up once only.
        int startups = AppPreferences.getInt(app, AppPreferences.startupCount);
        // Start id 2 stands for a second startService call while the service is already running.
        service.startCommand(0, 2);
        // The cast keeps assertEquals on its numeric overload.
        assertEquals(startups, (int) AppPreferences.getInt(app, AppPreferences.startupCount));

        // The notification's exit action closes the app.
        permanent.actions[0].actionIntent.send();
        // The exit handling is posted to the main looper, so the looper is idled before checking
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
        // The service must have stopped itself rather than having been stopped by the test.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The controller does not run onDestroy after stopSelf, so the test destroys the service
        // itself, which clears the static flag checked next.
        service.destroy();
        // With the flag cleared, the next start repeats the full initialization rather than
        // skipping it.
        assertFalse(TalririxBaseService.initialized);
        // The same managed services as before must all be stopped now.
        for (ManagedService managed : ServiceManager.factory.getInstance(app).listeners) assertFalse(managed.getClass().getName(), managed.isStarted());

        // Opened again in the same process, every managed service starts again (a phone always has a battery state).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Collects the logback events of the logger named "log" during the restart; any message
        // containing "didn't start" fails the check below.
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("log")).addAppender(log);
        // A second start in the same process, after the first was destroyed.
        service = startCoreService();
        for (ILoggingEvent event : log.list) assertFalse(event.getFormattedMessage(), event.getFormattedMessage().contains("didn't start"));
        // Started again, an auto-close notification goes away when tapped.
        Notification closed = NotificationFactory.autoCloseNotification(app, TripMode.IDLE, "");
        // Shown through the alert service, which the restarted core service runs.
        ReportAlertServiceImpl.getInstance(app).showNotification(closed);
        // Sending the content intent does what tapping the notification would.
        closed.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(29090));
        // Destroyed, so that no running core service is left for later tests.
        service.destroy();
    }

    @Test
    public void everyHundredthLaunchSchedulesAnAlarmThatPostsTheAccountNotification() throws Exception {
        // Starting the counter at 99 makes this launch the hundredth; the wait loop below ends
        // once the counter reads 100.
        AppPreferences.setInt(app, AppPreferences.accountNotificationCount, 99);
        LocalServer.start();
        // setup runs create, start, post-create, resume and visible, as a launch from the home
        // screen would.
        ActivityController<LauncherActivity_> launcher = Robolectric.buildActivity(LauncherActivity_.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppStart run = new AppStart();
        // The splash screen waits its minimum time on the wall clock.
        for (int i = 0; i < 50 && AppPreferences.getInt(app, AppPreferences.accountNotificationCount) != 100; i++) {
            run.awaitActivity();
            Thread.sleep(100);
        }
        // Scheduled alarms are read from the shadow of the activity's alarm manager.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) launcher.get().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm account = null;
        // The account alarm is told apart by the notification id carried in its pending intent's
        // saved intent; getIntExtra falls back to 0 when the extra is missing, which never
        // matches.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("extra_notification_id", 0) == 45678) account = alarm;
        }
        assertNotNull(account);
        // Trigger times are in elapsed-realtime terms, so the alarm must be set more than 11 hours
        // after now.
        assertTrue(account.getTriggerAtMs() - SystemClock.elapsedRealtime() > TimeUnit.HOURS.toMillis(11));

        // The alarm fires while the app is in the background.
        launcher.pause().stop();
        // One second of looper time lets the app's move to the background settle first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The alarm's pending intent is sent directly, as the alarm manager would at trigger time.
        account.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(45678);
        // The expected text is the account message formatted with the app name.
        assertEquals(app.getString(R.string.account_message, app.getString(R.string.app_name)),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // An explicit broadcast to the scheduled-notification receiver with the cancel action and
        // the same id as the alarm.
        app.sendBroadcast(new Intent(app, ScheduledNotificationBroadcastReceiver.class)
                .setAction("action_cancel_notification").putExtra("extra_notification_id", 45678));
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelled, so no notification remains under that id.
        assertNull(shadowOf(notifications).getNotification(45678));
    }

    @Test
    public void drivingDetectedByMotionAutoStartStartsTheAppOnceTheDeviceIsSureEnoughItIsInAVehicle() throws Exception {
        // Fine location is granted so the detection may listen to GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Enabled so that the detection's GPS listening receives the simulated fixes.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppPreferences.setBoolean(app, AppPreferences.motionAutoStart, true);
        // Robolectric only records the start request, so the test builds the service from the
        // intent that startDetection sent.
        AutoStartManager.startDetection(app);
        ServiceController<AutoStartDetectionService> detection = Robolectric.buildService(AutoStartDetectionService.class,
                nextStartedService(AutoStartDetectionService.class, null)).create().startCommand(0, 1);
        // A GPS fix at the current wall-clock time.
        Location moving = fix(52.0116, 4.7105);
        // 10 m/s is 36 km/h.
        moving.setSpeed(10f);
        try {
            // "In vehicle" at 40% is below the default sensitivity (55): GPS stays off, so a fast fix starts nothing.
            SnapshotClient.reported = new ActivityRecognitionResult(List.of(new DetectedActivity(DetectedActivity.IN_VEHICLE, 40)));
            // 21 s of looper time lets the scheduled check read the 40% result before the fix
            // arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            locations.simulateLocation(moving);
            shadowOf(Looper.getMainLooper()).idle();
            // No activity was started, so the fast fix alone was ignored.
            assertNull(shadowOf(app).getNextStartedActivity());

            // At 80% the next check turns GPS on, and a fix of 36 km/h starts the app.
            SnapshotClient.reported = new ActivityRecognitionResult(List.of(new DetectedActivity(DetectedActivity.IN_VEHICLE, 80)));
            // 11 s more lets the next check read the 80% result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The same Location object is sent again, so its time is moved 2 s ahead to make it
            // newer than the first fix.
            moving.setTime(System.currentTimeMillis() + 2000);
            locations.simulateLocation(moving);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity pops the queue, so this is the first activity started since
            // the check above.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(LauncherActivity_.class.getName(), started.getComponent().getClassName());
        } finally {
            // The reported result is static and shared, so it is reset to unknown at 100% even
            // when an assertion fails, and later tests never see a vehicle.
            SnapshotClient.reported = new ActivityRecognitionResult(List.of(new DetectedActivity(DetectedActivity.UNKNOWN, 100)));
            // Destroyed in the finally block as well, so the detection service does not outlive a
            // failed test.
            detection.destroy();
        }
    }

    @Test
    public void pairedCarConnectingStartsTheAppUnlessPausedFromTheNotification() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        AppPreferences.setBoolean(app, AppPreferences.bluetoothAutostartActiveService, true);
        // Pairs are stored as JSON mapping a device address to a name; this address is the one the
        // car below connects from.
        AppPreferences.setString(app, AppPreferences.bluetoothPairs, "{\"00:11:22:33:44:55\":\"Car\"}");
        // Closing the app restarts the detection.
        startCoreService().destroy();
        // Taken from the started-service queue, where closing the core service left the detection
        // start request.
        Intent detectionIntent = nextStartedService(AutoStartDetectionService.class, null);
        ServiceController<AutoStartDetectionService> detection =
                Robolectric.buildService(AutoStartDetectionService.class, detectionIntent).create().startCommand(0, 1);
        // The detection runs in the foreground under id 1337; the notification is looked up by
        // that id below.
        assertEquals(1337, shadowOf(detection.get()).getLastForegroundNotificationId());

        // Paused from the notification: the car connecting starts nothing.
        Notification running = shadowOf(notifications).getNotification(1337);
        // Sending the first action of the running notification pauses the detection.
        running.actions[0].actionIntent.send();
        // A remote device with the same address as the stored pair.
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // An ACL-connected broadcast for that device, as the platform sends when the car connects.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        // 21 s of looper time gives any delayed start its chance, so the null below means nothing
        // started, not just "not yet".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Resumed, the next detection run starts the app.
        shadowOf(notifications).getNotification(1337).actions[0].actionIntent.send();
        // The resume handling is posted, so the looper is idled before the service is replaced.
        shadowOf(Looper.getMainLooper()).idle();
        // The paused service is destroyed and detection is requested afresh, so the next
        // connection is handled by a new run with start id 2.
        detection.destroy();
        AutoStartManager.startDetection(app);
        detection = Robolectric.buildService(AutoStartDetectionService.class, nextStartedService(AutoStartDetectionService.class, null))
                .create().startCommand(0, 2);
        // The same connection broadcast as before, now with detection resumed.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The launcher is the activity that gets started.
        assertEquals(LauncherActivity_.class.getName(), started.getComponent().getClassName());
        // Destroyed, so the detection service does not outlive this test.
        detection.destroy();
    }

    /**
     * Pops started-service intents in order and drops those for other components or actions, so
     * each call consumes the queue up to and including the match; throws once the queue is empty.
     */
    private Intent nextStartedService(Class<?> type, String action) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Objects.equals lets a null action match only intents that carry no action.
            if (intent.getComponent().getClassName().equals(type.getName()) && Objects.equals(action, intent.getAction())) return intent;
        }
        // Every queued request has been consumed by this point, so a later call starts from an
        // empty queue.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void widgetAsksForHomeThenShowsTravelTimeToWork() throws Exception {
        // Started first, as the widget's route lookup runs against it.
        LocalServer.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two instances of the same provider with the widget's layout; the second checks that an
        // update reaches every placed id.
        int id = widgets.createWidget(RoutePlannerWidget.class, R.layout.route_planner_widget);
        int second = widgets.createWidget(RoutePlannerWidget.class, R.layout.route_planner_widget);
        TextView button = widgets.getViewFor(id).findViewById(R.id.btn_widget);
        // With no home stored, the button asks for one.
        assertEquals(app.getString(R.string.add_home), button.getText().toString());
        button.performClick();
        // The click starts an activity with the add-home action.
        assertEquals("addHome", shadowOf(app).getNextStartedActivity().getAction());

        // Home and work stored through the AppStart helper before the update.
        AppStart.destination(app, DestinationType.HOME, 52.0650, 4.3800);
        AppStart.destination(app, DestinationType.WORK, 52.0820, 5.0800);
        // The current location is 0.001° from home on both axes, roughly 130 m away.
        LocationState.setLocation(fix(52.0660, 4.3810));
        // An explicit update broadcast to the provider, as the system sends for placed widgets.
        app.sendBroadcast(new Intent(app, RoutePlannerWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // The route is computed off the main thread, so the test waits until the button text
        // changes.
        await(() -> app.getString(R.string.common_to_work).equals(
                ((TextView) widgets.getViewFor(id).findViewById(R.id.btn_widget)).getText().toString()));
        View widget = widgets.getViewFor(id);
        assertEquals(app.getString(R.string.common_to_work), ((TextView) widget.findViewById(R.id.btn_widget)).getText().toString());
        // The travel time is shown as two digits, a colon and two digits, for example 00:25.
        assertTrue(((TextView) widget.findViewById(R.id.travelTime_value)).getText().toString().matches("\\d\\d:\\d\\d"));
        // A second placed widget shows the same route.
        await(() -> app.getString(R.string.common_to_work).equals(
                ((TextView) widgets.getViewFor(second).findViewById(R.id.btn_widget)).getText().toString()));
        assertEquals(app.getString(R.string.common_to_work), ((TextView) widgets.getViewFor(second).findViewById(R.id.btn_widget)).getText().toString());
        // Tapped now, it starts the route to work.
        widget.findViewById(R.id.btn_widget).performClick();
        // Click handling may post work, so the looper is idled before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("startRoute", route.getAction());
        // The destination extra names the route's target as "work".
        assertEquals("work", route.getStringExtra("destination"));
    }

    /**
     * A GPS-provider fix stamped with the current wall-clock time; callers set speed or move the
     * time themselves.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void foregroundAndBackgroundSpellsAreTimedForAnalyticsUntilTheAppCloses() throws Exception {
        ServiceController<TalririxBaseService_> service = startCoreService();
        // Logs are cleared, so only the analytics events after start-up count.
        ShadowLog.clear();
        // The screen in the foreground starts the foreground spell.
        ActivityController<TripRegistrationHistoryActivity> screen = Robolectric.buildActivity(TripRegistrationHistoryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pausing the screen sends the app to the background and starts the background spell.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Destroying the core service closes the app, which ends the session.
        service.destroy();
        List<String> logged = new ArrayList<>();
        // The regex cuts each message at the first " {" or " after", dropping parameters and
        // durations: "timed event app - foreground {...}" becomes "timed event app - foreground",
        // so messages compare as fixed text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) logged.add(item.msg.replaceAll(" (\\{|after).*", ""));
        int foreground = logged.indexOf("timed event app - foreground");
        // The background event must follow the foreground one.
        assertTrue(logged.toString(), foreground >= 0 && logged.indexOf("timed event app - background") > foreground);
        // lastIndexOf is used, so a session end from the earlier start-up can't pass the check;
        // only one logged after the foreground event counts.
        assertTrue(logged.toString(), logged.lastIndexOf("session ended") > foreground);
    }

    @Test
    public void overlayShowsWhileTheAppIsInTheBackground() throws Exception {
        // The overlay setting is on before the core service starts, so the service reads it at
        // start.
        AppPreferences.setBoolean(app, AppPreferences.showOverlay, true);
        ServiceController<TalririxBaseService_> service = startCoreService();
        ActivityController<TripRegistrationHistoryActivity> screen = Robolectric.buildActivity(TripRegistrationHistoryActivity.class).setup();
        // Pausing the screen sends the app to the background, and the second of looper time lets
        // the core service request the overlay.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The overlay is only recorded as a start request with the show action, so it is built
        // from that intent.
        Intent show = nextStartedService(OverlayStandOutWindow.class, StandOutWindow.ACTION_SHOW);
        ServiceController<OverlayStandOutWindow> overlay = Robolectric.buildService(OverlayStandOutWindow.class, show).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The activity's own window and the overlay.
        assertEquals(2, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());

        // Back in the foreground, the core service requests the close-all action.
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The close-all request is delivered to the same overlay service with start id 2.
        overlay.withIntent(nextStartedService(OverlayStandOutWindow.class, StandOutWindow.ACTION_CLOSE_ALL)).startCommand(0, 2);
        // Only the activity's window is left once the overlay is closed.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        service.destroy();
    }

    @Test
    public void overlayTappedOpensItsMenuWhoseOpenAppItemBringsBackTheMainScreen() throws Exception {
        AppPreferences.setBoolean(app, AppPreferences.showOverlay, true);
        // The overlay setting must already be on when the core service starts.
        ServiceController<TalririxBaseService_> service = startCoreService();
        ActivityController<TripRegistrationHistoryActivity> screen = Robolectric.buildActivity(TripRegistrationHistoryActivity.class).setup();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServiceController<OverlayStandOutWindow> overlay = Robolectric.buildService(OverlayStandOutWindow.class,
                nextStartedService(OverlayStandOutWindow.class, StandOutWindow.ACTION_SHOW)).create().startCommand(0, 1);
        // The overlay's window under the default id holds the floating speed view.
        View window = overlay.get().getWindow(StandOutWindow.DEFAULT_ID);

        // A single tap on the floating speed view.
        long now = SystemClock.uptimeMillis();
        View speed = window.findViewById(R.id.overlay);
        // Down and up at the same point, 50 ms apart, so the view reads a single tap.
        speed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The tap handling is posted, so the looper is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the tap opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof OverlayMenuDialog);
        assertTrue(menu.isShowing());

        menu.findViewById(R.id.overlayOpenAppButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The open-app item closes the menu.
        assertFalse(menu.isShowing());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), open.getComponent().getClassName());
        // Both services are destroyed, so nothing is left running for later tests.
        overlay.destroy();
        service.destroy();
    }

    @Test
    public void socialMediaBlockerRemovesMessengerNotificationsUnlessExcepted() throws Exception {
        // Only created, not bound; the test calls the listener callbacks itself.
        ServiceController<SocialMediaBlockerService> blocker = Robolectric.buildService(SocialMediaBlockerService.class).create();
        ShadowNotificationListenerService listener = shadowOf(blocker.get());
        // Blocking is switched on, and the looper is idled so that the change takes effect before
        // any notification arrives.
        SocialMediaBlockers.enableBlocker(app);
        shadowOf(Looper.getMainLooper()).idle();

        // posted adds each notification to the shadow's active list first; onNotificationPosted
        // then decides whether to remove it.
        StatusBarNotification whatsapp = posted(listener, "com.whatsapp", 1);
        StatusBarNotification other = posted(listener, "com.example.mail", 2);
        blocker.get().onNotificationPosted(whatsapp);
        blocker.get().onNotificationPosted(other);
        // Only the other app's key is left; the messenger notification was removed.
        assertEquals(List.of(other.getKey()), keys(blocker.get()));

        // A per-package exception key, with false as its default, set to true for this package.
        AppPreferences.setBoolean(app, new KeyedValue<>("SMB_EXCEPTION_PREFS_com.whatsapp", false), true);
        StatusBarNotification excepted = posted(listener, "com.whatsapp", 3);
        blocker.get().onNotificationPosted(excepted);
        // Two remain: the other app's notification and the excepted one.
        assertEquals(2, keys(blocker.get()).size());

        // With blocking off, nothing is removed, so the count rises to 3.
        SocialMediaBlockers.disableBlocker(app);
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification instagram = posted(listener, "com.instagram.android", 4);
        blocker.get().onNotificationPosted(instagram);
        assertEquals(3, keys(blocker.get()).size());
        // Destroyed, so the listener service does not outlive this test.
        blocker.destroy();
    }

    private StatusBarNotification posted(ShadowNotificationListenerService listener, String packageName, int id) {
        // A minimal notification on the "chat" channel, told apart by its title.
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("message " + id).build();
        // The key is derived from the package, id, null tag and user, so the ids 1 to 4 give
        // distinct keys.
        StatusBarNotification posted = new StatusBarNotification(packageName, packageName, id, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
        // Registered as active, so that removing it is visible through getActiveNotifications.
        listener.addActiveNotification(posted);
        return posted;
    }

    /**
     * Returns the keys of the currently active notifications, in the order the listener reports
     * them.
     */
    private static List<String> keys(SocialMediaBlockerService listener) {
        List<String> keys = new ArrayList<>();
        for (StatusBarNotification notification : listener.getActiveNotifications()) keys.add(notification.getKey());
        return keys;
    }

    @Test
    public void powerConnectionLogsTheChargerState() {
        // The sticky battery status is set before each power broadcast, so a receiver reading it
        // sees the matching charger state.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // setPackage restricts delivery to the app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        // Trimmed the same way as in the foreground test, so durations and parameters drop off.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) logged.add(item.msg.replaceAll(" (\\{|after).*", ""));
        // Connecting starts the connected spell, and disconnecting ends it and starts the
        // not-connected one.
        assertTrue(logged.toString(), logged.containsAll(List.of("timed event app - charger - connected",
                "timed event app - charger - connected ended", "timed event app - charger - not connected")));
    }
}
