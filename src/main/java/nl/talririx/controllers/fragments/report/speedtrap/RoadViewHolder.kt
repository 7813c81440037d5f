/*
 * Holds one road row of the picker. It inflates the row layout into the parent and looks up the
 * road and hmp info views and the distance text once, then sets both info views to 25 dip text.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.views.road.RoadInfoView

class RoadViewHolder(
        val fragment: RoadPickerFragment,
        parent: ViewGroup
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_hmproad_picker, parent, false)) {
    /**
     * The !! makes a layout without these ids fail as soon as the holder is built.
     */
    val roadInfoView: RoadInfoView = itemView.findViewById<RoadInfoView>(R.id.roadInfoView)!!
    val hmpInfoView: RoadInfoView = itemView.findViewById<RoadInfoView>(R.id.hmpInfoView)!!
    val distanceView: TextView = itemView.findViewById<TextView>(R.id.distanceText)!!

    init {
        roadInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f)
        hmpInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f)
    }

}
