/*
 * Records whether the device is on power as a pair of timed analytics events. On each broadcast it
 * reads the current battery status, ends the event for the opposite state and starts the event for
 * the present state, leaving only the current state's event running. logPowerState starts the
 * current state's event without ending either one.
 */
package nl.talririx.receivers.powerconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import nl.talririx.fmcore.analytics.AnalyticsKt;

public class PowerConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Are we charging / charged?
        // Check whether we are connected to a power source
        if(isCharging(context.getApplicationContext())){
            // Ending the opposite event first closes the previous period before the new one is
            // timed.
            AnalyticsKt.endTimedEvent("app - charger - not connected",null);
            AnalyticsKt.logTimedEvent("app - charger - connected",null);
        } else {
            AnalyticsKt.endTimedEvent("app - charger - connected",null);
            AnalyticsKt.logTimedEvent("app - charger - not connected",null);
        }
    }

    private static boolean isCharging(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast registers nothing and just
        // returns the last battery-changed intent.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, iFilter);

        // A missing status extra yields -1, which counts as not charging, while a full battery
        // counts as charging.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Only starts the event for the current state and ends neither event, unlike onReceive.
     */
    public static void logPowerState(Context context) {
        // Are we charging / charged?
        // Check whether we are connected to a power source
        if(isCharging(context.getApplicationContext())){
            AnalyticsKt.logTimedEvent("app - charger - connected",null);
        } else {
            AnalyticsKt.logTimedEvent("app - charger - not connected",null);
        }
    }
}
