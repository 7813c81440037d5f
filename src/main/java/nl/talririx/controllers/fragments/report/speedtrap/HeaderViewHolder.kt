/*
 * Inflates the report title row as the grid's header and sets its text once to the road question.
 * The inflated root must be a TextView, or the cast in init throws.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R

internal class HeaderViewHolder(private val fragment: ReportSpeedTrapNLStep1Fragment, parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_report_title, parent, false)) {

    init {
        (itemView as TextView).setText(R.string.report_speed_trap_question_road)
    }
}
