/*
 * Turns a parking-locations response into locations and adds them to the list inside the given
 * result, leaving out entries whose coordinates repeat.
 */
package nl.talririx.services.parking

import okhttp3.Response
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.services.parking.model.responses.Parking4411ResponseParkingLocations

internal class GetParkingLocationsInAreaParse(
      private val response: Response?,
      private val result: Parking4411Result<*>
) : () -> Boolean {

  override fun invoke(): Boolean {
    val locations = Parking4411Api.gson.fromJson(response?.body()?.string(), Parking4411ResponseParkingLocations::class.java)
    val arrayList = result.content as ArrayList<Parking4411Location>

    /** Remove potential duplicates **/
    val seen = hashSetOf<Pair<*, *>>()
    val uniqueList = arrayListOf<Parking4411Location>()

    locations.content.forEach {
      // Pairs compare equal on lat and lng, so the first location at a point is kept: three
      // entries, two at the same point, give two.
      if (seen.add(Pair(it.lat, it.lng))) {
        uniqueList.add(it)
      }
    }

    // True when at least one location was added.
    return arrayList.addAll(uniqueList)
  }
}
