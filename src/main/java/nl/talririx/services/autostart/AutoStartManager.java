/*
 * Starts and stops a detection service based on two stored autostart preferences and Play Services
 * availability, and builds the ongoing notification shown for it. startDetection returns early
 * when neither preference is on, stops the service when Play Services is missing, and otherwise
 * starts it once, choosing the foreground start call on Android O and later. createNotification
 * reads the service's paused state to pick a resume or pause action. updateNotification posts
 * under the fixed id 1337, which replaces any notification already shown with that id.
 */
package nl.talririx.services.autostart;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.PlayServicesChecker;
import nl.talririx.logging.ReportLogger;

public final class AutoStartManager {
    private AutoStartManager(){}

    /**
     * Public constructor whose byte argument is ignored; it only delegates to the private one.
     */
    public AutoStartManager(byte marker) {
        this();
    }

    public static void startDetection(Context context){
        Boolean autoStart = AppPreferences.getBoolean(context, AppPreferences.motionAutoStart);
        Boolean bluetoothServiceActive = AppPreferences.getBoolean(context, AppPreferences.bluetoothAutostartActiveService);

        // Detection starts when either preference is true; with both false nothing happens and an
        // already running service is left alone.
        if (!(autoStart || bluetoothServiceActive)) {
            return;
        }

        if (!PlayServicesChecker.isPlayServicesAvailable(context)) {
            // Without Play Services the service is stopped instead of started; stopDetection does
            // nothing when it is not running.
            stopDetection(context);
            return;
        }

        // Skips a second start request while the service reports itself as running.
        if (!AutoStartDetectionService.isRunning()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a background app must start the service this way, and the service
                // must then call startForeground soon after or the system stops it.
                context.startForegroundService(new Intent(context, AutoStartDetectionService.class));
            } else {
                context.startService(new Intent(context, AutoStartDetectionService.class));
            }
        }
    }

    public static void stopDetection(Context context){
        if(AutoStartDetectionService.isRunning()){
            Intent intent = new Intent(context,AutoStartDetectionService.class);
            context.stopService(intent);
        }
    }

    public static Notification createNotification(Context context) {
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(context, "Talririx-Autostart")
                        .setSmallIcon(R.drawable.permanent_notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setContentText(context.getString(R.string.autostart_notification))
                        .setColor(ContextCompat.getColor(context, R.color.permanent_notification_color));

        // The two actions use distinct request codes and broadcast intents whose actions come from
        // string resources; FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent so only
        // the newest one fires.
        if (AutoStartDetectionService.isPaused()) {
            // When the service is paused
            // Show resume button
            notification.addAction(R.drawable.ic_play_arrow, context.getString(R.string.action_resume), PendingIntent.getBroadcast(context, 1002, new Intent(context.getString(R.string.intent_enable_autostart)), PendingIntent.FLAG_CANCEL_CURRENT));
        } else {
            // When the service is running
            // Show pause button
            notification.addAction(R.drawable.ic_pause, context.getString(R.string.action_pause), PendingIntent.getBroadcast(context, 1003, new Intent(context.getString(R.string.intent_disable_autostart)), PendingIntent.FLAG_CANCEL_CURRENT));
        }

        Intent intent = LauncherActivity_.builder(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).get().putExtra("START_AUTOSTART", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1337,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setContentIntent(pendingIntent);

        Notification result = notification.build();
        // The ongoing flag stops the user from swiping the notification away, and auto-cancel
        // removes it when the content intent is tapped.
        result.flags |= (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT);
        return result;
    }

    /**
     * Prefixes each autostart log line with the service tag, so entries written from this class
     * carry the service's label.
     */
    static void logInfo(String message){
        ReportLogger.getAutostartLogger().info("[AutoStartDetectionService] "+message);
    }

    static void logError(String message){
        ReportLogger.getAutostartLogger().error("[AutoStartDetectionService] "+message);
    }

    public static final void updateNotification(Context context) {
        NotificationManagerCompat.from(context).notify(1337, createNotification(context));
    }
}
