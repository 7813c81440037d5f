/*
 * Posts a system notification that opens the NavigationSystem activity as a launcher start when
 * tapped. setApplicationContext must be called before notify, because notify builds everything
 * from that stored static context.
 */
package mivono.android.navigationsystem;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class SystemNotificationHelper {
    private static Context applicationContext;

    public static void setApplicationContext(final Context applicationContext) {
        SystemNotificationHelper.applicationContext = applicationContext;
    }

    static {
        nativeInit();
    }

    /**
     * A non-null NavigationSystem instance is taken to mean the app is in the foreground, so the
     * notification is dropped unless allowInForeground is true.
     */
    public void notify(final String title, final String message, boolean allowInForeground) {
        Logger.LogI("Received notification: " + title + ", " + message);
        if (!allowInForeground && NavigationSystem.getInstance() != null) {
            Logger.LogI("Will not show the notification in foreground");
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        Intent launchIntent = new Intent(applicationContext, NavigationSystem.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and replaces
        // it with this one.
        PendingIntent intent = PendingIntent.getActivity(applicationContext, 0,
                launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(intent);

        NotificationManager notificationManager = (NotificationManager) applicationContext.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each notification replace the previous one instead of stacking.
        notificationManager.notify(1, builder.build());
    }

    private static native void nativeInit();
}
