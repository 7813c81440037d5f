/*
 * Logs the result of a name change under the key firstName. On failure while the fragment is
 * added, it refreshes the name views and shows an error.
 */
package nl.talririx.controllers.fragments.account

import be.landeto.touringmobilis.R
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.request.result.StringResultCallback

internal class NameUpdateCallback(private val owner: NameSaveAction) : StringResultCallback {

    override fun callback(success: Boolean, errorCode: Int, message: String?) {
        logEventWithParams("account - profiel wijzigen",
                AnalyticsParam("success", if (success) "true" else "false"),
                AnalyticsParam("key", "firstName"))

        // Logging happens first, so it takes place even when the fragment is no longer added.
        if (!success && owner.fragment.isAdded) {
            owner.fragment.refreshNameViews()
            owner.fragment.showUpdateError(R.string.name)
        }
    }
}
