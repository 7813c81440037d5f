/*
 * Schedules local notifications by setting AlarmManager alarms that later deliver a broadcast to
 * ScheduledNotificationBroadcastReceiver. The broadcast's extras carry the title, text, channel,
 * icon and the PendingIntent to open on tap. Each public method builds its message and tap intent,
 * then computes a delay in milliseconds from now. It passes these through the private
 * scheduleNotification, which arms the alarm on the elapsed-realtime clock. The notification id
 * doubles as the broadcast request code, so scheduling again under the same id replaces the
 * earlier alarm. Scheduling state that must outlive a call, the MAU target time and the parking
 * reminder interval, lives in AppPreferences.
 */
package nl.talririx.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.NotificationManagerCompat
import be.landeto.touringmobilis.R
import java.util.Calendar
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import nl.talririx.controllers.activities.launcher.LauncherActivity_
import nl.talririx.controllers.activities.webview.WebviewActivity_
import nl.talririx.extensions.CalendarKt.addMonths
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt
import nl.talririx.managers.locale.LocaleHelper
import nl.talririx.receivers.notification.ScheduledNotificationBroadcastReceiver
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.util.AppPreferences
import nl.talririx.licenseplate.LicensePlates
import nl.talririx.logging.ReportLogger
import org.joda.time.DateTime
import org.joda.time.Period

object NotificationScheduler {

