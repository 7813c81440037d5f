/*
 * Wraps a no-argument action so that each click on the view runs it.
 */
package nl.talririx.controllers.list.menu

import android.view.View

internal class ClickDelegate(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}
