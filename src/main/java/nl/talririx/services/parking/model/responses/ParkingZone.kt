/*
 * Carries a parking zone with typed geohashes, an outer ring of LatLng points, inner rings and
 * Parking4411Location entries, so Android can pass it between components as a Parcelable.
 * writeToParcel flattens each list as its size followed by its items. Creator.createFromParcel
 * reads the same sequence back in the same order to rebuild the object. Any change to the field
 * order on one side must be made on the other side as well, or every later read misaligns.
 */
package nl.talririx.services.parking.model.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import nl.talririx.fmcore.data.model.geo.GeoHash
import nl.talririx.services.parking.model.common.Parking4411Location

data class ParkingZone(
    val id: String,
    val partner_id: String,
    val partner_zone_code: String,
    val geohashes: List<GeoHash>,
    val geometry_outer: List<LatLng>,
    val geometry_inner: List<List<LatLng>>,
    val parking4411Locations: List<Parking4411Location>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is the wire format: three strings, then each list prefixed by its count, so
     * the reader knows how many items follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(partner_id)
            writeString(partner_zone_code)

            writeInt(geohashes.size)
            // Each GeoHash goes through Java serialization, so it must stay Serializable; the
            // reader casts it back to GeoHash.
            geohashes.forEach { parcel.writeSerializable(it) }

            writeInt(geometry_outer.size)
            geometry_outer.forEach { it.writeToParcel(parcel, 0) }

            // Inner rings are written as a ring count, then for each ring its point count and
            // points. For example, rings of 3 and 4 points write 2, 3, three points, 4, four
            // points.
            writeInt(geometry_inner.size)
            geometry_inner.forEach { innerGeometryList ->
                writeInt(innerGeometryList.size)
                innerGeometryList.forEach { lng -> lng.writeToParcel(parcel, 0) }
            }

            writeInt(parking4411Locations.size)
            parking4411Locations.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingZone> = Creator()
    }

    class Creator : Parcelable.Creator<ParkingZone> {
        override fun createFromParcel(parcel: Parcel): ParkingZone {
            parcel.run {
                // The !! throws if the parcel holds null at this position, for example when the
                // reads fall out of step with writeToParcel.
                val id = readString()!!
                val partnerId = readString()!!
                val partnerZoneCode = readString()!!

                val geohashSize = readInt()
                // The count read just before sizes the list and bounds the loop, so it must be the
                // value writeToParcel wrote at this position.
                val geoHashes = ArrayList<GeoHash>(geohashSize)
                for (i in 0 until geohashSize) {
                    geoHashes.add(readSerializable() as GeoHash)
                }

                val geometrySize = readInt()
                val geometryOuter = ArrayList<LatLng>(geometrySize)
                for (i in 0 until geometrySize) {
                    geometryOuter.add(LatLng.CREATOR.createFromParcel(this))
                }

                val geometryInnerSize = readInt()
                val geometryInner = ArrayList<List<LatLng>>(geometryInnerSize)
                // Mirrors the nested write: an outer ring count, then for each ring its own count
                // followed by its points.
                for (i in 0 until geometryInnerSize) {
                    val geometryInnerTmpSize = readInt()
                    val geometryInnerTmp = ArrayList<LatLng>(geometryInnerTmpSize)
                    for (j in 0 until geometryInnerTmpSize) {
                        geometryInnerTmp.add(LatLng.CREATOR.createFromParcel(this))
                    }
                    geometryInner.add(geometryInnerTmp)
                }

                val parking4411LocationsSize = readInt()
                val parking4411Locations = ArrayList<Parking4411Location>(parking4411LocationsSize)
                for (i in 0 until parking4411LocationsSize) {
                    parking4411Locations.add(Parking4411Location.CREATOR.createFromParcel(this))
                }

                return ParkingZone(
                    id = id,
                    partner_id = partnerId,
                    partner_zone_code = partnerZoneCode,
                    geohashes = geoHashes,
                    geometry_outer = geometryOuter,
                    geometry_inner = geometryInner,
                    parking4411Locations = parking4411Locations
                )
            }
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ParkingZone?> {
            return arrayOfNulls(size)
        }
    }
}
