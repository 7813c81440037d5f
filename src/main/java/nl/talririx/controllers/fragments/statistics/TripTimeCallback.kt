/*
 * Keeps the trip time chronometer counting from a wall-clock start time and shows the elapsed time
 * as days, hours and minutes instead of the default format.
 */
package nl.talririx.controllers.fragments.statistics

import android.os.SystemClock
import android.widget.Chronometer
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeChronometer
import java.util.concurrent.TimeUnit
import rx.functions.Action1

// Trip time callback, keeps the trip time chronometer running from the given start time
class TripTimeCallback(private val fragment: StatisticsFragment) : Action1<Long> {

    override fun call(startTime: Long) {
        val tripTimeChrono = fragment.view!!.findViewById<NightmodeChronometer>(ViewIds.tripTimeChrono)
                // Stopping first lets each call replace the listener and base before ticking
                // resumes.
                tripTimeChrono.stop()
                // Each tick splits the elapsed time into whole units and drops the seconds. For
                // 90,061,000 ms this gives days 1, hours 1 and minutes 1, shown as one_day, x_hour
                // 1, x_min 1. Hours appear whenever days are shown, even when hours is 0.
                tripTimeChrono.onChronometerTickListener = Chronometer.OnChronometerTickListener {
                    val currentTime = SystemClock.elapsedRealtime()
                    val timeDiff = currentTime - tripTimeChrono.base
                    val days = TimeUnit.MILLISECONDS.toDays(timeDiff)
                    val hours = TimeUnit.MILLISECONDS.toHours(timeDiff - TimeUnit.DAYS.toMillis(days))
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff - TimeUnit.HOURS.toMillis(hours) - TimeUnit.DAYS.toMillis(days))
                    var timeDisplayString: String = ""
                    if (days > 0)
                        timeDisplayString = "" + (if (days == 1L) fragment.getString(R.string.one_day) else fragment.getString(R.string.x_days, days.toString())) + " "
                    if (days > 0 || hours > 0)
                        timeDisplayString += "" + fragment.getString(R.string.x_hour, hours.toString()) + " "
                    timeDisplayString += "" + fragment.getString(R.string.x_min, minutes.toString())
                    tripTimeChrono?.text = timeDisplayString
                }
                val currentTime = SystemClock.elapsedRealtime()
                // The base moves back by the time since startTime. A start 5 minutes ago gives
                // base = now - 300,000 and a first display of 5 minutes; abs counts a future start
                // the same way.
                tripTimeChrono.base = currentTime - Math.abs(System.currentTimeMillis() - startTime)
                tripTimeChrono.start()
    }

}
