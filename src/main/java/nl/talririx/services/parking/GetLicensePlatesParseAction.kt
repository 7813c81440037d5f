/*
 * Reads the license plates response body as a string, parses it with the shared Gson instance and
 * appends its content to the result list, returning what addAll returns. Reading the body consumes
 * it, so this must run before the response is closed.
 */
package nl.talririx.services.parking

import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.responses.Parking4411ResponseLicensePlates

internal class GetLicensePlatesParseAction(private val response: okhttp3.Response?,
                                           private val result: Parking4411Result<ArrayList<Parking4411LicensePlate>>) : () -> Boolean {
    override fun invoke(): Boolean {
        val responseData = response?.body()?.string()
        val licensePlates = Parking4411Api.gson.fromJson(responseData, Parking4411ResponseLicensePlates::class.java)
        return result.content.addAll(licensePlates.content)
    }
}
