/*
 * Error screen shown when no usable location or direction was found. It wires the close and retry
 * buttons to their listeners and picks its message from the shared location state.
 */
package nl.talririx.controllers.fragments.reportlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import be.landeto.touringmobilis.R

import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.fmcore.state.LocationState

class InvalidLocationFragment : BaseFragment() {

    override fun getTitle(): String? {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_report_common_invalid_location, container, false)

        view?.let{
            (it.findViewById<View>(R.id.closeButton) as View).setOnClickListener(InvalidLocationCloseListener(this))
            (it.findViewById<View>(R.id.retryButton) as View).setOnClickListener(InvalidLocationRetryListener(this))

            // LocationReceiver stores the first fix even when it lacks a bearing. A stored
            // location therefore means only the direction was missing, and no location means none
            // was found at all.
            val  errorMsgId = if (LocationState.getLocation() == null) R.string.report_location_not_found else R.string.report_direction_not_found
            (it.findViewById<TextView>(R.id.errorMessage) as TextView).setText(errorMsgId)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
