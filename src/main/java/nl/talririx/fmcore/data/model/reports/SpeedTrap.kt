package nl.talririx.fmcore.data.model.reports

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import nl.talririx.fmcore.ColorIds
import nl.talririx.fmcore.ResourceIds
import nl.talririx.fmcore.StringRes
import nl.talririx.fmcore.i.geohash.toLatLng
import nl.talririx.fmcore.util.readNullableFloat
import nl.talririx.fmcore.util.readNullableInt
import nl.talririx.fmcore.util.readNullableString
import nl.talririx.fmcore.util.writeNullableFloat
import nl.talririx.fmcore.util.writeNullableInt
import nl.talririx.fmcore.util.writeNullableString

open class SpeedTrap : BaseReport {

  final override val type = ReportType.FLITSER

  var speed: String? = null

  var road2: String? = null

  var speedLimit: Int? = null

  var country: String? = null

  var province: String? = null

  var count: Int? = null

  var latitude: Float? = null

  var longitude: Float? = null

  var note: String? = null

  final override val color = ResourceIds.typeNameRes

  final override val size: Int
    get() = ResourceIds.typeNameTtsRes

  final override val iconRes = ResourceIds.markerIconRes

  final override val priority: Int
    get() = ColorIds.typeColor

  fun updateSpeedLimit(value: Int) {
    speedLimit = value
  }

  override fun getSummary(context: Context): String {
    return "$road, $road2"
  }

  override fun getTitle(context: Context): String {
    return ""
  }

  final override fun createMarkerOptions(context: Context): MarkerOptions {
    // SpeedTrapHmp markers show the measured speed in the title instead of the road.
    val roadSpeed = if (this is SpeedTrapHmp) asSpeedTrapHmp().measuredSpeed else road
    // Without a speed value the title is only the road or measured speed. Otherwise the string
    // resource is filled with the road or measured speed, then the speed.
    val numberOfCam = if (speed.isNullOrEmpty()) "$roadSpeed" else String.format(context.getString(StringRes.speech_speed_trap_nl), roadSpeed, speed)
    val subTitle = if (road2.isNullOrEmpty()) {
      String.format("%s %s", count, context.getString(StringRes.common_updates).toLowerCase())
    } else {
      String.format("%s %s %s", road2, count, context.getString(StringRes.common_updates).toLowerCase())
    }

    val options = MarkerOptions().title(numberOfCam).snippet(subTitle)
    // A report with no location is placed at 0,0 rather than failing.
    return options.position(location?.toLatLng() ?: LatLng(0.0, 0.0))
        .icon(BitmapDescriptorFactory.fromResource(ResourceIds.markerIconRes))
        .anchor(0.5f, 0.9f)
  }

  constructor() : super()

  /**
   * Fields are read in exactly the order writeToParcel writes them, after the fields read by the
   * base class. Changing the order in one place without the other shifts every later field.
   */
  protected constructor(parcel: Parcel) : super(parcel) {
    reportId = parcel.readNullableString()
    speed = parcel.readNullableString()
    road2 = parcel.readNullableString()
    speedLimit = parcel.readNullableInt()
    country = parcel.readNullableString()
    province = parcel.readNullableString()
    count = parcel.readNullableInt()
    latitude = parcel.readNullableFloat()
    longitude = parcel.readNullableFloat()
    note = parcel.readNullableString()
  }

  /**
   * The base class writes first. Everything after that must mirror the parcel constructor field
   * for field.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeNullableString(reportId)
    dest.writeNullableString(speed)
    dest.writeNullableString(road2)
    dest.writeNullableInt(speedLimit)
    dest.writeNullableString(country)
    dest.writeNullableString(province)
    dest.writeNullableInt(count)
    dest.writeNullableFloat(latitude)
    dest.writeNullableFloat(longitude)
    dest.writeNullableString(note)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpeedTrap> = SpeedTrapCreator()
  }

  class SpeedTrapCreator : Parcelable.Creator<SpeedTrap> {
    /**
     * This always builds a plain SpeedTrap, whichever subclass was written.
     */
    override fun createFromParcel(parcel: Parcel): SpeedTrap? {
      return SpeedTrap(parcel)
    }

    override fun newArray(size: Int): Array<SpeedTrap?> {
      return arrayOfNulls(size)
    }
  }
}
