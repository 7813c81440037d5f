/*
 * Saves the trimmed membership id from its edit field through PartnerUserProfile.setMembershipId,
 * with a MembershipUpdateCallback to report the result. It fits the onSave parameter of the field
 * listeners.
 */
package nl.talririx.controllers.fragments.account

import nl.talririx.ViewIds
import nl.talririx.models.data.profile.PartnerUserProfile
import nl.talririx.views.nightmode.NightmodeEditText

internal class MembershipSaveAction(val fragment: AccountEditProfileFragment) : () -> Unit {

    override fun invoke() {
        // Throws ClassCastException unless the account is a PartnerUserProfile.
        val currentProfile = fragment.account as PartnerUserProfile
        val membershipIdView = fragment.requireView().findViewById<NightmodeEditText>(ViewIds.accountEditProfileMembershipEt)
        currentProfile.setMembershipId(membershipIdView.text.toString().trim(),
                MembershipUpdateCallback(this))
    }
}
