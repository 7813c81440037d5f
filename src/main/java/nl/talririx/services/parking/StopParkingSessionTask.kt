/*
 * Ends an existing parking session in the background and reports the outcome on the UI thread. It
 * sends an authorised PUT and turns the reply into an ApiResponseCode. It seeds a shared ObjectRef
 * with that status and a null session, and lets ParseStopResponse replace it on success. The ref
 * then goes to ReportStopResult, which calls the callback.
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
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.logging.ReportLogger
import nl.talririx.logging.TagLogger
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class StopParkingSessionTask(
    private val context: Context,
    private val parking4411Session: Parking4411Session,
    val callback: (Parking4411Result<Parking4411Session>) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<Parking4411Api>) {

        // The session id is substituted into the URL_STOP_SESSION format string; the PUT carries
        // an empty form body because the id in the path identifies the session.
        val stopRequest = WebserviceClient.createRequest(
            context,
            String.format(Parking4411Api.URL_STOP_SESSION, parking4411Session.id.toString())
        )
            .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
            .put(FormBody.Builder().build())
            .build()

        val response = Parking4411Api.executeRequest(stopRequest)
        val responseStatus = Parking4411Api.getResponseStatus(context, response)
        val result = Ref.ObjectRef<Parking4411Result<Parking4411Session>>()
        // Ensures a result with the status exists even if parsing throws or the status is not OK.
        result.element = Parking4411Result(responseStatus, null)

        ReportLogger.logActionResponse(response?.code(), "stopping parking session")

        if (responseStatus.isOk()) {
            runSafely(ParseStopResponse(response, result, responseStatus))
            logEventWithParams(
                "parking - session stop", AnalyticsParam(
                    "status",
                    "success"
                )
            )
        } else {
            TagLogger.logError(
                asyncContext,
                "[stopParkingSession] Error 4411; $responseStatus"
            )
            logEventWithParams(
                "parking - session stop", AnalyticsParam(
                    "status",
                    "generic error"
                )
            )
        }

        // Closed after ParseStopResponse has read the body, since the body can be read only once.
        response?.close()

        //finish up & call callback
        asyncContext.uiThread(ReportStopResult(this, result))
    }

}
