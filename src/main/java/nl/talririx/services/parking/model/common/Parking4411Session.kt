/*
 * Models a parking session that Gson fills from JSON and that passes between Android components as
 * a Parcelable. Derived properties give the stopped state and the total or remaining time up to
 * the details' auto-stop time, with -1 ms when no auto-stop is set. writeToParcel and
 * Creator.createFromParcel must keep the same field order, with details written and read last
 * through its own parcel methods.
 */
package nl.talririx.services.parking.model.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

import org.joda.time.DateTime
import org.joda.time.Duration

data class Parking4411Session(

        val type: String,
        val id: Int,
        val customer: String,
        @SerializedName("time_start") val timeStart: Date,
        @SerializedName("time_stop") val timeStop: Date?,
        val status: String,
        val cost: Int,
        @SerializedName("session_cost") val sessionCost: Int,
        @SerializedName("transaction_cost") val transactionCost: Int,
        val details: Parking4411SessionDetails
) : Parcelable {

    val isStopped
        get() = status == "stopped"

    /**
     * Span from start to auto-stop: for example, a 10:00 start and a 12:00 auto-stop give two
     * hours.
     */
    val maxDuration
        get() =
            if (details.timeAutoStop == null)
                Duration(-1L)
            else
                Duration(DateTime(timeStart.time), DateTime(details.timeAutoStop!!.time))

    /**
     * Measured from the current clock, so each read can differ, and it turns negative once
     * auto-stop has passed.
     */
    val durationLeft
        get() =
            if (details.timeAutoStop == null)
                Duration(-1L)
            else
                Duration(DateTime(System.currentTimeMillis()), DateTime(details.timeAutoStop!!.time))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(id)
        parcel.writeString(customer)
        // Dates use Java serialization; a null timeStop is written and read back as null.
        parcel.writeSerializable(timeStart)
        parcel.writeSerializable(timeStop)
        parcel.writeString(status)
        parcel.writeInt(cost)
        parcel.writeInt(sessionCost)
        parcel.writeInt(transactionCost)
        // Flags are not forwarded, and details must read its fields in this same order.
        details.writeToParcel(parcel, 0)
    }

    companion object {

        const val PARKING_SESSION_NOTIFICATION_ID = 4411
        const val DRIVING_AGAIN_NOTIFICATION_RANGE = 1000

        @JvmField
        val CREATOR: Parcelable.Creator<Parking4411Session> = Creator()
    }

    class Creator : Parcelable.Creator<Parking4411Session> {
        /**
         * Reads in exactly the write order; each !! throws if that string was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = Parking4411Session(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date?,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                Parking4411SessionDetails.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = arrayOfNulls<Parking4411Session>(size)
    }
}
