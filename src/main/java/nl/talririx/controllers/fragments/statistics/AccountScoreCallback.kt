/*
 * Fills the profile score label after an account request. On success the account item's name is
 * parsed as an integer and formatted into the score string; on failure the label keeps its
 * previous text.
 */
package nl.talririx.controllers.fragments.statistics

import be.landeto.touringmobilis.R
import nl.talririx.host.ItemInfo
import nl.talririx.ViewIds
import nl.talririx.request.result.ResponseCallback
import nl.talririx.views.nightmode.NightmodeTextView

// User score callback, updates the user account score
class AccountScoreCallback(private val fragment: StatisticsFragment) : ResponseCallback {

    override fun callback(success: Boolean, userAccount: ItemInfo?) {
        if (success) {
            (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.profileScore))
                    .text = fragment.getString(R.string.account_score, userAccount!!.name.toInt())
        }
    }

}
