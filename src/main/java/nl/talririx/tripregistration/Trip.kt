/*
 * Holds one recorded trip whose route is stored only as an encoded polyline string. Points, start,
 * end and computed distance are all rebuilt by decoding that string on every call, so they follow
 * whatever encodedPath holds at that moment.
 */
package nl.talririx.tripregistration

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import nl.talririx.fmcore.extensions.PathLengthKt.pathLength
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class Trip(tripTitel: String) {

    @JvmField var id: Long = 0L
    @JvmField var encodedPath:String? = null
    @JvmField var startTime: Long = 0L
    @JvmField var endTime: Long = 0L
    @JvmField var startAddress: String? = null
    @JvmField var endAddress: String? = null
    @JvmField var distance: Double = 0.0
    @JvmField var title: String = tripTitel
    @JvmField var status: Int = TripTarget.UNDEFINED.value
    @JvmField var active: Boolean = true

    fun getPoints(): ArrayList<LatLng>{
        // A null path yields an empty list rather than null.
        return this.encodedPath?.let { it -> ArrayList(PolyUtil.decode(it)) } ?: ArrayList()
    }

    fun getDistance(): Double {
        return pathLength(getPoints())
    }

    fun getDuration(): Calendar {
        // The Calendar's time is the gap in milliseconds, whichever of start and end is larger;
        // e.g. 5,400,000 ms apart gives a time of 5,400,000.
        return Calendar.getInstance().apply { this.time = Date(abs(endTime - startTime)) }
    }

    fun getStart(): LatLng? {
        return getPoints().first()
    }

    fun getEnd(): LatLng? {
        return getPoints().last()
    }

    companion object {
        @JvmStatic
        fun String?.trimCommas(): String {
            // Strips at most one comma at each end and then whitespace, so ",x,y," becomes "x,y"
            // and null becomes "".
            return this?.removePrefix(",")?.removeSuffix(",")?.trim() ?: ""
        }
    }
}
