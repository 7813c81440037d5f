/*
 * Exchanges an OAuth authorization code for an access token in the background and reports success
 * on the UI thread. invoke posts a form with the code, client id, redirect URI and PKCE code
 * verifier. On an OK status, GetOauthTokenParseAction reads the token from the body and saves it,
 * and the other actions then send that token as a Bearer header. The result content only records
 * whether the status was OK.
 */
package nl.talririx.services.parking

import android.content.Context
import nl.talririx.extensions.runSafely
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.util.logging.logError
import okhttp3.FormBody
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class GetOauthTokenByCodeAction(internal val context: Context,
                                         private val code: String,
                                         private val codeVerifier: String,
                                         internal val callback: (Parking4411Result<Boolean>) -> Unit) : (AnkoAsyncContext<Parking4411Api>) -> Unit {
    override fun invoke(context_: AnkoAsyncContext<Parking4411Api>) {
        val request = WebserviceClient.createRequest(context, Parking4411Api.URL_OAUTH_TOKEN)
                .post(FormBody.Builder()
                        .add("code", code)
                        .add("client_id", Parking4411Api.getClientId(context))
                        .add("grant_type", "authorization_code")
                        .add("redirect_uri", Parking4411Api.getRedirectUri(context))
                        .add("code_verifier", codeVerifier)
                        .build())
                .build()
        val response = Parking4411Api.executeRequest(request)
        val responseStatus = Parking4411Api.getResponseStatus(context, response)
        // The Boolean is fixed from the status before parsing, so it reports the HTTP outcome
        // rather than whether a token was actually saved.
        val result = Parking4411Result(responseStatus, responseStatus.isOk())
        if (responseStatus.isOk()) {
            runSafely(GetOauthTokenParseAction(this@GetOauthTokenByCodeAction, response))
        } else {
            context_.logError("[getOauthTokenByCode] Error 4411; $responseStatus")
        }
        response?.close()
        context_.uiThread(GetOauthTokenByCodeCallback(this@GetOauthTokenByCodeAction, result))
    }
}
