/*
 * Parcelable form of a 4411 location. writeToParcel and Creator.createFromParcel must list the
 * twelve constructor values in the same order, because a Parcel holds them by position only.
 * distance lives outside the constructor and is not written, so an object read back from a Parcel
 * has distance null. location and toLatLng both derive from lat and lng and build a new object on
 * each use.
 */
package nl.talririx.services.parking.model.common

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * A parking location of the 4411 service, as the API sends it and as the zone file builds it. The
 * user parks on code; zone_code names the parking zone the location lies in.
 */
data class Parking4411Location(
        val type: String?,
        val id: Int,
        val code: String,
        val b2c_code: String,
        val name: String?,
        val address: String?,
        val description: String?,
        val lat: Double,
        val lng: Double,
        val city: String?,
        val country: String?,
        val zone_code: String?
) : Parcelable {

    /**
     * A new Location is built on every read, so changing the returned object does not touch this
     * one.
     */
    val location: Location
        get() = Location("").apply {
            latitude = lat
            longitude = lng
        }

    fun toLatLng() = LatLng(lat, lng)

    /**
     * Metres from the searched position; only the answer to a search by position carries it.
     */
    var distance: Double? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings go through writeString, which accepts null, so they need no extra presence
     * flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(b2c_code)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(description)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(zone_code)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Parking4411Location> = Creator()
    }

    class Creator : Parcelable.Creator<Parking4411Location> {
        /**
         * code and b2c_code are non-null properties, so their reads use !!; a parcel holding null
         * in either slot throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel) = Parking4411Location(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Parking4411Location>(size)
    }
}
