/*
 * Fills a default-destination row of the search list from an ActionItem: its title, an optional
 * subtitle, an icon and a click handler.
 */
package nl.talririx.controllers.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.adapter.items.Countable
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.views.ActionItem
import org.jetbrains.anko.imageResource

/**
 * Shows a default destination in the search list.
 */
class SearchDestinationViewHolder(private var parent: ViewGroup?) : BaseViewHolder<Countable>(LayoutInflater.from(parent?.context).inflate(
        R.layout.list_item_search_default_destination, parent, false)) {

    override fun bind(item: Countable) {
        // Any other Countable type throws ClassCastException.
        val actionItem: ActionItem = item as ActionItem
        // The views are looked up again on every bind rather than kept in fields.
        val txtTitle: TextView = findView(R.id.txtTitle) as TextView
        val txtSubtitle: TextView = findView(R.id.txtSubtitle) as TextView
        val imgIcon: ImageView = findView(R.id.imgIcon) as ImageView

        txtTitle.text = actionItem.titleText
        // A null or empty subtitle hides the subtitle view.
        if (!actionItem.subtitleText.isNullOrEmpty()) {
            txtSubtitle.text = actionItem.subtitleText
            txtSubtitle.visibility = View.VISIBLE
        } else {
            txtSubtitle.visibility = View.GONE
        }
        // type is used directly as the drawable resource id of the icon.
        imgIcon.imageResource = actionItem.type
        // This replaces the previous listener, so a recycled row runs the handler of its current
        // item; a null listener leaves the row without one.
        itemView.setOnClickListener(actionItem.onClickListener)
    }
}
