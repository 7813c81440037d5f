/*
 * Shares the statistics shown on screen. Once write storage permission is granted, it opens the
 * sharing activity with the account description as footer and the four displayed values as text.
 */
package nl.talririx.controllers.fragments.statistics

import android.Manifest
import android.app.Activity
import android.view.View
import nl.talririx.ViewIds
import nl.talririx.controllers.activities.sharing.SharingActivity_
import nl.talririx.controllers.fragments.share.ShareStatisticsFragment
import nl.talririx.fmcore.permission.PermissionRequester
import nl.talririx.managers.account.AccountManagerBase
import nl.talririx.views.nightmode.NightmodeChronometer
import nl.talririx.views.nightmode.NightmodeTextView

class StatisticsShareClickListener(private val fragment: StatisticsFragment) : View.OnClickListener {

    /**
     * The cast needs the fragment's context to be an Activity; if permission is refused nothing
     * else happens.
     */
    override fun onClick(view: View) {
        // Check if we need permission for external storage
        PermissionRequester.requestPermissions(fragment.context as Activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { _, grantResults ->
            // If we have the necessary permission, start the share screen
            if (grantResults) {
                // An empty footer is used when there is no current account or the account has no
                // description.
                val footerText = AccountManagerBase.getCurrentAccount(fragment.context)?.description
                        ?: ""
                fragment.activity?.let {
                    // Values are read from the labels as text, so placeholders such as "-" are
                    // shared as they are. The argument order is sprint, top speed, trip time, then
                    // distance.
                    val intent = SharingActivity_.intentBuilder(fragment.context).sharingType(0)
                            .sharingData(ShareStatisticsFragment.createArguments(footerText,
                                    (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.zeroToHundredTxt)).text.toString(),
                                    (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.highestSpeedTxt)).text.toString(),
                                    (fragment.view!!.findViewById<NightmodeChronometer>(ViewIds.tripTimeChrono)).text.toString(),
                                    (fragment.view!!.findViewById<NightmodeTextView>(ViewIds.totalDistanceTxt)).text.toString()))
                            .get()
                    it.startActivity(intent)
                }
            }
        }
    }

}
