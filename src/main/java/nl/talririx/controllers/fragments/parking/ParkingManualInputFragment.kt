/*
 * Lets the user type a parking code, looks it up through Parking4411Api, and on an OK reply picks
 * the nearest matching location for the map fragment before leaving this screen. The zone button's
 * click handler drives the flow, the code field's editor action reroutes to that button, and
 * onLocationResponse handles the OK case. The host must be a Parking4411Activity, since
 * onViewCreated casts the context to it, and a ParkingLocationMapFragment must be registered under
 * the tag parking_location_map_fragment.
 */
package nl.talririx.controllers.fragments.parking

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.activities.parking.Parking4411Activity
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.extensions.findNearest
import nl.talririx.fmcore.extensions.letBoth
import nl.talririx.fmcore.state.LocationState
import nl.talririx.logging.ReportLogger
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.util.BuildFlavor
import nl.talririx.util.KeyboardUtils
import nl.talririx.views.LoaderButton
import nl.talririx.views.nightmode.NightmodeEditText

class ParkingManualInputFragment : BaseFragment() {

    // -----------------------
    // Fragment Overrides
    // -----------------------

    override fun getTitle() = getString(R.string.search_parking_zone)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_parking_manual_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context

        // Get zone button
        view!!.findViewById<LoaderButton>(ViewIds.retrieveParkingZoneButton)!!.setOnClickListener {
            ReportLogger.logButtonClick("retrieve parking zone button")

            // The code is read at click time and not trimmed, so a field holding only spaces
            // counts as non-empty and is sent to the lookup.
            val code = view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!.text.toString()
            val button = view!!.findViewById<LoaderButton>(ViewIds.retrieveParkingZoneButton)!!

            if (code.isNotEmpty()) {
                button.setLoading(true)
                Parking4411Api.getParkingLocationDetailsFromCode(context, code) {
                    // The lookup answers asynchronously, so the fragment may be detached by then;
                    // view!! would throw in that case.
                    if (!isAdded) return@getParkingLocationDetailsFromCode

                    when (it.responseStatus) {
                        ApiResponseCode.OK -> onLocationResponse(it)
                        // Service failures get a modal dialog, while an unknown code only reveals
                        // the inline error text; any other status changes nothing except turning
                        // the loader off.
                        ApiResponseCode.NO_RESPONSE, ApiResponseCode.OTHER -> ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_get_zone, false, null, null).show()
                        ApiResponseCode.NOT_FOUND -> view!!.findViewById<TextView>(ViewIds.parkingZoneErrorTv)!!.visibility = View.VISIBLE
                        else -> {}
                    }

                    view!!.findViewById<LoaderButton>(ViewIds.retrieveParkingZoneButton)!!.setLoading(false)
                }
            } else {
                // An empty field shows the same inline error as an unknown code, without making a
                // network call.
                view!!.findViewById<TextView>(ViewIds.parkingZoneErrorTv)!!.visibility = View.VISIBLE
                button.setLoading(false)
            }
        }

        // Zone Code EditText
        view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!.setOnEditorActionListener { _, _, _ ->
            view!!.findViewById<LoaderButton>(ViewIds.retrieveParkingZoneButton)!!.performClick()
        }
        // The editor action listener above forwards every IME action to the zone button's click,
        // so the Enter key labelled continue runs the same lookup.
        view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!.setImeActionLabel(getString(R.string.action_continue), KeyEvent.KEYCODE_ENTER)
        // Only the Talririx flavor gets a numeric keypad; other flavors keep the layout's
        // input type.
        if (BuildFlavor.isTalririx()) {
            view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        }
        KeyboardUtils.showKeyboard(view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!)

        (context as Parking4411Activity).bindSearchButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Resume reopens the keyboard on the code field, and pause and stop close it, so the keyboard
     * follows the screen's visibility.
     */
    override fun onResume() {
        KeyboardUtils.showKeyboard(view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!)
        super.onResume()
    }

    override fun onPause() {
        KeyboardUtils.hideKeyboard(view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!)
        super.onPause()
    }

    override fun onStop() {
        KeyboardUtils.hideKeyboard(view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!)
        super.onStop()
    }

    // -----------------------
    // Private
    // -----------------------

    private fun onLocationResponse(response: Parking4411Result<Parking4411Location>) {
        if (!isAdded) return

        // Without an OK status and content there is no location to hand over, so the method
        // returns before touching the map fragment or the back stack.
        if ((response.responseStatus != ApiResponseCode.OK) || (response.content == null)) {
            view!!.findViewById<TextView>(ViewIds.parkingZoneErrorTv)!!.visibility = View.GONE
            return
        }

        val location = response.content as Parking4411Location
        // Defaults to the looked-up location and is replaced only when findNearest returns a
        // result below.
        var nearestLocation = location

        // Finds the cached zone whose partner_zone_code matches the result, keeps its locations
        // with the same b2c_code, and lets findNearest choose the one closest to the position from
        // LocationState.
        Parking4411Service.parkingZones.firstOrNull { it.partner_zone_code == location.zone_code }?.parking4411Locations?.filter { it.b2c_code == location.b2c_code }.letBoth(LocationState.getLocation()) { locationList, userLocation ->
            findNearest(locationList, userLocation)?.let { nearestLocation = it }
        }

        KeyboardUtils.hideKeyboard(view!!.findViewById<NightmodeEditText>(ViewIds.editParkingCodeEt)!!)

        view!!.findViewById<TextView>(ViewIds.parkingZoneErrorTv)!!.visibility = View.GONE

        (activity as? Parking4411Activity)?.also { activity ->
            (activity.supportFragmentManager.findFragmentByTag("parking_location_map_fragment") as ParkingLocationMapFragment).also { fragment ->
                fragment.selectedLocation = nearestLocation
                // The chosen location is handed to the map fragment found by tag before this
                // screen is popped.
                fragment.tooltipSuppressed = true
            }
            // Adding only when absent keeps the shared parkingLocations list free of duplicates
            // when the same code is looked up twice.
            if (Parking4411Service.parkingLocations.contains(nearestLocation).not()) {
                Parking4411Service.parkingLocations.add(nearestLocation)
            }

            // Leaves this screen by popping the top back-stack entry; this happens only when the
            // host is a Parking4411Activity.
            activity.supportFragmentManager.popBackStack()
        }
    }

    // -----------------------
    // Companion
    // -----------------------

    companion object
}
