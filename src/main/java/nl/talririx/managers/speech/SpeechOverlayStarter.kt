/*
 * When called with listening true, inflates the speech overlay layout and stores the layout, its
 * caught-text label and a full-screen PopupWindow on the session's recognizerWrapper. It then
 * shows the window centred, wires the back button to dismiss it and starts a pulsing animation of
 * the back circle. Speech recognition starts only after all of this. With listening false nothing
 * happens, and the result string is never read.
 */
package nl.talririx.managers.speech

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.ui.overlay.BackCircleAnimatorListener
import nl.talririx.ui.overlay.BackCircleClickListener
import nl.talririx.views.nightmode.NightmodeButton
import nl.talririx.views.nightmode.NightmodeLinearLayout
import org.jetbrains.anko.matchParent

class SpeechOverlayStarter (val controller: SpeechSession): (String, Boolean) -> Unit {

    override fun invoke(result: String, listening: Boolean) {
        if (listening) {
            // Launch the overlay / popup
            val popup = controller.recognizerWrapper
            val activity = controller.activity as Context

            val li = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout is inflated without a parent because the PopupWindow created below hosts
            // it.
            val layout = li.inflate(R.layout.speech_recognition_overlay, null, false)

            (popup).layout = layout


            // Let the back circle of the overlay grow and shrink
            val backCircleAnimator = ValueAnimator.ofInt(
                    (popup).layout.findViewById<NightmodeLinearLayout>(ViewIds.backCircle)!!.layoutParams.width,
                    600)


            (popup).label = (popup)
                    .layout.findViewById<TextView>(ViewIds.caughtText)

            (popup).popupWindow = PopupWindow(
                    (popup).layout, matchParent, matchParent)

            (popup).popupWindow.showAtLocation ((popup).layout, Gravity.CENTER, 0, 0)

            (popup).layout.findViewById<NightmodeButton>(
                    ViewIds.back_button)!!.setOnClickListener(
                    BackCircleClickListener((popup))
            )

            // The circle size swings from its layout width to 600 and back every 900 ms with no
            // repeat limit. BackCircleAnimatorListener applies each value to both sides.
            backCircleAnimator.duration = 900
            backCircleAnimator.repeatMode = ValueAnimator.REVERSE
            backCircleAnimator.repeatCount = ValueAnimator.INFINITE
            backCircleAnimator.addUpdateListener(
                    BackCircleAnimatorListener(
                            (popup))
            )
            backCircleAnimator.start()

            // The label is already set at this point, so text updates from recognition have a view
            // to write to.
            controller.recognizer.startListening(controller.recognizerIntent)
        }
    }

}
