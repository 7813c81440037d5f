/*
 * Holds the logout outcome, which Gson reads from the JSON key "ok" into result.
 */
package nl.talririx.services.parking.model.responses

import com.google.gson.annotations.SerializedName

internal data class Parking4411ResponseLogoutContent(
  @SerializedName("ok") val result: Boolean
)
