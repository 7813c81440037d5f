/*
 * Builds and posts, or removes, a single system notification for an alert, whose tap opens
 * FlisterAlertActivity. sendNotification and cancelNotification share the fixed NOTIFICATION_ID,
 * so each new post replaces the one already showing and cancel removes whichever is displayed. The
 * title comes from the alert itself, the text from its distance, and the icon from its type.
 */
package nl.selvoto.flister.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat

import be.landeto.touringmobilis.R
import nl.selvoto.flister.model.IFlisterNotification
import nl.selvoto.flister.ui.FlisterAlertActivity

/**
 * Util for managing notification interactions
 */
object FlisterNotificationManagerUtils {

    /**
     * Shared by send and cancel; reusing one id keeps at most one alert notification from this
     * object on screen.
     */
    const val NOTIFICATION_ID = 213432

    @JvmStatic
    @JvmOverloads
    fun sendNotification(context: Context, notification: IFlisterNotification?, notificationChannelId: String, playSound: Boolean = false) {

        // A null alert posts nothing and leaves any existing notification in place.
        if (notification == null) return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIcon = FlisterNotificationUtils.getFlisterNotificationTypeIcon(notification.type)

        val intent = Intent(context, FlisterAlertActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val builder = NotificationCompat.Builder(context, notificationChannelId)
        builder.setSmallIcon(notificationIcon)
        builder.setContentTitle(notification.getNotificationTitle(context))
        // The distance is truncated toward zero by toInt before formatting, e.g. 149.9 is shown as
        // 149.
        builder.setContentText(context.resources.getString(R.string.flister_at_distance, "${notification.distance.toInt()}"))
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK))
        // A sound is attached only when requested; the overloads make false the default for Java
        // callers.
        if (playSound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }

        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    @JvmStatic
    fun cancelNotification(_context: Context) {
        val notificationManager = _context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
