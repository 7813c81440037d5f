/*
 * Top-level functions and extensions that each pass their arguments unchanged to one static method
 * of a helper class in this package. An extension's receiver becomes the helper's first argument.
 * Nothing is stored or checked here, so null handling, threading and results all come from the
 * called helper, including the nullable results of runSafely, findNearest and findThoroughfare.
 */
package nl.talririx.extensions

import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.location.Location
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport
import nl.talririx.fmcore.data.model.reports.TrafficJam
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.tripregistration.Trip

// Kotlin forms of the helpers in this package's *Kt classes, for callers that use them as
// top-level functions and extensions.

fun <E> runSafely(f: () -> E): E? = UiUtilsKt.runSafely(f)

/**
 * postDelayed2 and runDelayed make the same call with the same arguments, so they are
 * interchangeable; the delay is in milliseconds.
 */
fun postDelayed2(delayMillis: Long, f: () -> Unit) = UiUtilsKt.postDelayed<Unit>(delayMillis, f)

fun runDelayed(delayMillis: Long, f: () -> Unit) = UiUtilsKt.postDelayed<Unit>(delayMillis, f)

/**
 * The returned editor stores nothing until the caller calls apply or commit on it.
 */
fun Context.getPrefsEditor(): SharedPreferences.Editor = UiUtilsKt.getPrefsEditor(this)

fun showToast(context: Context, message: String): Boolean = UiUtilsKt.showToast(context, message)

fun Context.showToastRes(stringRes: Int): Boolean = UiUtilsKt.showToastRes(this, stringRes)

/**
 * The tag may be null; replaceFragment takes a back-stack flag instead of a tag, so the two calls
 * are not interchangeable.
 */
fun FragmentActivity.addFragment(containerId: Int, fragment: Fragment, tag: String?) =
        FragmentHelpersKt.addFragment(this, containerId, fragment, tag)

fun FragmentActivity.replaceFragment(containerId: Int, fragment: Fragment, addToBackStack: Boolean) =
        FragmentHelpersKt.replaceFragment(this, containerId, fragment, addToBackStack)

fun GoogleMap.applyMapStyle(context: Context, nightMode: Boolean) = MapStyleKt.applyMapStyle(this, context, nightMode)

fun findNearest(list: List<Parking4411Location>, location: Location): Parking4411Location? =
        NearestLocationKt.findNearest(list, location)

fun findThoroughfare(geocoder: Geocoder, latitude: Double, longitude: Double): String? =
        GeocoderKt.findThoroughfare(geocoder, latitude, longitude)

fun Parking4411Session.formatTimeRange(): String = ParkingFormatKt.formatTimeRange(this)

fun Parking4411Session.formatCost(context: Context): String = ParkingFormatKt.formatCost(this, context)

fun formatFromTo(trip: Trip, context: Context): String = TripFormatKt.formatFromTo(trip, context)

fun formatDistance(trip: Trip, context: Context): String = TripFormatKt.formatDistance(trip, context)

fun formatTimes(trip: Trip, context: Context): String = TripFormatKt.formatTimes(trip, context)

fun formatDuration(trip: Trip, context: Context): String = TripFormatKt.formatDuration(trip, context)

fun sha256(data: String): ByteArray = Sha256Kt.sha256(data)

fun trafficJamDelay(trafficJam: TrafficJam, context: Context): Int = ReportHelpersKt.trafficJamDelay(trafficJam, context)

fun updateTrajectDistances(report: BaseTrajectReport, location: Location?, route: TalririxRoute?) =
        ReportHelpersKt.updateTrajectDistances(report, location, route)
