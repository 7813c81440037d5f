package nl.talririx.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import java.util.Calendar

import nl.talririx.controllers.activities.roadassist.AnwbActivity
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.managers.account.AccountManagerBase

// Brand checks compare against the brand this build was made for ("brandtwo")
object BuildFlavor {

    @JvmStatic
    fun isRobolectric(): Boolean = "robolectric" == Build.FINGERPRINT

    @JvmStatic
    fun isTalririx(): Boolean = "brandone" == "brandtwo"

    /**
     * Both operands are the same literal, so this is always true. Every check built from these
     * literal comparisons is fixed for the build.
     */
    @JvmStatic
    fun isTouring(): Boolean = "brandtwo" == "brandtwo"

    @JvmStatic
    val isRtlTrafic: Boolean
        get() = "brandthree" == "brandtwo"

    @JvmStatic
    val isCitsInternal: Boolean
        get() = "brandfour" == "brandtwo"

    @JvmStatic
    val isTruckmeister: Boolean
        get() = "brandfive" == "brandtwo"

    @JvmStatic
    fun showAssistPrompt(): Boolean {
        return when {
            isTouring() -> true
            // Only reached when isTouring is false.
            isTalririx() && SessionSettings.getMode() == 0 -> true
            else -> false
        }
    }

    @JvmStatic
    fun openAssistant(context: Context) {
        if (!showAssistPrompt()) {
            return
        }
        if (isTouring()) {
            openTouringAssist(context)
        } else {
            val intent = Intent(context, AnwbActivity::class.java)
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun isTester(context: Context): Boolean {
        val account = AccountManagerBase.getCurrentAccount(context) ?: return false
        // A missing account or email yields false. Lowercasing makes the domain suffix check
        // case-insensitive, and the list is matched ignoring case too.
        val email = account.title?.lowercase() ?: return false

        return email.endsWith("@brandone.example") || testerEmails.any { it.equals(email, ignoreCase = true) }
    }

    private val testerEmails = arrayOf("tester1@mail.example", "tester2@mail.example", "tester3@mail.example", "Tester4@mail.example")

    // True between the 20th of December 00:00 and the 27th of December 23:59 of the current year
    @JvmStatic
    fun isChristmasPeriod(): Boolean {
        // Uses the default time zone. Both bounds are exclusive because of after and before.
        val now = Calendar.getInstance()
        val start = Calendar.getInstance()
        start.set(now.get(Calendar.YEAR), Calendar.DECEMBER, 20, 0, 0)
        val end = Calendar.getInstance()
        end.set(now.get(Calendar.YEAR), Calendar.DECEMBER, 27, 23, 59)
        return now.after(start) && now.before(end)
    }

    @JvmStatic
    val isTruckmeisterApp: Boolean
        get () = "brandfive" == "brandtwo"

    @JvmStatic
    val isTruckmeisterVariant: Boolean
        get() = "brandfive" == "brandtwo"

    @JvmStatic
    val isCitsOrTalririx: Boolean
        get() = "brandfour" == "brandtwo" || "brandone" == "brandtwo"

    @JvmStatic
    val isTouringOrTalririx: Boolean
        get() = "brandtwo" == "brandtwo" || "brandone" == "brandtwo"

    @JvmStatic
    val isTalririxBuild: Boolean
        get() = "brandone" == "brandtwo"

    @JvmStatic
    val isLegacyMode: Boolean
        get() = false

    // Supported/enabled features
    @JvmStatic
    val isNewsEnabled: Boolean
        get() = true

    @JvmStatic
    val isPushEnabled: Boolean
        get() = true

    @JvmStatic
    val isMapEnabled: Boolean
        get() = true

    @JvmStatic
    val isBetaFeature: Boolean
        get() = false

    @JvmStatic
    val isAnalyticsEnabled: Boolean
        get() = true

    @JvmStatic
    @get:JvmName("supportEmail")
    val supportEmail: String
        get() = when {
            "brandtwo" == "brandtwo" -> "app@brandtwo.example"
            "brandthree" == "brandtwo" -> "app@brandthree.example"
            else -> "support@brandone.example"
        }

    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    @JvmStatic
    fun openTouringAssist(context: Context) {
        val touringAssistPackageName = "be.landeto.touringassist"
        if (isPackageInstalled(context, touringAssistPackageName)) {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(touringAssistPackageName))
        } else {
            try {
                // If no app handles the market scheme, the catch falls back to the same listing as
                // a web URL.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$touringAssistPackageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$touringAssistPackageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    // Flavor groups: main is the own brand and the touring club (both sell Pro, so the custom smiley
    // stays behind the Pro check; the privacy dialog tests main before partner), partner the touring
    // club, broadcaster the radio brand, truck and fleet the truck brand. Each is fixed for the build
    // like the brand checks above.
    @JvmStatic
    fun isMainFlavor(): Boolean = isTouringOrTalririx

    @JvmStatic
    fun isPartnerFlavor(): Boolean = isTouring()

    @JvmStatic
    fun isBroadcasterFlavor(): Boolean = isRtlTrafic

    @JvmStatic
    fun usesGarvevoBanners(): Boolean = isBroadcasterFlavor()

    // The company's own brand, which none of the brands above is
    @JvmStatic
    fun isLandeTo(): Boolean = false

    @JvmStatic
    fun isCitsFlavor(): Boolean = isCitsInternal

    @JvmStatic
    fun isTruckApp(): Boolean = isTruckmeister

    @JvmStatic
    fun isFleetApp(): Boolean = isTruckmeisterVariant

    @JvmStatic
    fun isFleetTest(): Boolean = false

    // The truck brand's PDA (board computer) hands over the login at start
    @JvmStatic
    fun isPdaFlavor(): Boolean = isTruckApp()

    @JvmStatic
    fun hasAccountLogin(): Boolean = isTouringOrTalririx

    @JvmStatic
    fun isParkingAvailable(): Boolean = isTouringOrTalririx

    @JvmStatic
    fun hasParkingReports(): Boolean = isParkingAvailable()

    @JvmStatic
    fun hasCitsParking(): Boolean = isCitsOrTalririx

    @JvmStatic
    fun isTripRegistrationEnabled(): Boolean = isTouringOrTalririx

    // Trips are always recorded for the destination prediction
    @JvmStatic
    fun isTripLoggingEnabled(context: Context): Boolean = true

    @JvmStatic
    fun isDrivingNoticeFlavor(): Boolean = isPartnerFlavor()

    @JvmStatic
    fun isPlainFooterFlavor(): Boolean = isBroadcasterFlavor() || isTruckApp()

    // No flavor of this build keeps state that has to be reset or prepared at start, and none
    // tracks the popups beyond the events that the views log themselves.
    @JvmStatic
    fun isResetRequired(): Boolean = false

    @JvmStatic
    fun reset() {
    }

    @JvmStatic
    fun onStartup() {
    }

    @JvmStatic
    fun trackWhatsNewShown() {
    }

    @JvmStatic
    fun trackRouteSuggestion() {
    }

    @JvmStatic
    fun trackColdWeatherWarning() {
    }
}
