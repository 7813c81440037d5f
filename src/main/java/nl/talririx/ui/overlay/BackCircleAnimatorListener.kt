/*
 * Applies each animated int to both the width and the height of the back circle, keeping it square
 * as the animator pulses. It then reassigns the layout params so the view picks up the new size.
 */
package nl.talririx.ui.overlay

import android.animation.ValueAnimator
import nl.talririx.ViewIds
import nl.talririx.views.nightmode.NightmodeLinearLayout

class BackCircleAnimatorListener(val owner: SpeechPopup): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast to Int holds because the animator is created with ValueAnimator.ofInt.
        val value = animation.animatedValue as Int
        val back_circle = owner.layout.findViewById(ViewIds.backCircle) as NightmodeLinearLayout
        val back_circle_params = back_circle.layoutParams
        back_circle_params.height = value
        back_circle_params.width = value
        (owner.layout.findViewById(ViewIds.backCircle) as NightmodeLinearLayout).layoutParams = back_circle_params
    }
}
