/*
 * Confirm button of a clear dialog: it posts the statistic position to the reset bus, runs the
 * caller's screen update, then cancels the dialog.
 */
package nl.talririx.controllers.fragments.statistics

import android.content.DialogInterface
import nl.talririx.models.bus.BusTripStatistics

class ConfirmClickListener(private val position: Int, private val action: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        BusTripStatistics.getResetStatistics().post(position)
        action()
        dialog.cancel()
    }

}
