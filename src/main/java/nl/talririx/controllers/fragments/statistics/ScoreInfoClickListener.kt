/*
 * Opens an information dialog that explains the account score, with an empty title and a close
 * button; nothing opens when the fragment has no context.
 */
package nl.talririx.controllers.fragments.statistics

import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.controllers.dialogs.information.InformationDialog

class ScoreInfoClickListener(private val fragment: StatisticsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.context?.let {
            // Info dialog
            InformationDialog(it, "", fragment.getString(R.string.account_score_info_text), R.string.action_close).show()
        }
    }

}
