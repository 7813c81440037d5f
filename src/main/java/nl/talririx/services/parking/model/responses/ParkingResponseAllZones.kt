/*
 * Holds the zone-less locations and the zones, as two separate lists of response records.
 */
package nl.talririx.services.parking.model.responses

data class ParkingResponseAllZones(
    val zoneless: List<ParkingResponseLocation>,
    val zones: List<ParkingResponseZone>
)
