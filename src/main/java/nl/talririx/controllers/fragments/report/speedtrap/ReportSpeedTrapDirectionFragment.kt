/*
 * Lets the user pick which direction a speed-trap report applies to, then sends it through
 * ReportSpeedTrapActivity. When the activity's roadType is nonzero, the options are built from the
 * location's bearing and its opposite. Otherwise the road is looked up by name, and only motorways
 * get direction choices labelled with the road's end names. Any other road skips the choice, shows
 * the road and hmp value, and starts sending at once. DirectionChangeListener reacts to a choice,
 * and the send button's progress ends in submitReport through one of the runnables.
 */
package nl.talririx.controllers.fragments.report.speedtrap

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.report.ReportInAreaActivity
import nl.talririx.controllers.activities.report.ReportSpeedTrapActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.data.common.SortOrder
import nl.talririx.fmcore.util.RoadNumberUtils
import nl.talririx.fmcore.views.ProgressButton
import nl.talririx.util.ServiceLocator
import nl.talririx.views.DirectionSelectionView
import nl.talririx.views.ReportDirection

class ReportSpeedTrapDirectionFragment : BaseFragment() {

    override fun getTitle() = ""

    /**
     * Read and written by DirectionChangeListener, which shows it and starts or stops its
     * progress.
     */
    var sendButton: ProgressButton? = null
    /**
     * Starts true so the first direction choice triggers a timed send; DirectionChangeListener
     * clears it after that first send starts.
     */
    var pendingSend = true

    /**
     * Option ids passed into ReportDirection. The my/road ids share 1 and the other/otherRoad ids
     * share 2, so both kinds of option produce the same trapSpeed values.
     */
    private val bothDirectionsId = 0
    private val myDirectionId = 1
    private val roadDirectionId = 1
    private val otherDirectionId = 2
    private val otherRoadDirectionId = 2

