/*
 * Handles scheduled notification broadcasts: the schedule action posts a system notification built
 * from intent extras when TalririxApplication.isAppEnabled is true, and otherwise either logs a
 * background warning or shows an in-app dialog for two specific ids. The cancel action is passed
 * on to NotificationScheduler.cancelNotification. showNotification can add a close action whose
 * broadcast comes back to this same receiver with the cancel action and the notification id. The
 * helpers in the companion object are static, so other code can call them directly with a context
 * and a prepared intent.
 */
package nl.talririx.receivers.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import be.landeto.touringmobilis.R
import nl.talririx.TalririxApplication
import nl.talririx.controllers.dialogs.information.InformationDialog
import nl.talririx.fmcore.extensions.LetBothKt.letBoth
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.logging.ReportLogger
import nl.talririx.notifications.NotificationScheduler

class ScheduledNotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        letBoth(context, intent) { context, intent ->
            val onlyShowInBackground =
                intent.getBooleanExtra("extra_only_show_in_background", true)

            // A missing id gives -1, which matches neither dialog id.
            val notificationId = intent.getIntExtra("extra_notification_id", -1)
            // A broadcast with no action leaves the block without doing anything, and unknown
            // actions fall through the when.
            when (intent.action ?: return@letBoth) {
                "action_schedule_notification" -> {
                    if (!TalririxApplication.isAppEnabled) {
                        if (onlyShowInBackground) {
                            ReportLogger.logBackgroundWarning()
                        }
                        // Notification ids 44567 and 44568 are shown as a dialog instead
                        else if (notificationId == 44567 || notificationId == 44568) {
                            showWatchOutDialog(
                                context,
                                intent
                            )
                        }
                    } else {
                        showNotification(context, intent)
                    }
                }
                "action_cancel_notification" -> {
                    NotificationScheduler.cancelNotification(context, intent)
                }
            }
        }
    }

    companion object {
        /**
         * Request code for every close-action PendingIntent. Those intents share this code,
         * component and action, so FLAG_CANCEL_CURRENT replaces the earlier one each time a new
         * close action is built.
         */
        private const val cancelActionId = 777

        @JvmStatic
        fun showWatchOutDialog(context: Context, intent: Intent) {
            val notificationDescription =
                intent.getStringExtra("extra_notification_description")
            // Requires TalririxApplication.currentActivity to be non-null, since the cast
            // throws otherwise. The dialog uses that activity, not the receiver's context.
            InformationDialog(
                TalririxApplication.currentActivity as Context,
                context.getString(R.string.alert_watch_out),
                notificationDescription!!,
                R.string.action_ok
            ).show()
        }

        @JvmStatic
        fun showNotification(context: Context, intent: Intent) {
            val notificationId = intent.getIntExtra("extra_notification_id", -1)
            val notificationChannelId =
                intent.getStringExtra("extra_notification_channel_id")
            val notificationTitle = intent.getStringExtra("extra_notification_title")
            val notificationDescription =
                intent.getStringExtra("extra_notification_description")
            val notificationIconResource =
                intent.getIntExtra("extra_notification_icon_resource", -1)
            val pendingIntent =
                intent.getParcelableExtra<PendingIntent>("extra_notification_pending_intent")
            val shouldShowClosingAction =
                intent.getBooleanExtra("extra_action", false)

            // The same pendingIntent is used both for the open-app action and for tapping the
            // notification body, and setAutoCancel removes the notification on that tap.
            val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(
                context,
                notificationChannelId!!
            )
                .setSmallIcon(notificationIconResource)
                .setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primaryColor
                    )
                )
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(notificationTitle)
                .setContentText(notificationDescription)
                .addAction(
                    0,
                    context.getString(R.string.action_open_app),
                    pendingIntent
                )
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(notificationDescription)
                )
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            if (shouldShowClosingAction) {
                val cancelIntent = Intent(
                    context,
                    ScheduledNotificationBroadcastReceiver::class.java
                )
                // The action routes the broadcast to the cancel branch of onReceive, and the id
                // added below tells that branch which notification it concerns.
                cancelIntent.action = "action_cancel_notification"
                cancelIntent.putExtra(
                    "extra_action",
                    "action_cancel_notification"
                )
                cancelIntent.putExtra("extra_notification_id", notificationId)

                val deleteIntent = PendingIntent.getBroadcast(
                    context,
                    cancelActionId,
                    cancelIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                mBuilder.addAction(
                    R.drawable.ic_action_cancel,
                    context.getString(R.string.action_close),
                    deleteIntent
                )
            }

            val notification = mBuilder.build()
            val notificationIntId = intent.getIntExtra("extra_notification_id", -1)

            // For this id an analytics event is logged and
            // NotificationScheduler.showMauNotification runs before this notification is posted.
            if (notificationIntId == 23456) {
                logEvent("Mau - showed")
                NotificationScheduler.showMauNotification(context)
            }

            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
            // Cancelling first removes any notification already shown with this id, so notify
            // posts a new one instead of updating the old one in place.
            notificationManager.cancel(notificationIntId)
            notificationManager.notify(notificationIntId, notification)
        }
    }
}
