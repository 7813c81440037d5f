/*
 * Lets the user mark a destination as home or work, save it, and see a short confirmation.
 * onCreate binds the views and routes all four clicks to onClick. Picking home or work records
 * selectedButtonId, restyles both buttons and enables save. Save sets the type on destination,
 * which the caller assigns beforehand, stores it through DestinationStore and logs an analytics
 * event. It then swaps the edit view for the saved view, grows a checkmark from zero to its
 * measured width in 400 ms and dismisses the dialog 2 s later.
 */
package nl.talririx.controllers.dialogs.route

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import be.landeto.touringmobilis.R

import nl.talririx.destinations.DestinationStore
import nl.talririx.fmcore.analytics.logEventWithMap
import nl.talririx.models.data.destination.DestinationItem
import nl.talririx.models.data.destination.DestinationType

class RouteSelectionDialog(context: Context?, private val destinationListRepository: DestinationStore) : Dialog(context), View.OnClickListener {

    // -1 while neither home nor work has been chosen
    private var selectedButtonId: Int = -1

    var onSelected: ((DestinationItem) -> Unit)? = null

    private lateinit var editView: LinearLayout
    private lateinit var savedView: LinearLayout

    private lateinit var homeButton: RelativeLayout
    private lateinit var workButton: RelativeLayout

    private lateinit var homeIcon: ImageView
    private lateinit var workIcon: ImageView

    private lateinit var homeText: TextView
    private lateinit var workText: TextView

    private lateinit var cancelButton: TextView

    private lateinit var saveButton: TextView

    /**
     * Set by the caller before save is pressed; when null, both setType calls are skipped and null
     * is passed to saveDestination.
     */
    var destination: DestinationItem? = null

