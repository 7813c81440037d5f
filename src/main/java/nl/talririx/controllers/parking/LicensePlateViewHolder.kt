/*
 * Binds one license plate of the parking selection list to its row: the plate number, a check mark
 * and a delete area. Row clicks are sent to the holder's binder as an item click. Delete clicks
 * are sent to its listener as an item change. Each goes through a small listener class that holds
 * the holder and the bound item.
 */
package nl.talririx.controllers.parking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.adapter.items.Countable
import nl.talririx.widget.click.ItemClickListener
import nl.talririx.widget.item.ItemChangeListener
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.extensions.ViewVisibilityUtils
import nl.talririx.models.list.parking.ParkingLicensePlateSelectionListItem
import nl.talririx.views.parking.licenseplates.LicensePlateViewNL

/**
 * Shows a license plate in the selection list, with a check mark when it is selected
 * and a delete option when it is expanded.
 */
class LicensePlateViewHolder(private val parent: ViewGroup) : BaseViewHolder<Countable>(LayoutInflater.from(parent.context).inflate(R.layout.list_item_license_plate, parent, false)){

    internal class ItemOpenListener(private val holder: LicensePlateViewHolder, private val item: ParkingLicensePlateSelectionListItem?) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The cast happens on tap rather than on bind, so a binder that is not an
            // ItemClickListener fails only when the row is clicked.
            val binder = holder.binder as ItemClickListener<Countable>
            binder.onListItemClicked(item)
        }
    }

    internal class DeleteClickListener(private val holder: LicensePlateViewHolder, private val item: ParkingLicensePlateSelectionListItem?): View.OnClickListener{
        override fun onClick(view: View?) {
            val lst = holder.listener as ItemChangeListener<Countable>
            lst.onItemChanged(item, true)
        }

    }

    override fun bind(item: Countable) {
        // A Countable of another type throws ClassCastException. A null item skips the view setup
        // but still gets listeners with a null item.
        val bindItem = item as ParkingLicensePlateSelectionListItem?
        if(bindItem != null){
            val licensePlateView = itemView.findViewById<View>(ViewIds.licensePlateView)!! as LicensePlateViewNL
            licensePlateView.setLicensePlate(bindItem.licensePlate.number)

            val markerIcon = itemView.findViewById<ImageView>(ViewIds.listItemMenuChecked)!!
            // selected and collapsed gives VISIBLE; selected and expanded gives GONE, so the
            // delete area replaces the check mark.
            markerIcon.visibility = if(bindItem.selected && !bindItem.expanded) View.VISIBLE else View.GONE

            if(bindItem.expanded){
                // show runs only when the area is not already visible, so rebinding an expanded
                // row does not repeat it; hide runs on every collapsed bind.
                if(itemView.findViewById<LinearLayout>(ViewIds.deleteLicensePlateLayout)!!.visibility != View.VISIBLE){
                    ViewVisibilityUtils.show(itemView.findViewById<LinearLayout>(ViewIds.deleteLicensePlateLayout)!!)
                }
            } else {
                ViewVisibilityUtils.hide(itemView.findViewById<LinearLayout>(ViewIds.deleteLicensePlateLayout)!!)
            }

        }
        // Listeners are replaced on every bind so a recycled row reports the item it now shows.
        itemView.setOnClickListener(ItemOpenListener(this, bindItem))
        val deleteClickListener = DeleteClickListener(this, bindItem)
        itemView.findViewById<LinearLayout>(ViewIds.deleteLicensePlateLayout)!!.setOnClickListener(deleteClickListener)
    }

}
