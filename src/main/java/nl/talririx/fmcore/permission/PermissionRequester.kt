/*
 * Runs runtime permission requests with one callback per permission. Permissions already granted,
 * or any permission below API 23, are reported at once. Others are kept in pendingCallbacks by
 * name and answered when the activity passes its onRequestPermissionsResult arguments to this
 * object.
 */
package nl.talririx.fmcore.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import java.util.ArrayList
import java.util.HashMap

object PermissionRequester {

    /**
     * Keyed by permission name, so a second pending request for the same permission replaces the
     * first callback. Entries are never removed.
     */
    private val pendingCallbacks = HashMap<String, (permission: String, granted: Boolean) -> Unit>()

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: (permission: String, granted: Boolean) -> Unit) {
        // Below Marshmallow, permissions are granted at install, so each one is reported as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissions.forEach {
                callback(it, true)
            }
            return
        }

        val needRequest = ArrayList<String>()

        permissions.forEach {
            val state = ActivityCompat.checkSelfPermission(activity, it)
            if (state == PackageManager.PERMISSION_GRANTED) {
                callback(it, true)
            } else {
                pendingCallbacks[it] = callback
                needRequest += it
            }
        }

        if (!needRequest.isEmpty()) {
            // 1337 is the request code that onRequestPermissionsResult matches. Results with any
            // other code are ignored.
            activity.requestPermissions(needRequest.toTypedArray(), 1337)
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        if (requestCode == 1337) {
            for(i in permissions.indices) {
                val permission = permissions[i]
                val state = grantResults[i]
                // Permissions without a stored callback are skipped.
                pendingCallbacks[permission]?.invoke(permission, state == PackageManager.PERMISSION_GRANTED)
            }
        }
    }
}
