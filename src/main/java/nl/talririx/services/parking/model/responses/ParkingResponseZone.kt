/*
 * Describes one zone by its identifiers, geohash strings, three-level nested coordinate geometry
 * and ticket-machine locations.
 */
package nl.talririx.services.parking.model.responses

data class ParkingResponseZone(
    val id: String,
    val partner_id: String,
    val partner_zone_code: String,
    val geohashes: List<String>,
    val geometry: List<List<List<Double>>>,
    val ticket_machines: List<ParkingResponseLocation>
)