  /**
   * Arms a wakeup alarm that fires the receiver broadcast after delay ms, once or every
   * repeatDelay ms, and returns the broadcast PendingIntent so callers can pass it to cancelAlarm.
   */
  private fun scheduleNotification(context: Context,
                                   id: Int,
                                   title: String,
                                   description: String,
                                   channelId: String,
                                   notificationPendingIntent: PendingIntent,
                                   delay: Long,
                                   onlyShowInBackground: Boolean,
                                   @DrawableRes iconResource: Int,
                                   exact: Boolean = false,
                                   repeatDelay: Long = -1): PendingIntent {

    ReportLogger.getLogger().info("Notification scheduled: " + id + " " + title + " " + delay + " " + description)
    val intent = Intent(context, ScheduledNotificationBroadcastReceiver::class.java)
    intent.action = "action_schedule_notification"
    intent.putExtra("extra_notification_title", title)
    intent.putExtra("extra_notification_description", description)
    intent.putExtra("extra_notification_id", id)
    intent.putExtra("extra_notification_pending_intent", notificationPendingIntent)
    intent.putExtra("extra_only_show_in_background", onlyShowInBackground)
    intent.putExtra("extra_action", false)
    intent.putExtra("extra_notification_channel_id", channelId)
    intent.putExtra("extra_notification_icon_resource", iconResource)
    // The request code is the notification id and FLAG_UPDATE_CURRENT rewrites the extras. A
    // second call with the same id therefore reuses one PendingIntent carrying the newest title
    // and text.
    val pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Clears any alarm still pending for this id before arming a new one, so only the latest
    // schedule survives.
    alarmManager.cancel(pendingIntent)
    // The default repeatDelay of -1 means one-shot. Any value of zero or more selects
    // setRepeating.
    if (repeatDelay < 0) {
      if (exact) {
        // Times are relative to elapsedRealtime, so changes to the wall clock or time zone do not
        // move the alarm. A negative delay puts the trigger in the past, and AlarmManager fires
        // such alarms right away.
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent)
      } else {
        // Inexact variant: the system may defer or batch the delivery.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent)
      }
    } else {
      //Only repeat after the first notification have been shown
      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, repeatDelay, pendingIntent)
    }
    return pendingIntent
  }

  //region Public methods

  fun cancelNotification(context: Context, intent: Intent) {
    // A missing extra gives -1, which matches no id used in this object.
    val notificationId = intent.getIntExtra("extra_notification_id", -1)
    val notificationManager = NotificationManagerCompat.from(context)
    notificationManager.cancel(notificationId)
  }

  @JvmStatic
  fun showLbaNotification(context: Context, lbaCoordinate: LbaCoordinateExt) {
    // Without a parent LBA there is nothing to show, so no timestamps are saved and nothing is
    // scheduled.
    val lbaExt = lbaCoordinate.parentLba ?: return
    // Priority 1 titles the notification with the app name. Any other priority uses the
    // advertisement label.
    @StringRes val titleText = if (lbaExt.priority == 1) R.string.app_name else R.string.common_advertisement
    val zoneUrl = lbaExt.zone
    val additionalInfo = lbaExt.street
    val contentText: String
    val notificationId = 12345
    // Both timestamps are written before scheduling, so they record the attempt even if the alarm
    // is later cancelled.
    lbaExt.saveTimestamp(context, System.currentTimeMillis())
    AppPreferences.setLong(context, AppPreferences.lastLbaNotificationShown, System.currentTimeMillis())
    val fullCoordinates = lbaCoordinate.latitude.toString() + "," + lbaCoordinate.longitude
    // The street wins when present; otherwise the text is built as "<lba title> - <coordinate
    // title>".
    contentText = if (additionalInfo.isNullOrEmpty()) {
      lbaExt.title + " - " + lbaCoordinate.title
    } else {
      additionalInfo
    }
    // An enabled LBA opens the zone URL through ACTION_VIEW. Otherwise it opens the in-app web
    // view with tracking details and the "achtergrond" source.
    val lbaNotificationIntent = PendingIntent.getActivity(context, notificationId,
        if (lbaExt.isEnabled) {
          Intent(Intent.ACTION_VIEW, Uri.parse(zoneUrl))
        } else {
          WebviewActivity_.createIntent(context, zoneUrl, lbaExt.title, lbaCoordinate.title, lbaExt.key, lbaExt.label,
              lbaCoordinate.reportId, fullCoordinates, lbaExt.priority, "achtergrond", true)
        }, Intent.FLAG_ACTIVITY_NEW_TASK)
    // A delay of 0 with exact = true shows the notification as soon as the alarm service delivers
    // it.
    scheduleNotification(context,
        notificationId,
        context.getString(titleText),
        contentText,
        "FMCore-Alerts",
        lbaNotificationIntent,
        0,
        onlyShowInBackground = false,
        iconResource = R.drawable.ic_info,
        exact = true
    )
    NotificationSender.notifyUser(lbaExt.title, lbaCoordinate.title, lbaExt.key, lbaExt.label, lbaCoordinate.reportId, fullCoordinates, "achtergrond-shutdown")
  }

  fun showMauNotification(context: Context) {
    scheduleMauNotification(context, null)
  }

  /**
   * With null, a new target three months ahead is computed and stored. With a time, the delay is
   * measured against the stored target. Example: target 1,000,000 and timeInMillis 400,000 give
   * 600,000 ms; a time past the target gives 10 s.
   */
  fun scheduleMauNotification(context: Context, timeInMillis: Long?) {
    // Picks one of the three texts at random on each scheduling.
    val message = arrayOf(
        context.getString(R.string.mau_string),
        context.getString(R.string.mau_string_2),
        context.getString(R.string.mau_string_3)
    )[ThreadLocalRandom.current().nextInt(3)]
    val notificationIntent = PendingIntent.getActivity(context, 444, LauncherActivity_.builder(context).get(), 0)
    val delay: Long
    if (timeInMillis != null) {
      val timeScheduled = AppPreferences.getLong(context, AppPreferences.mauTimeScheduled)
      // Past the stored schedule: show shortly
      if (timeInMillis > timeScheduled) {
        delay = 10000
      } else {
        delay = abs(timeScheduled - timeInMillis)
      }
    } else {
      // The delay and the stored target come from separate clock reads, so they can differ by a
      // few milliseconds.
      delay = abs(addMonths(System.currentTimeMillis(), 3) - System.currentTimeMillis())
      AppPreferences.setLong(context, AppPreferences.mauTimeScheduled, addMonths(System.currentTimeMillis(), 3))
    }
    val title = context.getString(R.string.app_name)
    scheduleNotification(context,
        23456,
        title,
        message,
        "FMCore-Alerts",
        notificationIntent,
        delay,
        onlyShowInBackground = true,
        iconResource = R.drawable.permanent_notification_icon,
        exact = false
    )
  }

  /**
   * expiring = true fires 60 minutes before auto-stop under id 44567; false fires 30 minutes
   * before under id 44568. Example: auto-stop 14:00 with false fires at 13:30.
   */
  fun showParkingExpiringNotification(context: Context, parking4411Session: Parking4411Session, expiring: Boolean) {

    val notificationId = if (expiring) 44567 else 44568
    val minutesLeft: Int = if (expiring) 60 else 30

    val messageTemplate = LocaleHelper.wrapContext(context).getString(R.string.parking_session_expiring_notification)
    val message = String.format(messageTemplate, minutesLeft)
    // The request code comes from the current time truncated to Int, so successive calls usually
    // get separate tap intents instead of updating one.
    val notificationIntent = PendingIntent.getActivity(
      context,
      System.currentTimeMillis().toInt(),
      LauncherActivity_.builder(context).action("viewActiveParkingSession").get(),
      Intent.FLAG_ACTIVITY_NEW_TASK
    )
    val sessionTimeExpiring = DateTime(parking4411Session.details.timeAutoStop).minusMinutes(minutesLeft)
    // Negative when the warning time has already passed, which makes the alarm fire immediately.
    val delay = sessionTimeExpiring.millis - System.currentTimeMillis()
    val title = context.getString(R.string.app_name)
    scheduleNotification(context, notificationId, title, message, "Talririx-Parking", notificationIntent, delay, true, R.drawable.permanent_notification_icon, exact = true)
  }

  fun showParkingReminderNotification(context: Context, parking4411Session: Parking4411Session) {
    val notificationIntent = PendingIntent.getActivity(
      context,
      System.currentTimeMillis().toInt(),
      LauncherActivity_
        .builder(context)
        .action("viewActiveParkingSession")
        .get(),
      Intent.FLAG_ACTIVITY_NEW_TASK)
    // Interval in minutes; an interval of 0 would make the modulo below throw ArithmeticException.
    val minuteInterval = AppPreferences.getLong(context, AppPreferences.parkingActiveSessionNotificationInterval)
    val period = Period(DateTime(parking4411Session.timeStart), DateTime())
    // Period.minutes is only the minutes field (0–59) after hours and larger units are split off,
    // not the total elapsed minutes.
    val minutesPassed = period.minutes
    // First reminder at the next interval boundary since the session start, then every interval
    var minutesUntilNextNotification = minuteInterval - minutesPassed % minuteInterval
    // Landing exactly on a boundary would mean a delay of 0, so the reminder waits a full interval
    // instead.
    if (minutesUntilNextNotification == 0L) {
      minutesUntilNextNotification += minuteInterval
    }
    val contextWrapper = LocaleHelper.wrapContext(context)
    val title = context.getString(R.string.app_name)
    val message = contextWrapper.getString(R.string.parking_4411_reminder_notification_text, parking4411Session.details.locationCode, LicensePlates.formatLicensePlate(parking4411Session.details.licensePlate))
    // Repeats every interval under id 34567 until that alarm is cancelled or replaced.
    scheduleNotification(context, 34567, title, message, "Talririx-Parking", notificationIntent, TimeUnit.MINUTES.toMillis(minutesUntilNextNotification), true, R.drawable.permanent_notification_icon, false, TimeUnit.MINUTES.toMillis(minuteInterval))
  }

  /**
   * Fires when the remaining session duration has elapsed.
   */
  fun showParkingExpiredNotification(context: Context, parking4411Session: Parking4411Session) {
    val notificationId = 44569
    val notificationIntent = PendingIntent.getActivity(
      context,
      notificationId,
      LauncherActivity_.builder(context).get(),
      Intent.FLAG_ACTIVITY_NEW_TASK
    )
    val delay = parking4411Session.durationLeft.millis
    val message = context.getString(R.string.parking_session_expired)

    val title = context.getString(R.string.app_name)
    // Scheduled under id 34567, the same id as the repeating reminder, so this one-shot alarm
    // replaces a pending reminder. The tap intent uses request code 44569.
    scheduleNotification(context, 34567, title, message, "Talririx-Parking", notificationIntent, delay, true, R.drawable.permanent_notification_icon, exact = false)
  }


  @JvmStatic
  fun showAccountNotification(context: Context, isPro: Boolean) {
    val notificationId = 45678
    val notificationIntent = PendingIntent.getActivity(context, 555, LauncherActivity_.builder(context)
        .get(), Intent.FLAG_ACTIVITY_NEW_TASK)
    val message: String
    // Pro users get one of two texts at random; others get the account message with the app name
    // filled in.
    if (isPro) {
      message = arrayOf(
          context.getString(R.string.pro_account_text),
          context.getString(R.string.pro_account2_text)
      )[ThreadLocalRandom.current().nextInt(2)]
    } else {
      message = context.getString(R.string.account_message, context.getString(R.string.app_name))
    }
    // Targets 11:50 tomorrow, keeping the current seconds and milliseconds. Example: a call at
    // 20:15:30 fires at 11:50:30 next day, about 15h35m later.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()
    calendar.add(Calendar.DAY_OF_YEAR, 1)
    calendar.set(Calendar.HOUR_OF_DAY, 11)
    calendar.set(Calendar.MINUTE, 50)
    val delay = abs(calendar.timeInMillis - System.currentTimeMillis())
    val title = context.getString(R.string.app_name)
    scheduleNotification(context, notificationId, title, message, "FMCore-Alerts", notificationIntent, delay, false, R.drawable.app_icon)
  }

  /**
   * Cancelling the PendingIntent as well stops it from being fired or reused after the alarm is
   * removed.
   */
  fun cancelAlarm(context: Context, pendingIntent: PendingIntent) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(pendingIntent)
    pendingIntent.cancel()
  }

  @JvmStatic
  fun cancelAllNotifications(context: Context) {
    val notificationManager = NotificationManagerCompat.from(context)
    notificationManager.cancel(12345)
    notificationManager.cancel(23456)
    notificationManager.cancel(34567)
    notificationManager.cancel(45678)
    notificationManager.cancel(44567)
    notificationManager.cancel(44568)
  }

  @JvmStatic
  fun rescheduleMauNotification(context: Context) {
    scheduleMauNotification(context, null)
  }

  //endregion

}
