/*
 * Dismisses the speech overlay through its owner whenever the attached view is clicked.
 */
package nl.talririx.ui.overlay

import android.view.View

class BackCircleClickListener (val owner: SpeechPopup) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.dismissListening()
    }
}
