/*
 * Header row for the road picker list. The inflated layout's root must be a TextView, which is
 * given the R.string.report_speed_trap_question text.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R

class TitleViewHolder(
        private val fragment: RoadPickerFragment,
        parent: ViewGroup
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_report_title, parent, false)) {

    init {
        (itemView as TextView).setText(R.string.report_speed_trap_question)
    }

}
