package nl.selvoto.flister.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import java.util.UUID

import nl.selvoto.flister.model.IFlisterNotification
import nl.selvoto.flister.ui.FlisterAlertActivity

/**
 * Sdk utilities
 */
object FlisterUtils {

    /**
     * Generated once when this object is first initialized, so it differs each time the process
     * starts.
     */
    val flisterIdentifier: UUID = UUID.randomUUID()

    /**
     * Sends a notification.
     *
     * @param context Context of activity to create the notification with.
     * @param notification Notification, if null, the notification will not be shown.
     * @param playSound Whether to play a sound for the notification.
     */
    @JvmStatic
    fun showNotification(context: Context, notification: IFlisterNotification?, notificationChannel: String, playSound: Boolean = false) {
        // This method has no JvmOverloads, so Java callers must pass playSound.
        FlisterNotificationManagerUtils.sendNotification(context, notification, notificationChannel, playSound)
    }

    /**
     * Starts the Activity with the alert,
     *
     * @param activity Activity to create the notification with (used to create the screenshot), can be null, then we will not add a screenshot.
     * @param context Context of activity to create the notification with.
     * @param notification Notification, if null, the activity will not start.
     */
    @JvmStatic
    fun startFlisterAlertActivity(activity: Activity?, context: Context, notification: IFlisterNotification?) {

        if (notification == null) return

        val intent = Intent(context, FlisterAlertActivity::class.java)
        // Throws ClassCastException if the notification is not Parcelable.
        intent.putExtra("nl.selvoto.flister.EXTRA_FLISTER_NOTIFICATION", notification as Parcelable)
        // Take screenshot if possible
        if (activity != null) {
            // Taken before starting the alert, while the calling activity is still on screen.
            FlisterScreenshotUtils.takeScreenshot(activity)
            // Tells the alert activity whether a screenshot exists.
            intent.putExtra("nl.selvoto.flister.EXTRA_TOOK_SCREENSHOT", true)
            activity.startActivity(intent)
        } else {// If no activity passed, start intent as new screen
            intent.putExtra("nl.selvoto.flister.EXTRA_TOOK_SCREENSHOT", false)
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
