/*
 * Runs when the login information dialog is closed. It logs an analytics event with type "login"
 * and starts LoginActivity from the host's context. When a divider item was given, it also passes
 * that item to the host's binder as a list item click. With a null item, only the event and the
 * activity start happen.
 */
package nl.talririx.controllers.list.menu

import android.content.Intent
import nl.talririx.adapter.items.Countable
import nl.talririx.widget.click.ItemClickListener
import nl.talririx.controllers.activities.login.LoginActivity
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.models.list.menu.DividerListItem

internal class LoginDialogAction(
    private val host: ButtonMenuHolder,
    private val item: DividerListItem?
) : () -> Unit {

    override fun invoke() {
        logEventWithParams("information dialog - closed", AnalyticsParam("type", "login"))

        host.context.startActivity(Intent(host.context, LoginActivity::class.java))
        (item?.let { (host.binder as ItemClickListener<Countable>).onListItemClicked(it) })
    }
}
