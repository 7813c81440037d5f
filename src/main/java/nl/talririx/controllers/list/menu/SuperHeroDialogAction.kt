/*
 * Runs when the becomeSuperHero information dialog is closed. It logs an analytics event, then
 * starts a purchase through ProPurchaseManager and reacts to the result in the callback. SUCCESS
 * opens MainDrawerActivity. ERROR shows a dialog built from the error_no_play_store_connection
 * string, formatted with the app name. Any other result shows nothing. Whatever the result, the
 * callback then passes the optional divider item to the host's binder as a list item click. That
 * click therefore happens only once the purchase flow reports back, not when the dialog closes.
 */
package nl.talririx.controllers.list.menu

import android.app.Activity
import android.content.Intent
import be.landeto.touringmobilis.R
import nl.talririx.adapter.items.Countable
import nl.talririx.widget.click.ItemClickListener
import nl.talririx.controllers.activities.main.MainDrawerActivity
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.managers.purchase.ProPurchaseManager
import nl.talririx.models.list.menu.DividerListItem
import nl.talririx.models.types.OperationResult

internal class SuperHeroDialogAction(
    private val host: ButtonMenuHolder,
    private val item: DividerListItem?
) : () -> Unit {

    override fun invoke() {
        logEventWithParams("information dialog - closed", AnalyticsParam("type", "becomeSuperHero"))

        // The cast means host.context has to be an Activity for this call.
        ProPurchaseManager.launchPurchase(host.context as Activity) { result, _ ->
            when (result) {
                OperationResult.SUCCESS -> {
                    val intent = Intent(host.context, MainDrawerActivity::class.java).apply {
                        // The new-task flag starts MainDrawerActivity in a new task instead of
                        // stacking it on the current one.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    host.context.startActivity(intent)
                }
                OperationResult.ERROR -> {
                    // The message string takes the app name as its only format argument. The back
                    // button simply cancels the dialog.
                    TextInputDialogBuilder(host.context)
                        .setTitle(R.string.oops)
                        .setMessage(host.getString(R.string.error_no_play_store_connection).format(host.getString(R.string.app_name)))
                        .setPositiveButton(R.string.action_back) { dialog, _ -> dialog.cancel() }
                        .show()
                }
                else -> {}
            }
            (item?.let { (host.binder as ItemClickListener<Countable>).onListItemClicked(it) })
        }
    }
}
