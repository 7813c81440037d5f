package nl.talririx.controllers.fragments.account

import nl.talririx.ViewIds
import nl.talririx.models.data.profile.UserProfile2
import nl.talririx.views.nightmode.NightmodeEditText

internal class MembershipSaveAction(val fragment: AccountEditProfileFragment) : () -> Unit {

    override fun invoke() {
        // Throws ClassCastException unless the account is a UserProfile2.
        val currentProfile = fragment.account as UserProfile2
        val membershipIdView = fragment.requireView().findViewById<NightmodeEditText>(ViewIds.accountEditProfileMembershipEt)
        // The trimmed text is sent, even when empty.
        currentProfile.setMembershipId(membershipIdView.text.toString().trim(),
                MembershipUpdateCallback(this))
    }
}
