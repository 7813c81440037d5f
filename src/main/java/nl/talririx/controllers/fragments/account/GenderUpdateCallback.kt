/*
 * Logs the result of a gender change. On failure it puts back the gender the account holds and
 * shows an error.
 */
package nl.talririx.controllers.fragments.account

import be.landeto.touringmobilis.R
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.models.types.Gender
import nl.talririx.request.result.StringResultCallback

internal class GenderUpdateCallback(private val fragment: AccountEditProfileFragment) : StringResultCallback {
    override fun callback(success: Boolean, errorCode: Int, message: String?) {
        logEventWithParams("account - profiel wijzigen",
                AnalyticsParam("success", if (success) "true" else "false"),
                AnalyticsParam("key", "gender"))
        if (!success) {
            // restore the gender the account still holds
            fragment.updateGender(Gender.values()[fragment.account.count], false)
            fragment.showUpdateError(R.string.gender)
        }
    }
}
