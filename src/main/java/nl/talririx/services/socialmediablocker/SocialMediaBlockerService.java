/*
 * Notification listener whose blocking flag is switched by a broadcast receiver that lives as long
 * as the service. When blocking turns on, every notification already shown is passed through
 * onNotificationPosted, so one package test clears both existing and new notifications. The static
 * running flag reports whether an instance is between onCreate and onDestroy.
 */
package nl.talririx.services.socialmediablocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.List;

import nl.talririx.managers.notification.SocialMediaBlockers;

/**
 * Notification listener that removes notifications of social media apps while the blocker is on.
 * SocialMediaBlockers switches it with the "COMMAND" extra of the package's NOTIFICATION_LISTENER
 * broadcast: 1 enables, 2 disables. A package with an exception set is left alone.
 */
public class SocialMediaBlockerService extends NotificationListenerService {

    /**
     * The fixed package names isBlocked checks; a package outside this list is never cancelled,
     * whatever its exception setting.
     */
    private static final List<String> SOCIAL_MEDIA_PACKAGES = Arrays.asList(
            "com.facebook.katana", "com.facebook.orca", "com.whatsapp", "com.instagram.android",
            "com.twitter.android", "com.snapchat.android", "org.telegram.messenger", "com.linkedin.android");

    private static boolean running;

    /**
     * Per instance and starts false, so a freshly created service blocks nothing until a command
     * of 1 arrives.
     */
    private boolean blocking;

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without COMMAND reads as 0 and changes nothing, as does any value other
            // than 1 or 2.
            int command = intent.getIntExtra("COMMAND", 0);
            if (command == 1) {
                blocking = true;
                cancelPostedNotifications();
            } else if (command == 2) {
                blocking = false;
            }
        }
    };

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Registered here and unregistered in onDestroy, so commands are handled only while the
        // service exists.
        registerReceiver(commandReceiver, new IntentFilter(getPackageName() + ".NOTIFICATION_LISTENER"));
    }

    @Override
    public void onDestroy() {
        running = false;
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        if (blocking && isBlocked(notification.getPackageName())) {
            cancelNotification(notification.getKey());
        }
    }

    private void cancelPostedNotifications() {
        try {
            StatusBarNotification[] posted = getActiveNotifications();
            if (posted != null) {
                for (StatusBarNotification notification : posted) {
                    onNotificationPosted(notification);
                }
            }
        } catch (SecurityException e) {
            // Not connected as a listener yet: later notifications are still handled.
        }
    }

    private boolean isBlocked(String packageName) {
        return SOCIAL_MEDIA_PACKAGES.contains(packageName) && !SocialMediaBlockers.isExceptionEnabled(this, packageName);
    }
}
