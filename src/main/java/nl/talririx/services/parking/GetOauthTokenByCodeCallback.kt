/*
 * Passes the token exchange result, true when the status was OK, to the callback of the owning
 * GetOauthTokenByCodeAction once that action runs this object on the UI thread.
 */
package nl.talririx.services.parking

import nl.talririx.models.data.parking.Parking4411Result

internal class GetOauthTokenByCodeCallback(private val owner: GetOauthTokenByCodeAction,
                                           private val result: Parking4411Result<Boolean>) : (Parking4411Api) -> Unit {
    override fun invoke(api: Parking4411Api) {
        owner.callback(result)
    }
}
