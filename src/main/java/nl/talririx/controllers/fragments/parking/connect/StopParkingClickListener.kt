/*
 * Asks the user to confirm stopping the current parking session, then calls Parking4411Service to
 * stop it. While the request runs, the stop button shows its loader and has no click listener, so
 * a second tap cannot start another stop; the callback reattaches this same listener. On success
 * the host activity finishes; on failure the loader is turned off so the user can try again.
 */
package nl.talririx.controllers.fragments.parking.connect

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.views.LoaderButton

class StopParkingClickListener(private val fragment: ParkingSessionDetailsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        TextInputDialogBuilder(fragment.activity as FragmentActivity)
                .setTitle(fragment.getString(R.string.parking_4411_stop_parking))
                .setMessage(fragment.getString(R.string.parking_4411_confirm_stop))
                .setPositiveButton(R.string.action_yes) { dialog, which ->
                    dialog.cancel()

                    fragment.view!!.findViewById<LoaderButton>(ViewIds.stopParkingButton)!!
                            .apply { // Set stop parking button
                                setLoading(true)
                                setOnClickListener(null) // Disable button
                            }
                    // The callback uses safe calls because the fragment's view may be gone by the
                    // time the service answers.
                    Parking4411Service.getInstance(v.context).stopCurrentParkingSession { success, _ ->
                        fragment.view?.findViewById<LoaderButton>(ViewIds.stopParkingButton)?.setOnClickListener(this@StopParkingClickListener) // Enable button
                        if (success) fragment.activity?.finish()
                        else fragment.view?.findViewById<LoaderButton>(ViewIds.stopParkingButton)?.setLoading(false)
                    }
                }
                .setNegativeButton(R.string.action_no, CancelDialogListener)
                .show()
    }

    /**
     * Shared stateless listener for the No button; cancelling the dialog sends no request.
     */
    object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel();
        }
    }

}
