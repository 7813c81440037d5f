/*
 * Handles the server result of an email change. The analytics event is logged even after the
 * fragment is gone. On failure while the fragment is added, the email views are reset and the
 * error code chooses which message is shown.
 */
package nl.talririx.controllers.fragments.account

import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.models.types.LoginResult
import nl.talririx.request.result.StringResultCallback
import nl.talririx.account.AccountManager

internal class EmailUpdateCallback(private val owner: EmailSaveAction) : StringResultCallback {

    override fun callback(success: Boolean, errorCode: Int, message: String?) {
        logEventWithParams("account - profiel wijzigen",
                AnalyticsParam("success", if (success) "true" else "false"),
                AnalyticsParam("key", "email"))
        if (!success && owner.fragment.isAdded) {
            owner.fragment.refreshEmailViews()
            // Code 202 maps to the email-in-use message and 141 to the invalid-email message. Any
            // other code, such as 0, shows the generic error.
            when (errorCode) {
                202 -> AccountManager.showAccountError(owner.fragment.context,
                        LoginResult.ERROR_EMAIL_IN_USE)
                141 -> AccountManager.showAccountError(owner.fragment.context,
                        LoginResult.ERROR_INVALID_EMAIL)
                else -> AccountManager.showAccountError(owner.fragment.context,
                        LoginResult.ERROR_OTHER)
            }
        }
    }
}
