/*
 * Restarts the app by scheduling the launcher activity through AlarmManager, broadcasting the
 * close-app intent and finishing the given activity, while a null activity does nothing.
 */
package nl.talririx.util

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import be.landeto.touringmobilis.R

import nl.talririx.controllers.activities.launcher.LauncherActivity_

object AppRestarter {

    @JvmStatic
    fun restartApp(activity: Activity?) {
        if (activity != null) {
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // FLAG_CANCEL_CURRENT replaces any pending intent already held under request code
            // 12345.
            val pendingIntent = PendingIntent.getActivity(activity, 12345, LauncherActivity_.builder(activity).get(), PendingIntent.FLAG_CANCEL_CURRENT)
            activity.sendBroadcast(Intent(activity.getString(R.string.intent_close_app)))
            // The launcher starts about 750 ms later, after the broadcast is sent and the activity
            // is finished.
            alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 750] = pendingIntent
            activity.finish()
        }
    }
}
