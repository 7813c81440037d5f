package nl.talririx.services.parking

import android.app.Activity
import nl.talririx.controllers.dialogs.parking.ParkingUnauthorizedDialog

/**
 * Show the user a [ParkingUnauthorizedDialog].
 *
 * @property  activity  The Android execution activity.
 */
internal class GetResponseStatusDialog(
    private val activity: Activity
) : Runnable {

  /**
   * A new dialog is built and shown on every run.
   */
  override fun run() {
    ParkingUnauthorizedDialog(activity).show()
  }
}
