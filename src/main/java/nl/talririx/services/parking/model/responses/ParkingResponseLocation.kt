/*
 * Describes one location by identifiers, partner name, a list of coordinates, a code and a
 * description.
 */
package nl.talririx.services.parking.model.responses

data class ParkingResponseLocation(
    val id: String,
    val partner_id: String,
    val partner_name: String,
    val coordinates: List<Double>,
    val b2c_code: String,
    val description: String
)
