/*
 * Shows the details of one parking session in a dialog. onCreate inflates the layout, makes the
 * window transparent and full width, fills the labels from string resources and fills the values
 * from the session: cost, transaction cost, zone code, license plate, date and time range. Tapping
 * the short container or the close button only passes the dialog to the optional callback and does
 * not dismiss it here. Java listeners read that same callback through the companion getter. show()
 * is gated on HmpHistory, and onStop cancels the dialog.
 */
package nl.talririx.controllers.dialogs.parking

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import be.landeto.touringmobilis.R

import nl.talririx.ViewIds
import nl.talririx.extensions.formatCost
import nl.talririx.extensions.formatTimeRange
import nl.talririx.fmcore.state.HmpHistory
import nl.talririx.managers.locale.LocaleHelper
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.views.nightmode.NightmodeTextView
import nl.talririx.views.parking.licenseplates.LicensePlateViewNL

import java.text.SimpleDateFormat

/**
 * Every value shown comes from the session; callback may be null and, when present, receives this
 * dialog instance.
 */
class ParkingSummaryDialog(context: Context, private val parking4411Session: Parking4411Session, private val callback: ((ParkingSummaryDialog) -> Unit)?) : Dialog(context) {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.dialog_parking_4411_transaction_summary)

        // The window exists once content is set; with a transparent background only the layout's
        // own drawing shows, the width fills the screen and the height follows the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Views looked up with ?. are optional in the layout, because short and full variants may
        // not both exist; views looked up with !! must exist or onCreate throws.
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryFullCostLabel)?.text = context.getString(R.string.parking_4411_parking_cost)
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryShortCostLabel)?.text = context.getString(R.string.parking_4411_parking_cost)
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryZonecodeLabel)?.text = context.getString(R.string.parking_4411_zonecode_label)
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryLicenseplateLabel)!!.text = context.getString(R.string.parking_4411_licenseplate_label)
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryDateLabel)!!.text = context.getString(R.string.parking_4411_date_label)
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryShortTimeLabel)?.text = context.getString(R.string.parking_4411_time_label)
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryFullTimeLabel)?.text = context.getString(R.string.parking_4411_time_label)
        findViewById<TextView>(ViewIds.transactionSummaryDialogClose)!!.text = context.getString(R.string.action_close)
        // The same formatted session cost fills both the full and the short variant.
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryFullCost)?.text = context.getString(R.string.parking_4411_total_cost_display, parking4411Session.formatCost(context))
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryShortCost)?.text = context.getString(R.string.parking_4411_total_cost_display, parking4411Session.formatCost(context))

        // transactionCost is divided by 100 and printed with two decimals, so 35 becomes 0.35; the
        // app's language locale picks the decimal separator.
        findViewById<TextView>(ViewIds.transactionSummaryFullTransactionCost)?.let {
            it.text = context.getString(R.string.parking_4411_transaction_cost_included,
                    String.format(LocaleHelper.getLanguage(context).locale, "%.02f", parking4411Session.transactionCost / 100f))
        }

        findViewById<NightmodeTextView>(ViewIds.transactionSummaryZonecode)!!.text = parking4411Session.details.locationCode

        (findViewById<LicensePlateViewNL>(ViewIds.transactionSummaryLicenseplate)).setLicensePlate(parking4411Session.details.licensePlate)

        // The date uses the default locale for month names. If start and stop print as the same
        // day, one lowercased date is shown; otherwise it is the start's day of month, then " t/m
        // ", then the full lowercased stop date.
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryDate)!!.text = SimpleDateFormat("dd MMM yyyy").let {
            if (it.format(parking4411Session.timeStart) == it.format(parking4411Session.timeStop)) {
                it.format(parking4411Session.timeStart).toLowerCase()
            } else {
                SimpleDateFormat("dd").format(parking4411Session.timeStart) + " t/m " + it.format(parking4411Session.timeStop).toLowerCase()
            }
        }

        // formatTimeRange yields the same text for the short and the full time view.
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryShortTime)?.setText(parking4411Session.formatTimeRange())
        findViewById<NightmodeTextView>(ViewIds.transactionSummaryFullTime)?.setText(parking4411Session.formatTimeRange())

        // With a null callback these taps do nothing, so the dialog only closes through the
        // callback or onStop.
        findViewById<LinearLayout>(ViewIds.transactionSummaryShortContainer)?.setOnClickListener{
            callback?.invoke(this)
        }

        findViewById<TextView>(ViewIds.transactionSummaryDialogClose)?.setOnClickListener({
            callback?.invoke(this)
        })
    }

    /**
     * Cancelling on every stop means the dialog is closed, and any cancel listener runs, before
     * the base onStop.
     */
    override fun onStop() {
        cancel()
        super.onStop()
    }

    /**
     * Once HmpHistory has seen the car in motion, show() does nothing, so callers cannot assume the dialog
     * appears.
     */
    override fun show() {
        if(!HmpHistory.isNeedsRefresh()) super.show()
    }

    companion object {
        // Read by the Java click and dismiss listeners of this dialog.
        @JvmStatic fun getCallback(dialog: ParkingSummaryDialog): ((ParkingSummaryDialog) -> Unit)? = dialog.callback
    }
}
