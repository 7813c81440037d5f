package nl.talririx.services.parking

import com.google.gson.annotations.SerializedName

/**
 * The "data" field posted to start a parking session.
 */
data class Parking4411StartSessionPostData(
        @SerializedName("license_plate") val licensePlateNumber: String,
        @SerializedName("customer_number") val customerNumber: String?,
        @SerializedName("location_code") val locationCode: String
)
