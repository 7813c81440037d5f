/*
 * Handles the server result of a membership id change. The analytics event is logged for every
 * result. On failure while the fragment is added, both the display text and the edit field are set
 * back to the profile's validMembershipId and an error is shown. Resetting both views means the
 * next edit starts from the stored id rather than the rejected one.
 */
package nl.talririx.controllers.fragments.account

import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.models.data.profile.PartnerUserProfile
import nl.talririx.request.result.StringResultCallback
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeTextView

internal class MembershipUpdateCallback(private val owner: MembershipSaveAction) : StringResultCallback {

    override fun callback(success: Boolean, errorCode: Int, message: String?) {
        logEventWithParams("account - profiel wijzigen",
                AnalyticsParam("success", if (success) "true" else "false"),
                AnalyticsParam("key", "membershipId"))
        if (!success && owner.fragment.isAdded) {
            val membershipIdView = owner.fragment.requireView().findViewById<NightmodeTextView>(
                    ViewIds.accountEditProfileMembershipTvPlaceholder)
            // The cast requires a PartnerUserProfile; any other account type throws
            // ClassCastException.
            val currentProfile = owner.fragment.account as PartnerUserProfile
            membershipIdView.text = currentProfile.validMembershipId
            val membershipIdFieldView = owner.fragment.requireView().findViewById<NightmodeEditText>(
                    ViewIds.accountEditProfileMembershipEt)
            // The account is cast a second time here, and the same type rule applies.
            membershipIdFieldView.setText((owner.fragment.account as PartnerUserProfile)
                    .validMembershipId)
            owner.fragment.showUpdateError(R.string.membershipId)
        }
    }
}
