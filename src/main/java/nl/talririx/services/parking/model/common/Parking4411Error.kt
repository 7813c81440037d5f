/*
 * Wraps a single error message string and names one known message value.
 */
package nl.talririx.services.parking.model.common

data class Parking4411Error(

        val message: String
) {

    companion object {
        const val INVALID_PAYMENT_METHOD = "payment_method_not_eligible"
    }
}
