/*
 * License plate record; Gson maps the snake_case company_car and last_used JSON keys onto these
 * properties.
 */
package nl.talririx.services.parking.model.common

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Parking4411LicensePlate(

        val number: String,
        val name: String,
        @SerializedName("company_car") val isCompanyCar: Boolean,
        @SerializedName("last_used") val lastUsed: Date?
)
