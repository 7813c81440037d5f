/*
 * Shows one parking location row: the name, the address when there is one, and the distance in
 * metres. Row taps go to a ParkingClickListener. The three getters call findViewById on every
 * access. The TextView fields below call them once, at construction, and keep the results for
 * every later bind.
 */
package nl.talririx.controllers.parking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.adapter.items.Countable
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.models.list.parking.ParkingLocationListItem

class LocationViewHolder(parent: ViewGroup) : BaseViewHolder<Countable>(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_parking_4411_location, parent, false)
) {
    private val title get() = itemView.findViewById<View>(R.id.title)!!
    private val subtitle get() = itemView.findViewById<View>(R.id.subtitle)!!
    private val distance get() = itemView.findViewById<View>(R.id.distance)!!

    private val titleView = title as TextView
    private val subtitleView = subtitle as TextView
    private val distanceView = distance as TextView

    override fun bind(item: Countable?) {
        val locationItem = item as ParkingLocationListItem?
        if (locationItem != null) {
            titleView.text = locationItem.location.name

            val label = locationItem.location.address
            // A null or empty address sets the subtitle to GONE. The else branch is needed because
            // a recycled row may still have it VISIBLE from an earlier item.
            if (!label.isNullOrEmpty()) {
                subtitleView.text = locationItem.location.address
                subtitleView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
            }

            // toInt truncates toward zero, so a distance of 152.8 is shown as "152m".
            distanceView.text = "${locationItem.location.distance?.toInt()}m"
        }

        // The listener is replaced on every bind, so a recycled row reports the item it is
        // currently showing.
        itemView.setOnClickListener(ParkingClickListener(this, locationItem))
    }
}
