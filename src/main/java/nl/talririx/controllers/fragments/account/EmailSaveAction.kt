/*
 * Saves the email typed by the user and fits the onSave parameter of the field listeners. The
 * trimmed text must pass two checks in order: it must not be empty, and it must match Android's
 * email pattern. A failed check shows its account error and resets the email views. Only a value
 * that passes both is sent through the account's loadFor with an EmailUpdateCallback.
 */
package nl.talririx.controllers.fragments.account

import android.util.Patterns
import nl.talririx.ViewIds
import nl.talririx.models.types.LoginResult
import nl.talririx.account.AccountManager
import nl.talririx.views.nightmode.NightmodeEditText

internal class EmailSaveAction(val fragment: AccountEditProfileFragment) : () -> Unit {

    override fun invoke() {
        val emailView = fragment.requireView().findViewById<NightmodeEditText>(ViewIds.accountEditProfileEmailEt)
        val email = emailView.text.toString().trim()
        when {
            email.isEmpty() -> {
                AccountManager.showAccountError(fragment.context,
                        LoginResult.ERROR_EMAIL_EMPTY)
                fragment.refreshEmailViews()
            }
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                AccountManager.showAccountError(fragment.context,
                        LoginResult.ERROR_INVALID_EMAIL)
                fragment.refreshEmailViews()
            }
            else -> {
                val currentProfile = fragment.account
                val emailUpdateView = fragment.requireView().findViewById<NightmodeEditText>(
                        ViewIds.accountEditProfileEmailEt)
                // The field is read again here, which gives the same trimmed text that passed the
                // checks.
                currentProfile.loadFor(emailUpdateView.text.toString().trim(),
                        EmailUpdateCallback(this))
            }
        }
    }
}
