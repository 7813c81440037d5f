/*
 * Turns the four stored consent preferences into acceptance requests, one for each term that is
 * set to true.
 */
package nl.talririx.util

import android.content.Context

import nl.talririx.models.data.acceptance.AcceptanceRequest

object ConsentListBuilder {

    @JvmStatic
    fun buildConsentTerms(context: Context): Array<AcceptanceRequest> {
        val optionals = ArrayList<AcceptanceRequest>()

        val term1 = AppPreferences.getBoolean(context, AppPreferences.touringGdprTerm1)
        val term2 = AppPreferences.getBoolean(context, AppPreferences.touringGdprTerm2)
        val newsletter = AppPreferences.getBoolean(context, AppPreferences.touringGdprNewsletter)
        val promotions = AppPreferences.getBoolean(context, AppPreferences.touringGdprPromo)
        // Only true preferences produce an entry, so every request carries true, and if none is
        // set the result is an empty array. The order is term1, term2, newsletter, promo, so with
        // only term2 and promo set the result is those two in that order.
        if (term1) {
            optionals.add(AcceptanceRequest("term1", term1))
        }
        if (term2) {
            optionals.add(AcceptanceRequest("term2", term2))
        }
        if (newsletter) {
            optionals.add(AcceptanceRequest("newsletter", newsletter))
        }
        if (promotions) {
            optionals.add(AcceptanceRequest("promo", promotions))
        }
        return optionals.toTypedArray()
    }
}
