/*
 * Waiting screen shown while a location, and optionally a direction, is determined. While started,
 * it listens to the real-time location bus through LocationReceiver and runs a ten-second timer
 * whose task shows the error screen. Stopping cancels both. The receiver reads infoView and
 * cancels timeoutTimer, so onCreateView and onStart must have run before updates arrive.
 */
package nl.talririx.controllers.fragments.reportlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import be.landeto.touringmobilis.R

import java.util.Timer

import nl.talririx.controllers.activities.retrieve.RetrieveLocationAndDirectionActivity
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.fmcore.service.location.LocationBuses

import rx.android.schedulers.AndroidSchedulers

class ValidateLocationFragment : BaseFragment() {

    /**
     * Collects the bus subscription so onStop can drop it with unsubscribeAll.
     */
    private val locationSubscription = SubscriptionGroup()

    var infoView: TextView? = null

    var timeoutTimer: Timer? = null

    override fun getTitle(): String? {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_report_common_validate_location, container, false)

        view?.let {
            (view.findViewById<View>(R.id.closeButton) as View).setOnClickListener(ValidateLocationCloseListener(this))

            val infoView = view.findViewById<TextView>(R.id.infoMessage) as TextView

            if ((this.activity as RetrieveLocationAndDirectionActivity).wantsLocation) {
                infoView.setText(R.string.report_determining_location)
            } else {
                infoView.setText(R.string.report_determining_direction)
            }

            this.infoView = infoView
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Updates are delivered on the main thread, so the receiver can change infoView directly.
        locationSubscription.track(LocationBuses.getRealTimeBus().subscribe(LocationReceiver<Any>(this), AndroidSchedulers.mainThread()))

        // Cancels any timer left from an earlier start, so only one timeout is pending.
        timeoutTimer?.cancel()

        timeoutTimer = Timer()

        // The delay is 10 * 1000 = 10000 milliseconds; a valid fix cancels it first.
        timeoutTimer!!.schedule(DirectionTimeoutTask(this), 10 * 1000.toLong())
    }

    override fun onStop() {
        super.onStop()

        timeoutTimer?.cancel()

        locationSubscription.unsubscribeAll()
    }
}
