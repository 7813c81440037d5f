/*
 * Lets the user pick the road of a speed trap report from all roads of type WegNL loaded through
 * the data manager, either by tapping it in a three-column grid or by typing it in an autocomplete
 * field opened by the activity's search button. The road list is loaded in onAttach and must be
 * there before onCreateView, which feeds the same names to both the grid adapter and the
 * autocomplete adapter. Selecting a road stores it on ReportSpeedTrapActivity and shows
 * SpeedTrapManualFragment. onResume and onPause switch the activity's bottom shadow and search
 * button on and off.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.service.roadinfo.model.WegList
import nl.talririx.fmcore.service.roadinfo.model.WegNL
import nl.talririx.fragment.FragmentHelper
import nl.talririx.util.ServiceLocator
import org.jetbrains.anko.dip

class ReportSpeedTrapNLStep1Fragment : BaseFragment() {

    /**
     * Filled in onAttach; onCreateView dereferences it with !!, so it must be non-null by then.
     */
    private var allRoadsList: WegList<WegNL>? = null

    private var autoCompleteHolder: View? = null
    internal var roadInput: AutoCompleteTextView? = null
    internal var roadList: RecyclerView? = null

    /**
     * Grid adapter, built when the fragment is constructed and given its roads in onCreateView.
     */
    private val adapter = RoadListAdapter(this)

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        allRoadsList = ServiceLocator.getDataManager(context).getWegenByType(WegNL::class.java)
    }

    /**
     * Clears any road name and hmp value left on the activity each time the view is built, so a
     * previous selection does not carry into this step.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as ReportSpeedTrapActivity).setRoadName(null)
        (activity as ReportSpeedTrapActivity).setHmpValue(null)
        val view = inflater.inflate(R.layout.fragment_report_speed_trap_nl_manual_step1, container, false)

        autoCompleteHolder = view.findViewById<View>(R.id.autoCompleteHolder) as View

        roadInput = view.findViewById<View>(R.id.roadAutoComplete) as AutoCompleteTextView
        roadInput!!.setAdapter(ArrayAdapter<String>(activity!!,
                R.layout.dropdown_item_1line,
                allRoadsList!!.getRoadNames()))
        roadInput!!.onItemClickListener = RoadItemClickListener(roadInput!!, this)

        roadList = view.findViewById<View>(R.id.selectRoadList) as RecyclerView
        // Three columns; RoadSpanSizeLookup lets position 0 take the whole row.
        roadList!!.layoutManager = GridLayoutManager(activity, 3)
        roadList!!.adapter = adapter
        (roadList?.layoutManager as GridLayoutManager).spanSizeLookup = RoadSpanSizeLookup()

        // Grid positions are one ahead of this list's indexes because of the header, which is why
        // RoadItemClickListener adds 1.
        adapter.roads = allRoadsList!!.getRoadNames()

        return view
    }

    /**
     * Shows the bottom shadow and the search button while the fragment is visible
     */
    override fun onResume() {
        super.onResume()

        // Show shadow
        (activity as ReportSpeedTrapActivity).setBottomShadowVisible(true)

        // Search button
        (activity as ReportSpeedTrapActivity).setSearchButton(true, ShowInputClickListener(this))
    }

    override fun onPause() {
        super.onPause()
        (activity as ReportSpeedTrapActivity).setBottomShadowVisible(false)

        // Restores the activity buttons changed in onResume.
        ReportSpeedTrapActivity.resetButtons(activity as ReportSpeedTrapActivity)
    }

    internal fun selectRoad(road: String) {
        // Store the road name
        (activity as ReportSpeedTrapActivity).setRoadName(road)

        // The road name is stored on the activity before the next fragment is shown, so that
        // fragment can read it.
        FragmentHelper.showFragment((activity as ReportSpeedTrapActivity), SpeedTrapManualFragment())
    }

    override fun getTitle() = ""

    /**
     * Click listener for the search button that shows the search input
     */
    private class ShowInputClickListener(private val fragment: ReportSpeedTrapNLStep1Fragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Show the autoCompleteTextView widget
            fragment.roadInput?.visibility = View.VISIBLE
            fragment.roadInput?.requestFocus()
            val inputManager = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(fragment.roadInput, 0)
        }
    }

    /**
     * ItemClick listener for the autocomplete dropdown list
     */
    private class RoadItemClickListener(private val autoComplete: AutoCompleteTextView, private val fragment: ReportSpeedTrapNLStep1Fragment) : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {
            // index refers to the dropdown's filtered list, so the name is read from that adapter
            // instead of the full road list.
            val roadName = autoComplete.adapter.getItem(index).toString()
            // Find the position of this road in the list
            val position = (fragment.roadList?.adapter as RoadListAdapter).roads.indexOf(roadName) + 1
            if (position >= 0) {
                (fragment.roadList?.layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, fragment.activity!!.dip(40))
                // Also call the select
                fragment.selectRoad(roadName)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The road span size look up. The first item (the header) spans 3 columns, the rest 1
     */
    private class RoadSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // 3 matches the span count given to the GridLayoutManager in onCreateView; changing
            // the column count needs both changed.
            return if (position == 0) 3 else 1
        }
    }
}
