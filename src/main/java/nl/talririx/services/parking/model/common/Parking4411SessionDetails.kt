/*
 * Parcelable data class for a session's location, plate and optional auto-stop time. The three
 * constructor values are written and read in the same order. timeAutoStop goes through
 * writeSerializable, and readSerializable gives null back when null was written.
 */
package nl.talririx.services.parking.model.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Where and for which plate a session runs; timeAutoStop is null when the session has no end time.
 */
data class Parking4411SessionDetails(
        @SerializedName("location_code") val locationCode: String,
        @SerializedName("license_plate") val licensePlate: String,
        @SerializedName("time_auto_stop") val timeAutoStop: Date?
) : Parcelable {

    /**
     * Name of the party that runs the zone, as the sessions list shows it; not carried in a parcel.
     */
    var partner: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationCode)
        parcel.writeString(licensePlate)
        parcel.writeSerializable(timeAutoStop)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Parking4411SessionDetails> = Creator()
    }

    class Creator : Parcelable.Creator<Parking4411SessionDetails> {
        /**
         * The two string reads use !! because both properties are non-null; the cast to Date?
         * keeps a missing auto-stop time as null.
         */
        override fun createFromParcel(parcel: Parcel) = Parking4411SessionDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date?)

        override fun newArray(size: Int) = arrayOfNulls<Parking4411SessionDetails>(size)
    }
}