    private var directionSelectionView: DirectionSelectionView? = null
    private var directionSelectionContainer: View? = null
    private var sendMessageContainer: View? = null
    private var sendMessageInfo: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_report_speed_trap_select_direction, container, false)

        val sendBtn = view.findViewById<ProgressButton>(R.id.sendButton) as ProgressButton
        // Uses the same timeout as ReportInAreaActivity for the progress countdown.
        sendBtn.timeout = ReportInAreaActivity.timeout
        sendBtn.setOnClickListener(ActivitySendClickListener(this))
        sendButton = sendBtn

        sendMessageContainer = view.findViewById<View>(R.id.sendMessageContainer) as View
        sendMessageInfo = view.findViewById<TextView>(R.id.sendMessageInfo) as TextView
        directionSelectionContainer = view.findViewById<View>(R.id.directionSelectionContainer) as View

        val directionSelectionViewFound = view.findViewById<DirectionSelectionView>(R.id.directionSelectionView) as DirectionSelectionView
        directionSelectionViewFound.textSize = -1
        val resources = directionSelectionViewFound.getResources()
        val orientation = resources.getConfiguration().orientation
        // Landscape switches the direction selector to a horizontal arrangement.
        val useHorizontalLayout = orientation == Configuration.ORIENTATION_LANDSCAPE
        directionSelectionViewFound.horizontal = useHorizontalLayout

        directionSelectionViewFound.listener = DirectionChangeListener(this)
        directionSelectionView = directionSelectionViewFound

        val activity = activity as ReportSpeedTrapActivity

        // The bearing branch needs a location; the !! throws if the activity has none.
        if (activity.roadType != 0) {

            val location = activity.location
            val bearing = location!!.bearing.toInt()
            // Adds 180 and wraps above 360, e.g. 90 gives 270 and 200 gives 20.
            val oppositeBearing = if (bearing + 180 > 360) bearing + 180 - 360 else bearing + 180

            val myOption = ReportDirection(myDirectionId,
                    getString(be.landeto.touringmobilis.R.string.common_my_direction),
                    bearing, null, true)
            val oppositeOption = ReportDirection(otherDirectionId,
                    getString(be.landeto.touringmobilis.R.string.common_other_direction),
                    oppositeBearing, null, false)
            // The both-directions option carries both bearings as an IntArray, which
            // DirectionChangeListener turns into a two-value path range.
            val bothOption = ReportDirection(bothDirectionsId,
                    getString(be.landeto.touringmobilis.R.string.common_both_directions),
                    intArrayOf(bearing, oppositeBearing), null, false)

            directionSelectionView?.showDirections(arrayOf(myOption, oppositeOption, bothOption))

        } else {

            // roadName must be set on this path or the !! throws.
            val road = activity.roadName!!
            val userHmpDirection = activity.speedTrapType
            val wegNL = ServiceLocator.getDataManager(getActivity()).searchNlByName(road)
            val singleOptionOnly = RoadNumberUtils.isMotorway(wegNL.name)

            // Roads that are not motorways get no direction choice. The selector is hidden, a
            // summary such as "road · hmp" is shown, and sending starts right away.
            if (! singleOptionOnly) {

                directionSelectionContainer?.visibility = View.GONE
                sendMessageContainer?.visibility = View.VISIBLE

                val activity = getActivity() as ReportSpeedTrapActivity
                sendMessageInfo?.text = "${activity.roadName!!} \u00b7 ${activity.hmpValue}"

                sendButton?.visibility = View.VISIBLE
                sendButton?.startProgress(SendRetryRunnable(this))

            } else {
                directionSelectionContainer?.visibility = View.VISIBLE

                // Without a known direction name for the user, the options are labelled by the
                // road's two end names, e.g. "A" with value "A - B".
                if (userHmpDirection == SortOrder.UNKNOWN || wegNL.getNameFor(userHmpDirection) == null) {

                    val name1 = wegNL.firstPart.stripParentheses()
                    val name2 = wegNL.secondPart.stripParentheses()
                    val bothDirections = getString(be.landeto.touringmobilis.R.string.common_both_directions)
                    val myDirection = ReportDirection(roadDirectionId, name1, "$name1 - $name2", null, false)
                    val otherDirection = ReportDirection(otherRoadDirectionId, name2, "$name2 - $name1", null, false)
                    val bothDirectionsOption = ReportDirection(bothDirectionsId, bothDirections, bothDirections, null, false)

                    if (singleOptionOnly) {
                        directionSelectionView?.showDirections(arrayOf(myDirection, otherDirection))
                    } else {
                        directionSelectionView?.showDirections(arrayOf(myDirection, otherDirection, bothDirectionsOption))
                    }
                } else {
                    // With a known direction, the options read my direction and other direction,
                    // and the names are ordered from the user's side.
                    val name1 = wegNL.getNameFor(userHmpDirection).stripParentheses()
                    val name2 = wegNL.getOppositeNameFor(userHmpDirection).stripParentheses()
                    val bothDirections = getString(be.landeto.touringmobilis.R.string.common_both_directions)

                    val myDirection = ReportDirection(myDirectionId,
                            getString(be.landeto.touringmobilis.R.string.common_my_direction),
                            "$name1 - $name2",
                            name1, true)
                    val otherDirection = ReportDirection(otherDirectionId,
                            getString(be.landeto.touringmobilis.R.string.common_other_direction),
                            "$name2 - $name1",
                            name2, false)
                    val bothDirectionsOption = ReportDirection(bothDirectionsId, bothDirections, bothDirections, null, false)

                    if (singleOptionOnly) {
                        directionSelectionView?.showDirections(arrayOf(myDirection, otherDirection))
                    } else {
                        directionSelectionView?.showDirections(arrayOf(myDirection, otherDirection, bothDirectionsOption))
                    }
                }
            }
        }

        return view
    }

    // Removes parenthesized parts; if nothing remains, only the brackets themselves are dropped
    private fun String.stripParentheses(): String {

        // The regex is greedy, so "A (x) B (y)" loses everything from the first "(" to the last
        // ")" and becomes "A".
        var stripped = replace(Regex("\\(.*\\)"), "")
        stripped = stripped.trim()

        // When the whole name was in brackets, e.g. "(Utrecht)", only the brackets are removed,
        // giving "Utrecht".
        if (TextUtils.isEmpty(stripped)) {
            stripped = replace("(", "").replace(")", "").trim()
        }
        return stripped
    }

    /**
     * Halts any progress started on the send button, whether by the listener or by the
     * non-motorway path, once the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        sendButton?.stopProgress()
    }
}
