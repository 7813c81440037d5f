/*
 * Gives a progress bar a looping rainbow background: six colours are each tripled into an
 * 18-colour list, and every animation frame is a left-to-right gradient of that list rotated one
 * step further than the frame before, so the bands appear to slide along the bar.
 */
package nl.talririx.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ProgressBar
import be.landeto.touringmobilis.R
import java.util.Collections

class RainbowProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {

    init {
        background = buildRainbowDrawable()
    }

    companion object {

        private fun createGradientFrames(colors: IntArray): ArrayList<GradientDrawable> {

            var rotatedColors = colors
            val frames = arrayListOf<GradientDrawable>()
            // each frame shifts the colors one step further than the previous one
            for (i in 0..colors.size) {
                // The 0..colors.size range is inclusive, so 18 colours yield 19 frames, and since
                // each pass rotates the previous result by one, the last frame matches the first.
                val mutList = rotatedColors.toMutableList()
                Collections.rotate(mutList, 1)
                rotatedColors = mutList.toTypedArray().toIntArray()
                frames.add(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rotatedColors))
            }
            return frames
        }

    }
    

    private fun buildRainbowDrawable(): AnimationDrawable {
        // every color is repeated three times to widen its band in the gradient
        val rainbow = intArrayOf(
            ContextCompat.getColor(context, R.color.rainbowPurple),
            ContextCompat.getColor(context, R.color.rainbowBlue),
            ContextCompat.getColor(context, R.color.rainbowGreen),
            ContextCompat.getColor(context, R.color.rainbowYellow),
            ContextCompat.getColor(context, R.color.rainbowOrange),
            ContextCompat.getColor(context, R.color.rainbowRed))
            .flatMap { m -> 
                (0..2).map { m }
            }.toIntArray()

        val frames = createGradientFrames(rainbow)

        val drawable = AnimationDrawable()
        // At 30 ms per frame, 19 frames make one 570 ms cycle, repeated because isOneShot is
        // false.
        frames.forEach { drawable.addFrame(it, 30) }
        drawable.isOneShot = false
        return drawable
    }
}
