/*
 * Parses the customers response, saves the number of the first customer whose type is "easy", and
 * appends all parsed customers to the result. The owner is used only for its Context.
 */
package nl.talririx.services.parking

import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.services.parking.model.responses.Parking4411ResponseCustomers

internal class GetCustomersParseAction(private val owner: GetCustomersForAccountAction,
                                       private val response: okhttp3.Response?,
                                       private val result: Parking4411Result<ArrayList<Parking4411Customer>>) : () -> Boolean {
    override fun invoke(): Boolean {
        val responseData = response?.body()?.string()
        val customers = Parking4411Api.gson.fromJson(responseData, Parking4411ResponseCustomers::class.java)
        // The number of the first "easy" customer is stored as the customer number
        val customer = customers.content.firstOrNull { it.type == "easy" }
        // When no customer has type easy, customer?.number is null and that null is still passed
        // on to saveCustomerNumber.
        Parking4411Api.saveCustomerNumber(owner.context, customer?.number)
        // Every parsed customer is added, not only the easy one; the Boolean comes straight from
        // addAll.
        return result.content.addAll(customers.content)
    }
}
