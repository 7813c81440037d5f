/*
 * Binds a lane-closed report into a dashboard row and keeps the row tied to location updates only
 * while it is attached to a window. updateView fills the title, road badge and distance from the
 * report. Attaching subscribes a LaneClosedCallback built on this holder to the bus from
 * LocationBuses.getBus25M, and detaching drops every tracked subscription. The companion getters
 * expose the report, status text, progress bar and context, which are otherwise private to the
 * holder.
 */
package nl.talririx.controllers.list.dashboard.cits

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.dashboard.cits.LaneClosedCallback
import nl.talririx.controllers.report.ReportViewHolder
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.models.items.report.ReportItem
import nl.talririx.models.items.report.cits.CitsLaneClosedItem
import nl.talririx.views.DistanceTextView
import nl.talririx.views.RoadView
import nl.talririx.views.SimpleProgressBar

/**
 * Shows a lane closed report in the dashboard list.
 */
class CitsLaneClosedViewHolder(parent: ViewGroup) : ReportViewHolder<ReportItem<*>>(parent, R.layout.list_item_dashboard_cits_lane_closed), View.OnAttachStateChangeListener {

    private val roadView: RoadView = findView(R.id.roadView) as RoadView
    private val reportTitleView: TextView = findView(R.id.reportTitle) as TextView
    private val statusTextView: TextView = findView(R.id.statusText) as TextView
    private val distanceTextView: DistanceTextView = findView(R.id.reportDistanceTextView) as DistanceTextView
    /**
     * updateView never sets the status text or progress bar; outside code reaches them only
     * through the companion getters.
     */
    private val progressBar : SimpleProgressBar = findView(R.id.laneClosedProgress) as SimpleProgressBar

    init {
        // Registered once in init, so the holder follows its own attach and detach events across
        // all rebinds.
        itemView.addOnAttachStateChangeListener(this)
    }

    override fun updateView(item: ReportItem<*>, justViewItems: Boolean) {
        // A ReportItem of another type throws ClassCastException here.
        val closedItem = item as CitsLaneClosedItem
        val closed = closedItem.report

        // showDistance below sets the visibility again, so the last call decides what is shown.
        if(justViewItems){
            distanceTextView.setDistanceVisible(false)
        }

        reportTitleView.text = closed.laneDescription(context)
        roadView.setColorScheme(closed.code)
        roadView.text = closed.shortRoad

        distanceTextView.isDismissed = closedItem.isDismissed()
        distanceTextView.setDistanceVisible(closed.showDistance())

    }

    override fun onViewAttachedToWindow(view: View) {
        // Each attach adds a new subscription and each detach clears all of them, so a row
        // scrolling off and back holds one at a time.
        val busObservable = LocationBuses.getBus25M().subscribe(LaneClosedCallback<Any>(this))
        subscriptions.track(busObservable)
    }

    override fun onViewDetachedFromWindow(view: View) {
        subscriptions.unsubscribeAll()
    }

    // Static entry points for the location callback classes of the dashboard.
    companion object {
        @JvmStatic fun getReport(holder: CitsLaneClosedViewHolder) = holder.report
        @JvmStatic fun getStatusText(holder: CitsLaneClosedViewHolder) = holder.statusTextView
        @JvmStatic fun getProgressBar(holder: CitsLaneClosedViewHolder) = holder.progressBar
        @JvmStatic fun getItemContext(holder: CitsLaneClosedViewHolder) = holder.itemView.context
    }
}
