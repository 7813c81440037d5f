/*
 * Binds a license plate row in the parking flow: the plate number, the car name and a start button
 * whose behaviour follows the item's selection state. The label is written to both the
 * LoaderButton and its inner button. Each state sets the button's loading flag, both click
 * listeners and the row alpha. A recycled row therefore never keeps values from a previous state.
 * A null item leaves the row as it was.
 */
package nl.talririx.controllers.parking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.adapter.items.Countable
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.models.list.parking.ParkingLicensePlateListItem
import nl.talririx.models.types.TransitionState
import nl.talririx.views.LoaderButton

class ParkingCustomerSelectionViewHolder(parent: ViewGroup) : BaseViewHolder<Countable>(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_parking_4411_customer, parent, false)
) {
    private val licensePlateNumber get() = itemView.findViewById<View>(R.id.licensePlateNumber)!!
    private val carName get() = itemView.findViewById<View>(R.id.carName)!!
    private val chooseButton get() = itemView.findViewById<View>(R.id.chooseButton)!!

    override fun bind(item: Countable?) {
        val customerItem = item as ParkingLicensePlateListItem?
        if (customerItem != null) {
            (licensePlateNumber as TextView).text = customerItem.licensePlate.number

            (carName as TextView).text = customerItem.licensePlate.name

            val startText = context.getString(R.string.common_start)
            val button = chooseButton as LoaderButton
            // Stores the label and shows it on the inner button
            button.text = startText
            button.button.text = startText

            // DEFAULT wires the button to a ParkingDateClickListener for this holder and item, and
            // wires the rest of the row to a ParkingDateChooseClickListener on itemView. It then
            // turns loading off at full opacity.
            when (customerItem.selectionState) {
                TransitionState.DEFAULT -> {
                    (chooseButton as LoaderButton).apply {
                        setOnClickListener(ParkingDateClickListener(
                                this@ParkingCustomerSelectionViewHolder,
                                customerItem
                        ))
                        setLoading(false)
                    }
                    itemView.alpha = 1f
                    itemView.setOnClickListener(ParkingDateChooseClickListener(itemView))
                }
                // In LOADING the button is put in its loading state and both listeners are
                // cleared. Taps on the button or the row then do nothing until the state changes.
                TransitionState.LOADING -> {
                    val button = chooseButton as LoaderButton
                    button.setLoading(true)
                    button.setOnClickListener(null)
                    itemView.alpha = 1f
                    itemView.setOnClickListener(null)
                }
                // FADE_OUT turns loading off, clears both listeners and dims the row to a quarter
                // opacity, so it appears inactive.
                TransitionState.FADE_OUT -> {
                    val button = chooseButton as LoaderButton
                    button.setLoading(false)
                    button.setOnClickListener(null)
                    itemView.alpha = 0.25f
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}
