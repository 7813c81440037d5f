package nl.talririx.services.parking

import com.google.gson.annotations.SerializedName

/**
 * The OAuth token answer of the 4411 service; only the access token is used.
 */
data class Parking4411AuthToken(
        @SerializedName("access_token") val accessToken: String?
)
