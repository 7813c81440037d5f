/*
 * Shows the summary of the current parking selection. The location code fills the parking name,
 * and the customer appears as type followed by the number in brackets. Both views are looked up on
 * every access. A null item leaves the existing text in place.
 */
package nl.talririx.controllers.parking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.adapter.items.Countable
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.models.list.parking.SelectedParkingCustomerListItem

class SelectionOverviewViewHolder(parent: ViewGroup) : BaseViewHolder<Countable>(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_parking_4411_selection_overview, parent, false)
) {
    private val parkingName get() = itemView.findViewById<View>(R.id.parkingName)!!
    private val customerInformation get() = itemView.findViewById<View>(R.id.customerInformation)!!
    /**
     * bind expects a SelectedParkingCustomerListItem or null. The nullable cast throws for any
     * other Countable.
     */
    override fun bind(item: Countable?) {
        val selectionOverview = item as SelectedParkingCustomerListItem?
        if (selectionOverview != null) {
            (parkingName as TextView).text = selectionOverview.locationCode
            (customerInformation as TextView).text = "${selectionOverview.customer.type} (${selectionOverview.customer.number})"
        }
    }
}
