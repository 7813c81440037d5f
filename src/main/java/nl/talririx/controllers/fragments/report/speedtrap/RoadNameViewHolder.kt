/*
 * View holder for the road picker grid. It inflates one list_item_road_picker cell for the parent
 * RecyclerView and keeps that cell's road text view. RoadClickListener passes a tapped road to the
 * owning fragment's selectRoad.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R

/**
 * Grid cell showing one road name in the road picker.
 */
class RoadNameViewHolder(val fragment: ReportSpeedTrapNLStep1Fragment, parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_road_picker, parent, false)) {

    val roadTextView: TextView

    init {
        // Looked up once when the holder is created, so later updates reuse this reference without
        // searching the cell again.
        roadTextView = itemView.findViewById<View>(R.id.roadTextView) as TextView
    }

    /**
     * Tapping a cell stores that road in the activity and opens the next step, the same as picking
     * it from the search.
     */
    internal class RoadClickListener(private val holder: RoadNameViewHolder, private val road: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.fragment.selectRoad(road)
        }
    }
}
