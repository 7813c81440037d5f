/*
 * Lets the user type a parking location code, checks it with Parking4411Api, and hands a valid
 * code to the hosting Parking4411ActivityOld. The Next button's listener uppercases the input,
 * shows an error label for empty or rejected codes, and, for a valid code, either asks a
 * logged-out user to log in or register or loads customers for a logged-in one. The keyboard is
 * raised shortly after the view is created and hidden again on both pause and stop.
 */
package nl.talririx.controllers.fragments.parking.connect

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.controllers.activities.parking.touring.CancelDialogClickListener
import nl.talririx.controllers.activities.parking.touring.HideProgressCallback
import nl.talririx.controllers.activities.parking.touring.LoginDialogClickListener
import nl.talririx.controllers.activities.parking.touring.Parking4411ActivityOld
import nl.talririx.controllers.activities.parking.touring.RegisterDialogClickListener
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.extensions.runDelayed
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.util.KeyboardUtils
import nl.talririx.ViewIds
import nl.talririx.views.LoaderButton
import nl.talririx.views.nightmode.NightmodeEditText

class ManualLocationFragment : BaseFragment() {
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View = inflater.inflate(R.layout.fragment_parking_4411_manual_location, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    view!!
        .findViewById<LoaderButton>(ViewIds.PARKING_4411_NEXT_BUTTON)!!
        .setOnClickListener(ParkingCodeClickListener(this, view))
    // Delayed so the input field is laid out and can take focus before the keyboard is requested.
    runDelayed(100) {
      KeyboardUtils.showKeyboard(
          view!!.findViewById<NightmodeEditText>(ViewIds.MANUAL_LOCATION_INPUT_TEXT)!!)
    }
  }

  private class ParkingCodeClickListener(
      private val fragment: ManualLocationFragment,
      private val view: View,
  ) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
      val text =
          fragment.view!!.findViewById<NightmodeEditText>(ViewIds.MANUAL_LOCATION_INPUT_TEXT)!!
      // Codes are compared in upper case, so typing "ab12" sends "AB12".
      val parkingCode = text.text.toString().uppercase()
      // An empty code shows the error label at once, without an API call or the button's loading
      // state.
      if (parkingCode.isNotEmpty()) {
        fragment.view!!.findViewById<LoaderButton>(ViewIds.PARKING_4411_NEXT_BUTTON)!!.setLoading(true)
        // The result arrives asynchronously, so the later steps use safe calls on fragment.view,
        // which may be null by then.
        Parking4411Api.isValidParkingCode(view.context, parkingCode) { validLocationCode ->
          if (validLocationCode) {
            (fragment.activity as? Parking4411ActivityOld)?.apply {
              // The code is stored on both the activity and its plates fragment before the login
              // check, so it is already set when the dialog or customer loading continues the
              // flow.
              statusMessage = parkingCode
              licensePlatesFragment.currentParkingLocationCode = parkingCode
              // A logged-out user gets a dialog whose three buttons lead to login, registration or
              // closing.
              if (!Parking4411Api.isUserLoggedIn(this)) {
                TextInputDialogBuilder(this)
                    .setTitle(getString(R.string.parking_4411_login_header))
                    .setPositiveButton(
                        R.string.login, LoginDialogClickListener(this))
                    .setNegativeButton(
                        R.string.register,
                        RegisterDialogClickListener(this))
                    .setNeutralButton(
                        R.string.action_close, CancelDialogClickListener.INSTANCE)
                    .show()
                    .apply {
                      // The neutral Close button is recoloured to look secondary next to the login
                      // and register actions.
                      getButton(AlertDialog.BUTTON_NEUTRAL)
                          .setTextColor(resources.getColor(R.color.primaryTextColorGrayed))
                    }
              } else {
                // A logged-in user skips the dialog, and the activity's loader covers the customer
                // request.
                setLoading(true)
                loadCustomers(HideProgressCallback(this) as (Parking4411Customer?) -> Unit)
              }
            }
            // A valid code hides any error left over from an earlier attempt.
            fragment.view?.findViewById<TextView>(ViewIds.ERROR_INCORRECT_CODE)?.visibility =
                View.GONE
            fragment.view?.findViewById<LoaderButton>(ViewIds.PARKING_4411_NEXT_BUTTON)
            runDelayed(500) {
              // By then the customer or plate screen may have replaced this one.
              fragment.view?.findViewById<LoaderButton>(ViewIds.PARKING_4411_NEXT_BUTTON)?.setLoading(false)
            }
            logEventWithParams(
                "parking4411 - picked parking spot", AnalyticsParam("source", "manual"))
          } else {
            // A rejected code shows the error label and stops the button's spinner straight away.
            fragment.view?.findViewById<TextView>(ViewIds.ERROR_INCORRECT_CODE)?.visibility =
                View.VISIBLE
            fragment.view?.findViewById<LoaderButton>(ViewIds.PARKING_4411_NEXT_BUTTON)?.setLoading(false)
          }
        }
      } else {
        fragment.view!!.findViewById<TextView>(ViewIds.ERROR_INCORRECT_CODE)!!.visibility =
            View.VISIBLE
      }
    }
  }

  /**
   * Also done in onStop, so the keyboard is hidden however the fragment leaves the screen.
   */
  override fun onPause() {
    view?.findViewById<NightmodeEditText>(ViewIds.MANUAL_LOCATION_INPUT_TEXT)?.let {
      KeyboardUtils.hideKeyboard(it)
    }
    super.onPause()
  }

  override fun onStop() {
    view?.findViewById<NightmodeEditText>(ViewIds.MANUAL_LOCATION_INPUT_TEXT)?.let {
      KeyboardUtils.hideKeyboard(it)
    }
    super.onStop()
  }

  /**
   * An empty title leaves the host's title area blank for this screen.
   */
  override fun getTitle() = ""
}
