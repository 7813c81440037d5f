/*
 * Starts a parking session off the main thread and reports back on it. It posts a form with plate,
 * location, customer and country, authorised with a bearer token. It then derives an
 * ApiResponseCode and seeds a shared ObjectRef with that status and no session. On success
 * ParseStartResponse may fill in the session. Analytics and logs record the outcome, and the
 * callback is scheduled through Anko's uiThread.
 */
package nl.talririx.services.parking

import android.content.Context
import okhttp3.FormBody
import kotlin.jvm.internal.Ref
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.logging.ReportLogger
import nl.talririx.logging.TagLogger
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class StartParkingSessionTask(
    private val customer: Parking4411Customer?,
    private val context: Context,
    private val licensePlate: Parking4411LicensePlate,
    private val parkingLocationCode: String,
    val callback: (Parking4411Result<Parking4411Session>) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<Parking4411Api>) {
        // A customer passed in takes precedence; with null, the number stored for this context is
        // used instead.
        val customerNumber = customer?.number ?: Parking4411Api.getCustomerNumber(context)
        val startRequest = WebserviceClient.createRequest(context, Parking4411Api.URL_START_SESSION)
            .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
            .post(
                FormBody.Builder()
                    .add("licenseplate", licensePlate.number)
                    .add("location", parkingLocationCode)
                    .add("customer", customerNumber)
                    .add("country", Parking4411Api.COUNTRY_CODE)
                    .build()
            )
            .build()

        val response = Parking4411Api.executeRequest(startRequest)
        val responseStatus = Parking4411Api.getResponseStatus(context, response)
        val result = Ref.ObjectRef<Parking4411Result<Parking4411Session>>()
        // Placeholder so the callback always gets the status, even when the request failed or
        // parsing never fills in a session.
        result.element = Parking4411Result(responseStatus, null)

        ReportLogger.logActionResponse(response?.code(), "starting parking session")

        // Parsing is attempted only for OK statuses; any other status leaves the session null and
        // is logged as a generic error.
        if (responseStatus.isOk()) {
            runSafely(ParseStartResponse(response, result, responseStatus))
            logEventWithParams(
                "parking - session start", AnalyticsParam(
                    "status",
                    "success"
                )
            )
        } else {
            TagLogger.logError(
                asyncContext,
                "[startParkingSession] Error 4411; $responseStatus"
            )
            logEventWithParams(
                "parking - session start", AnalyticsParam(
                    "status",
                    "generic error"
                )
            )
        }

        // Closed only after parsing has consumed the body; a null response, meaning no HTTP
        // result, is skipped. Anko's uiThread skips the callback if the Parking4411Api it refers
        // to has been garbage-collected.
        response?.close()

        //finish up & call callback
        asyncContext.uiThread(StartParkingSessionCallback(this, result))

    }

}
