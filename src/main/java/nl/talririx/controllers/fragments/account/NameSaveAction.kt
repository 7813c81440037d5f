/*
 * Sends the trimmed name from its edit field to the account's saveItem, with a NameUpdateCallback
 * for the result. It fits the onSave parameter of the field listeners.
 */
package nl.talririx.controllers.fragments.account

import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeEditText

internal class NameSaveAction(val fragment: AccountEditProfileFragment) : () -> Unit {

    override fun invoke() {
        val currentProfile = fragment.account
        val nameView = fragment.requireView().findViewById<NightmodeEditText>(ViewIds.accountEditProfileNameEt)
        currentProfile.saveItem(nameView.text.toString().trim(), NameUpdateCallback(this))
    }
}
