/*
 * Handles the server result of a birthdate change started by DatePickedListener. While the
 * fragment is added, it logs an analytics event with the outcome. On failure it resets the
 * birthdate text to the label that BirthdateClickListener was built with and shows an error. On
 * success it writes the picked date in the account date format.
 */
package nl.talririx.controllers.fragments.account

import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.request.result.StringResultCallback
import nl.talririx.account.AccountManager
import nl.talririx.views.nightmode.NightmodeTextView
import java.util.Calendar

internal class BirthdateUpdateCallback(
        private val dateListener: DatePickedListener,
        private val selectedDate: Calendar?) : StringResultCallback {

    override fun callback(success: Boolean, errorCode: Int, message: String?) {
        val fragment = dateListener.birthdateClick.fragment
        // Once the fragment is no longer added, both the logging and the view updates are skipped.
        if (fragment.isAdded) {
            logEventWithParams("account - profiel wijzigen",
                    AnalyticsParam("success", if (success) "true" else "false"),
                    AnalyticsParam("key", "birthday"))
            if (!success) {
                val birthdateView = fragment.requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileDobTvPlaceholder)
                birthdateView.text = dateListener.birthdateClick.unknownLabel
                fragment.showUpdateError(R.string.birthdate)
            } else {
                val view = fragment.requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileDobTvPlaceholder)
                val dateFormat = AccountManager.createDateFormat()
                // selectedDate is the same Calendar that DatePickedListener sent to the account.
                view.text = dateFormat.format(selectedDate?.time)
            }
        }
    }
}
