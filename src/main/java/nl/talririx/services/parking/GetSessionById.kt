package nl.talririx.services.parking

import android.content.Context
import kotlin.jvm.internal.Ref
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.logging.TagLogger
import nl.talririx.models.data.parking.Parking4411Result
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * Get the details of a parking session.
 *
 * @property  context   The Android execution context.
 * @property  sessionId The identifier of the session to get the data from.
 * @property  callback  A function to be called after the task has finished.
 */
internal class GetSessionById(
    private val context   : Context,
    private val sessionId : Int,
    val callback          : (Parking4411Result<*>) -> Unit
) : (AnkoAsyncContext<Parking4411Api>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<Parking4411Api>) {
    // Build the full request URL
      val endpoint = String.format(Parking4411Api.URL_GET_SESSION, sessionId.toString())
      val request = WebserviceClient.createRequest(context, endpoint)
          .header("Authorization", "Bearer ${Parking4411Api.getOAuthToken(context)}")
          .get()
          .build()
      val response = Parking4411Api.executeRequest(request)
      val responseStatus = Parking4411Api.getResponseStatus(context, response)
      // A ref lets the parse step swap in a new result object.
      val result = Ref.ObjectRef<Parking4411Result<*>>()
      // Default with null content, so the callback still gets the status when the call fails or
      // nothing is parsed.
      result.element = Parking4411Result(responseStatus, null)

    // Act on the result; close down the connection after the task has finished
      when(responseStatus.isOk()) {
        true  -> runSafely(GetSessionByIdParse(response, result, responseStatus))
        else  -> TagLogger.logError(receiver, "[getSessionById] Error 4411; $responseStatus")
      }

      // Closed only after the parse step has read the body.
      response?.close()
      receiver.uiThread(GetSessionByIdCallback(this, result))
    }
}
