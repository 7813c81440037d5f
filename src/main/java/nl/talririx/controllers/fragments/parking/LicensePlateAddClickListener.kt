/*
 * Checks the plate typed on the add screen and, if it is valid, asks the parking API to add it to
 * the customer, with the add button in its loading state until the answer arrives. On success the
 * plate is stored as the active plate and the add screen is popped off the back stack, plus one
 * more entry when the fragment is flagged pending. On failure an error dialog is shown. Invalid
 * input only shows the inline error text, and no request is sent.
 */
package nl.talririx.controllers.fragments.parking

import android.view.View
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.activities.parking.Parking4411Activity
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.licenseplate.LicensePlates
import nl.talririx.views.LoaderButton
import nl.talririx.views.nightmode.NightmodeEditText

/**
 * Add button click listener
 */
class LicensePlateAddClickListener(
        private val fragment: AddLicensePlateFragment,
        private val view: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        val licensePlateEt: NightmodeEditText = fragment.view!!.findViewById<NightmodeEditText>(ViewIds.licensePlateEt)!!
        // The input is upper-cased before it is checked, so "ab12cd" and "AB12CD" are validated
        // and sent the same way.
        val plate = licensePlateEt.text.toString().uppercase()
        val errorView: TextView = fragment.view!!.findViewById<TextView>(ViewIds.licensePlateErrorTv)!!
        if (LicensePlates.isValidLicensePlate(plate)) {
            errorView.visibility = View.GONE
            fragment.view!!.findViewById<LoaderButton>(ViewIds.addLicensePlateBtn)!!.setLoading(true)
            Parking4411Api.addLicensePlateToCustomer(view.context, plate) { result ->
                if (fragment.isAdded) {
                    fragment.view!!.findViewById<LoaderButton>(ViewIds.addLicensePlateBtn)!!.setLoading(false)
                    if (result) {
                        LicensePlates.saveLicensePlate(view.context, plate)
                        (fragment.activity as? Parking4411Activity)?.run {
                            supportFragmentManager.popBackStack()
                            // When pending is set, the overview screen under this one is popped
                            // too, so the user goes back past it.
                            if (fragment.pending) {
                                supportFragmentManager.popBackStack()
                            }
                        }
                    } else {
                        val dialog = ParkingErrorDialog(view.context, R.string.unfortunately_common, R.string.parking_4411_error_add_licenseplate, false, null, null)
                        dialog.show()
                    }
                }
            }
        } else {
            errorView.visibility = View.VISIBLE
        }
    }
}
