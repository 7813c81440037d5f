/*
 * Returns a device identifier from the telephony service of the current activity when phone-state
 * permission is granted, and a random UUID otherwise.
 */
package nl.talririx.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager

import java.util.UUID

import nl.talririx.TalririxApplication

object DeviceIdProvider {

    @JvmStatic
    fun getDeviceId(): String {
        val currentActivity = TalririxApplication.currentActivity
        currentActivity?.let {
            val telephonyManager = currentActivity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ActivityCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return when {
                    // From API 26 the IMEI getter is used, and below that the older deviceId
                    // getter.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> telephonyManager.imei
                    else -> telephonyManager.deviceId
                }
            } else {
                // No permission yet: ask for it and fall back to a random id
                ActivityCompat.requestPermissions(currentActivity, arrayOf(Manifest.permission.READ_PHONE_STATE), 101)
            }
        }
        // Reached when there is no current activity or no permission. A new UUID is made on each
        // such call, so repeated calls return different values.
        return UUID.randomUUID().toString()
    }

}
