/*
 * Binds a customer row in the parking flow. It uses the same layout as the license plate rows,
 * with the heading showing the customer type followed by the number in brackets. For example, type
 * "Business" and number 42 give "Business (42)". The company appears in the second line when
 * present. The choose button and the row's clickability follow the item's selection state, and
 * each state resets loading, listeners and alpha. A null item leaves the row unchanged.
 */
package nl.talririx.controllers.parking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.adapter.items.Countable
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.models.list.parking.ParkingCustomerListItem
import nl.talririx.models.types.TransitionState
import nl.talririx.views.LoaderButton

class ParkingCustomerViewHolder(parent: ViewGroup) : BaseViewHolder<Countable>(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_parking_4411_customer, parent, false)
) {
    private val licensePlateNumber get() = itemView.findViewById<View>(R.id.licensePlateNumber)!!
    private val carName get() = itemView.findViewById<View>(R.id.carName)!!
    private val chooseButton get() = itemView.findViewById<View>(R.id.chooseButton)!!

    override fun bind(item: Countable?) {
        val customerItem = item as ParkingCustomerListItem?
        if (customerItem != null) {
            (licensePlateNumber as TextView).text = "${customerItem.customer.type} (${customerItem.customer.number})"

            val label = customerItem.customer.company
            val carNameView = carName as TextView
            // A null or empty company hides the line with GONE. The else branch restores it on
            // recycled rows.
            if (!label.isNullOrEmpty()) {
                carNameView.text = label
                carNameView.visibility = View.VISIBLE
            } else {
                carNameView.visibility = View.GONE
            }

            when (customerItem.selectionState) {
                // In DEFAULT the button gets a ParkingEntryClickListener for this holder and item,
                // and the row body gets a ChooseButtonClickListener on itemView.
                TransitionState.DEFAULT -> {
                    val button = chooseButton as LoaderButton
                    button.setOnClickListener(ParkingEntryClickListener(
                            this,
                            customerItem
                    ))
                    button.setLoading(false)
                    itemView.alpha = 1f
                    itemView.setOnClickListener(ChooseButtonClickListener(itemView))
                }
                // LOADING puts the button in its loading state and clears both listeners, so no
                // tap reaches either while it lasts.
                TransitionState.LOADING -> {
                    val button = chooseButton as LoaderButton
                    button.setLoading(true)
                    button.setOnClickListener(null)
                    itemView.alpha = 1f
                    itemView.setOnClickListener(null)
                }
                // FADE_OUT dims the row to 0.25 alpha with loading off and no listeners.
                TransitionState.FADE_OUT -> {
                    val button = chooseButton as LoaderButton
                    button.setLoading(false)
                    button.setOnClickListener(null)
                    itemView.alpha = 0.25f
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}
