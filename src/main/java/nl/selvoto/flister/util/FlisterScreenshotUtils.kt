/*
 * A process-wide object holds one bitmap. takeScreenshot replaces it by drawing the activity's
 * root view into a new ARGB bitmap, and Java callers such as FlisterAlertActivity read it through
 * the static getter.
 */
package nl.selvoto.flister.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Keeps a picture of the screen the user was on, which the alert screen shows behind the alert.
 */
object FlisterScreenshotUtils {

    /** The last screenshot taken; null until one was taken. */
    @JvmStatic
    var screenshot: Bitmap? = null
        private set

    /** A screen that has not been laid out yet gives no screenshot. */
    @JvmStatic
    fun takeScreenshot(activity: Activity) {
        val view = activity.window.decorView.rootView
        // A zero side would make createBitmap throw, so the old picture is cleared instead.
        if (view.width <= 0 || view.height <= 0) {
            screenshot = null
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        screenshot = bitmap
    }
}