    private lateinit var savedCheckmarkWrapper: RelativeLayout
    private lateinit var savedCheckmark: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_route_add)

        // Each cast is to a non-null view type, so a missing id or a different view class fails
        // here rather than later.
        editView = findViewById(R.id.editView) as LinearLayout
        savedView = findViewById(R.id.savedView) as LinearLayout

        homeButton = findViewById(R.id.homeButton) as RelativeLayout
        workButton = findViewById(R.id.workButton) as RelativeLayout

        homeIcon = findViewById(R.id.homeIcon) as ImageView
        workIcon = findViewById(R.id.workIcon) as ImageView

        homeText = findViewById(R.id.homeText) as TextView
        workText = findViewById(R.id.workText) as TextView

        cancelButton = findViewById(R.id.cancelButton) as TextView

        saveButton = findViewById(R.id.saveButton) as TextView

        savedCheckmarkWrapper = findViewById(R.id.savedCheckmarkWrapper) as RelativeLayout
        savedCheckmark = findViewById(R.id.savedCheckmark) as ImageView

        // One listener serves all four views; onClick tells them apart by view id.
        homeButton.setOnClickListener(this)
        workButton.setOnClickListener(this)

        cancelButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.homeButton -> {
                // Only one id is held at a time, so choosing work after home deselects home;
                // tapping the same button again reapplies the same state.
                this.selectedButtonId = R.id.homeButton
                updateRouteButtons()
                updateSaveButton()
            }
            R.id.workButton -> {
                this.selectedButtonId = R.id.workButton
                updateRouteButtons()
                updateSaveButton()
            }
            R.id.cancelButton -> {
                dismiss()
            }
            R.id.saveButton -> {

                // If neither button was chosen, selectedButtonId is still -1 and the destination
                // keeps whatever type it already had.
                if (this.selectedButtonId == R.id.homeButton) {
                    destination?.setType(DestinationType.HOME)
                } else if (this.selectedButtonId == R.id.workButton) {
                    destination?.setType(DestinationType.WORK)
                }
                destinationListRepository.saveDestination(destination)

                // The attributes read the type after it was set, so they report "Ja"/"Nee" for
                // home and work even when the type was left unchanged.
                val eventAttributes: MutableMap<String, String> = hashMapOf(
                        "isThuis" to if (destination?.getType() == DestinationType.HOME) "Ja" else "Nee",
                        "isWerk" to if (destination?.getType() == DestinationType.WORK) "Ja" else "Nee")
                logEventWithMap("Route-FavorietToegevoegd", eventAttributes)

                // The size is read before any view is hidden or resized; its width becomes the
                // animation's target.
                val width = savedCheckmark.getWidth()
                val height = savedCheckmark.getHeight()

                editView.setVisibility(View.INVISIBLE)
                savedView.setVisibility(View.VISIBLE)

                // The checkmark starts at 0x0, while its wrapper is pinned to the original size so
                // the surrounding layout keeps its space as the checkmark grows.
                savedCheckmark.getLayoutParams().width = 0
                savedCheckmark.getLayoutParams().height = 0
                savedCheckmark.requestLayout()

                savedCheckmarkWrapper.getLayoutParams().width = width
                savedCheckmarkWrapper.getLayoutParams().height = height
                savedCheckmarkWrapper.requestLayout()

                // Width and height both follow the animated width, so the checkmark stays square;
                // with a width of 120 it grows through 0..120 px in 400 ms, and the original
                // height is not used.
                val anim = ValueAnimator.ofInt(0, width)
                anim.addUpdateListener(ResizeListener(this))
                anim.duration = 400
                anim.start()

                // Handler() binds to the looper of the clicking thread; the 2000 ms delay leaves
                // the finished checkmark visible for about 1.6 s before the dialog closes.
                Handler().postDelayed(DismissTask(this), 2000)
            }
        }
    }

    /**
     * Switches save to its enabled, primary style; nothing in this class switches it back.
     */
    private fun updateSaveButton() {
        saveButton.alpha = 1.0f
        saveButton.isEnabled = true

        saveButton.background = this@RouteSelectionDialog.context.resources.getDrawable(R.drawable.blue_background)
        saveButton.setTextColor(this@RouteSelectionDialog.context.resources.getColor(R.color.button_primary_textcolor))
    }

    /**
     * Both buttons, icons and texts are restyled on every call, so exactly the one matching
     * selectedButtonId looks active.
     */
    private fun updateRouteButtons() {
        homeButton.background = this.context.getResources().getDrawable(if (this.selectedButtonId == R.id.homeButton) R.drawable.route_button_active else R.drawable.route_button_inactive)
        workButton.background = this.context.getResources().getDrawable(if (this.selectedButtonId == R.id.workButton) R.drawable.route_button_active else R.drawable.route_button_inactive)

        homeIcon.setImageDrawable(this.context.getResources().getDrawable(if (this.selectedButtonId == R.id.homeButton) R.drawable.route_opslaan_icon_thuis_active else R.drawable.route_opslaan_icon_thuis_inactive))
        workIcon.setImageDrawable(this.context.getResources().getDrawable(if (this.selectedButtonId == R.id.workButton) R.drawable.route_opslaan_icon_werk_active else R.drawable.route_opslaan_icon_werk_inactive))

        homeText.setTextColor(ContextCompat.getColor(this.context, if (this.selectedButtonId == R.id.homeButton) R.color.primaryColor else R.color.primaryColorGrayedOut))
        workText.setTextColor(ContextCompat.getColor(this.context, if (this.selectedButtonId == R.id.workButton) R.color.primaryColor else R.color.primaryColorGrayedOut))
    }

    /**
     * A nested, non-inner class, so it holds the dialog explicitly to reach savedCheckmark.
     */
    private class ResizeListener internal constructor(val dialog: RouteSelectionDialog) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {

            // The animator was built with ofInt, so every animated value is an Int.
            val value = valueAnimator.getAnimatedValue() as Int

            val layoutParams = dialog.savedCheckmark.getLayoutParams()
            layoutParams.width = value
            layoutParams.height = value
            // Setting the params again requests a new layout, so the size change shows on each
            // frame.
            dialog.savedCheckmark.setLayoutParams(layoutParams)
        }
    }

    /**
     * Posted by save to close the dialog after the confirmation delay.
     */
    private class DismissTask internal constructor(val dialog: RouteSelectionDialog) : Runnable {
        override fun run() {
            dialog.dismiss()
        }
    }
}
