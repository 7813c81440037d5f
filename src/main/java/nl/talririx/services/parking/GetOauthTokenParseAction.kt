/*
 * Parses the JSON body of the token endpoint into a login response and stores its access_token
 * through Parking4411Api.saveOAuthToken, using the Context of the owning action. Unlike the other
 * parse actions, it returns nothing and fills no result.
 */
package nl.talririx.services.parking

import nl.talririx.services.parking.model.responses.Parking4411ResponseLogin

internal class GetOauthTokenParseAction(private val owner: GetOauthTokenByCodeAction,
                                        private val response: okhttp3.Response?) : () -> Unit {
    override fun invoke() {
        val responseData = response?.body()?.string()
        val header = Parking4411Api.gson.fromJson(responseData, Parking4411ResponseLogin::class.java)
        Parking4411Api.saveOAuthToken(owner.context, header.content.access_token)
    }
}
