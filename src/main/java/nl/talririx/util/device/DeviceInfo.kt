/*
 * Builds a readable device name and an "SDK release" OS string from android.os.Build fields.
 */
package nl.talririx.util.device

import android.os.Build

object DeviceInfo {
    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // A case-insensitive prefix test avoids repeating the brand, e.g. manufacturer "samsung",
        // model "samsung X" gives "Samsung X".
        return if (model.lowercase().startsWith(manufacturer.lowercase())) {
            model.replaceFirstChar { it.uppercase() }
        } else {
            manufacturer.replaceFirstChar { it.uppercase() } + " " + model
        }
    }

    @JvmStatic
    fun getOsVersion(): String{
        return Build.VERSION.SDK_INT.toString() + " " + Build.VERSION.RELEASE
    }
}
