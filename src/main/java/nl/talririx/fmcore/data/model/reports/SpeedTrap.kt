/*
 * Models a speed trap report of type FLITSER that Android can pass between components as a
 * Parcelable and that can be drawn as a Google Maps marker. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them after the base class data, and CREATOR
 * ties the two together. createMarkerOptions turns the road, speed, update count and location into
 * a marker's title, snippet and position.
 */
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
import nl.talririx.fmcore.geohash.toLatLng
import nl.talririx.fmcore.util.ParcelHelper

open class SpeedTrap : BaseReport {

  /**
   * These overrides are final, so subclasses cannot change the report type or the color, size,
   * icon and priority values below.
   */
  final override fun getType() = ReportType.FLITSER

  @JvmField var speed: String? = null

  @JvmField var road2: String? = null

  @JvmField var speedLimit: Int? = null

  @JvmField var country: String? = null

  @JvmField var province: String? = null

  @JvmField var count: Int? = null

  @JvmField var latitude: Float? = null

  @JvmField var longitude: Float? = null

  @JvmField var note: String? = null

  final override fun getColor() = ResourceIds.typeNameRes

  final override fun getSize(): Int = ResourceIds.typeNameTtsRes

  final override fun getIconRes() = ResourceIds.markerIconRes

  final override fun getPriority(): Int = ColorIds.typeColor

  fun updateSpeedLimit(value: Int) {
    speedLimit = value
  }

  override fun getSummary(context: Context): String {
    return "$road, $road2"
  }

  override fun getTitle(context: Context): String {
    return ""
  }

  /**
   * For an HMP trap the title uses its measured speed in place of road. With speed empty the title
   * is that value alone; otherwise both values fill the speech_speed_trap_nl pattern. For the
   * snippet, road2 "A2" and count 3 give "A2 3 updates" when the updates string is "Updates".
   */
  final override fun createMarkerOptions(context: Context): MarkerOptions {
    val roadSpeed = if (this is SpeedTrapHmp) asSpeedTrapHmp().measuredSpeed else road
    val numberOfCam = if (speed.isNullOrEmpty()) "$roadSpeed" else String.format(context.getString(StringRes.speech_speed_trap_nl), roadSpeed, speed)
    val subTitle = if (road2.isNullOrEmpty()) {
      String.format("%s %s", count, context.getString(StringRes.common_updates).lowercase())
    } else {
      String.format("%s %s %s", road2, count, context.getString(StringRes.common_updates).lowercase())
    }

    val options = MarkerOptions().title(numberOfCam).snippet(subTitle)
    // A report without a location is placed at 0,0. The anchor centers the icon horizontally and
    // puts the map point 90% of the way down the icon.
    return options.position(location?.toLatLng() ?: LatLng(0.0, 0.0))
        .icon(BitmapDescriptorFactory.fromResource(ResourceIds.markerIconRes))
        .anchor(0.5f, 0.9f)
  }

  constructor() : super()

  /**
   * Reads must follow the same order that writeToParcel writes, after the base class has read its
   * own part. Reordering or adding a field on only one side shifts every later value.
   */
  protected constructor(parcel: Parcel) : super(parcel) {
    reportId = ParcelHelper.readNullableString(parcel)
    speed = ParcelHelper.readNullableString(parcel)
    road2 = ParcelHelper.readNullableString(parcel)
    speedLimit = ParcelHelper.readNullableInt(parcel)
    country = ParcelHelper.readNullableString(parcel)
    province = ParcelHelper.readNullableString(parcel)
    count = ParcelHelper.readNullableInt(parcel)
    latitude = ParcelHelper.readNullableFloat(parcel)
    longitude = ParcelHelper.readNullableFloat(parcel)
    note = ParcelHelper.readNullableString(parcel)
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    ParcelHelper.writeNullableString(dest, reportId)
    ParcelHelper.writeNullableString(dest, speed)
    ParcelHelper.writeNullableString(dest, road2)
    ParcelHelper.writeNullableInt(dest, speedLimit)
    ParcelHelper.writeNullableString(dest, country)
    ParcelHelper.writeNullableString(dest, province)
    ParcelHelper.writeNullableInt(dest, count)
    ParcelHelper.writeNullableFloat(dest, latitude)
    ParcelHelper.writeNullableFloat(dest, longitude)
    ParcelHelper.writeNullableString(dest, note)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild a SpeedTrap from a parcel.
   */
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SpeedTrap> = SpeedTrapCreator()
  }

  class SpeedTrapCreator : Parcelable.Creator<SpeedTrap> {
    override fun createFromParcel(parcel: Parcel): SpeedTrap? {
      return SpeedTrap(parcel)
    }

    override fun newArray(size: Int): Array<SpeedTrap?> {
      return arrayOfNulls(size)
    }
  }
}
