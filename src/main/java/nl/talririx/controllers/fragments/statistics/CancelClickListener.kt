/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package nl.talririx.controllers.fragments.statistics

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

}
