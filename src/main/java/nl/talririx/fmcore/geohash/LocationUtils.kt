package nl.talririx.fmcore.geohash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.ActivityCompat
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import nl.talririx.fmcore.service.location.LocationService
import nl.talririx.fmcore.state.LocationState
import org.json.JSONObject

/**
 * Converts a Location object to a LatLng object
 */
fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * Converts a LatLng object to a Location object
 */
fun LatLng.toLocation(): Location = Location("").apply {
  // The labels are needed because inside apply, plain latitude refers to the new Location.
  latitude = this@toLocation.latitude
  longitude = this@toLocation.longitude
}

/**
 * Convert speed in m/s to km/h
 */
fun Location.speedKmh(): Float = speed * 3.6f

/**
 * Returns true when this location is farther from the pending location than from the previous pending location.
 */
fun Location.isMovingAway(): Boolean {
  // There is no answer without both pending locations, so this returns false.
  val currentLocation = LocationState.getPendingLocation() ?: return false
  val previousLocation = LocationState.getPreviousPendingLocation() ?: return false

  val distanceBetweenCurrentAndPrevious = previousLocation.distanceTo(this)
  val distanceBetweenCurrentAndNext = currentLocation.distanceTo(this)

  return distanceBetweenCurrentAndNext > distanceBetweenCurrentAndPrevious
}

fun Location.toJson(): JSONObject {
  val loc = JSONObject()
  loc.put("lat", latitude)
  loc.put("lng", longitude)
  // Short keys: a is accuracy, b is bearing, s is speed, p is provider and t is time.
  loc.put("a", accuracy.toDouble())
  loc.put("b", bearing.toDouble())
  loc.put("s", speed.toDouble())
  loc.put("p", provider)
  loc.put("t", time)
  return loc
}

/**
 * Returns true when the bearing from this location to the given location differs at most 50 degrees from this location's bearing
 */
fun Location.isSameHeading(otherLocation: Location): Boolean =
    angleDifference(bearingTo(this, otherLocation), this.bearing) <= 50

fun Location.isWithinDistance(otherLocation: Location, distance: Int): Boolean =
    this.distanceTo(otherLocation) <= distance

fun createLocation(latitude: Double, longitude: Double): Location {
  val loc = Location("")
  loc.latitude = latitude
  loc.longitude = longitude
  return loc
}

fun bearingBetween(latLng1: LatLng?, latLng2: LatLng?): Float? {
  if (latLng1 != null && latLng2 != null) {
    return bearingTo(latLng1.toLocation(), latLng2.toLocation())
  }
  return null
}

fun bearingBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float? {
  return bearingBetween(LatLng(lat1, lng1), LatLng(lat2, lng2))
}

/**
 * Calculate and return bearing between 2 given locations
 */
fun bearingTo(location1: Location?, location2: Location?): Float? {
  if (location1 != null && location2 != null) {
    // Location.bearingTo gives -180..180, and this maps it to 0..360. For example, -90 becomes
    // 270.
    var bearing = location1.bearingTo(location2)
    while (bearing < 0) {
      bearing += 360
    }
    return bearing
  }
  return null
}

fun DoubleArray.toLatLngList(): MutableList<LatLng> {
  val output: MutableList<LatLng> = ArrayList()
  var i = 0
  // The array holds lat,lng pairs, so an odd length throws at this[i + 1]. For example, [52.0,
  // 5.5, 52.1, 5.6] gives two points.
  while (i < this.size) {
    output.add(LatLng(this[i], this[i + 1]))
    i += 2
  }
  return output
}

fun List<LatLng>.toDoubleArray(): DoubleArray {
  // This is the inverse of toLatLngList: each point takes two slots, latitude first.
  val output = DoubleArray(
      this.size * 2)
  var i = 0
  for (latLng in this) {
    output[i] = latLng.latitude
    output[i + 1] = latLng.longitude
    i += 2
  }
  return output
}

/**
 * Give the smallest difference between 2 given angles
 */
fun angleDifference(angle1: Float?, angle2: Float?): Float {
  // The sentinel is larger than any real difference, so isSameHeading treats a missing angle as a
  // different heading.
  val diff = 999F

  if (angle1 == null || angle2 == null) {
    return diff
  }

  // For angles in 0..360 the result is 0..180. For example, 350 and 10 give min(340, 20) = 20.
  return Math.min((angle1 - angle2 + 360.0f) % 360.0f, (angle2 - angle1 + 360.0f) % 360.0f)
}

fun Location?.toLogString(): String {
  if (this != null) {
    val lat = String.format("%.4f", latitude)
    val lng = String.format("%.4f", longitude)
    // Coordinates are kept to 4 decimals and bearing to whole degrees, formatted in the default
    // locale.
    val bearing = String.format("%.0f", this.bearing)
    return "[$lat, $lng, $bearing]"
  } else {
    return ""
  }
}

fun getBestLocation(context: Context): Location? {

  // Location known to the app state
  var bestLocation: Location? = LocationState.getLocation()

  // When no location is known it will get the most accurate last known location of the enabled providers
  if (bestLocation == null) {
    if (ActivityCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
    ) {
      // Without location permission no last known location can be read
      bestLocation = null
    } else {
      val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      val providers = locationManager.getProviders(true)
      // A lower accuracy value means a smaller error radius. Because the test is strict, the
      // earlier provider wins a tie.
      for (provider in providers) {
        val l = locationManager.getLastKnownLocation(provider)
        if (l != null) {

          // First Location OR
          // When l accuracy is better than 'bestLocation' overwrite current 'bestLocation'
          if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
            bestLocation = l
          }
        }
      }
    }
  }

  if (bestLocation == null) {
    // Fall back to the stored last known coordinates
    val latStr = LocationService.lastKnownLat.get(context)
    val lngStr = LocationService.lastKnownLng.get(context)

    if (latStr.isNotEmpty() && lngStr.isNotEmpty()) {
      try {
        // Parsing goes through Float, which keeps only about 7 significant digits. A value that
        // cannot be parsed leaves the result null.
        val lat = latStr.toFloat().toDouble()
        val lng = lngStr.toFloat().toDouble()
        bestLocation = createLocation(lat, lng)
      } catch (ignored: NumberFormatException) {
      }
    }
  }

  return bestLocation
}

fun getLocationOrDefault(context: Context): Location {
  val myLocation = getBestLocation(context)
  // The result is never null; fixed coordinates are used when nothing else is known.
  return myLocation ?: createLocation(52.039409, 5.550516)
}

fun Location.isOnPolyline(polyline: MutableList<LatLng>): Boolean {
  // A fixed tolerance of 30.0 is passed on as the delta.
  return this.toLatLng().isOnPolyline(polyline, 30.0)
}

fun LatLng.isOnPolyline(polyline: MutableList<LatLng>?, delta: Double): Boolean {

  if (polyline == null) {
    return false
  }
  // optimization
  // firstly we check if current location matches any LatLng object of current polyline
  // if yes then we consider that the current location matches found polyline
  for (latLng in polyline) {
    // An exact match on a vertex returns early, before the segment check.
    if (latLng == this) {
      return true
    }
  }
  // secondly - check all segments of current polyline
  return PolyUtil.isLocationOnPath(this, polyline, true, delta)
}

fun List<Location>.toLatLngs(): ArrayList<LatLng> {
  return this.mapTo(ArrayList()) { it.toLatLng() }
}
