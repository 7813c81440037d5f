/*
 * Gson model of a customer account. @SerializedName maps snake_case JSON keys such as
 * billing_street onto camelCase properties; the other names match the JSON keys directly. Only
 * company is nullable. The companion holds constants for account types and a default payment
 * method; type and paymentMethod are plain strings, so comparisons with those constants are exact,
 * case-sensitive matches.
 */
package nl.talririx.services.parking.model.common

import com.google.gson.annotations.SerializedName

data class Parking4411Customer(
    val id: Int,
    val number: String,
    val type: String,
    @SerializedName("firstname")
    val firstName: String,
    @SerializedName("lastname")
    val lastName: String,
    val company: String?,
    val street: String,
    val postal: String,
    val city: String,
    val country: String,
    @SerializedName("billing_street")
    val billingStreet: String,
    @SerializedName("billing_postal")
    val billingPostal: String,
    @SerializedName("billing_city")
    val billingCity: String,
    @SerializedName("billing_country")
    val billingCountry: String,
    @SerializedName("billing_fax")
    val billingFax: String,
    @SerializedName("allowed_to_start_session")
    val allowedToStartSession: Boolean,
    @SerializedName("payment_method")
    val paymentMethod: String
) {

    companion object {
        const val TYPE_PRO = "pro"
        const val TYPE_EASY = "easy"

        const val DEFAULT_PAYMENT_METHOD = "telco"
    }

}
