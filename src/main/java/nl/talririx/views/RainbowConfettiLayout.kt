/*
 * Hosts two confetti particle emitters, each built on a looping six-colour drawable and placed at
 * one quarter and three quarters of the layout's width, 25dp above its y position. A one-shot
 * global layout listener passes those coordinates to each emitter's b; setConfettiActive(true)
 * passes them to c, and setConfettiActive(false) calls d on both and swaps in freshly built
 * emitters. The context must be an Activity, since each emitter is built from it by cast.
 */
package nl.talririx.views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import be.landeto.touringmobilis.R
import com.plattysoft.leonids.ParticleSystem
import nl.talririx.fmcore.util.DimensionUtils

class RainbowConfettiLayout : RelativeLayout {



    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * Keeps repeated true calls from reaching c again until a false call clears it.
     */
    private var started = false

    /**
     * Initializers run in declaration order before init, so both emitters exist when the listener
     * is registered.
     */
    private var leftEmitter: ParticleSystem = createEmitter()
    private var rightEmitter: ParticleSystem = createEmitter()

    init {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // emitters sit 25dp above the top edge of the layout
                val starty = (this@RainbowConfettiLayout.y - DimensionUtils.dpToPx(25)).toInt()
                // Multiplication runs before division: a width of 401 puts the left emitter at 100
                // and the right one at 1203 / 4 = 300.
                leftEmitter.b(this@RainbowConfettiLayout.width * 1 / 4, starty)
                rightEmitter.b(this@RainbowConfettiLayout.width * 3 / 4, starty)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

    }

    fun setConfettiActive(active: Boolean) {
        if (active) {
            if (started) return
            started = true

            leftEmitter.c(this@RainbowConfettiLayout.width * 1 / 4, (this@RainbowConfettiLayout.y - DimensionUtils.dpToPx(25)).toInt())
            rightEmitter.c(this@RainbowConfettiLayout.width * 3 / 4, (this@RainbowConfettiLayout.y - DimensionUtils.dpToPx(25)).toInt())

        } else {
            started = false
            leftEmitter.d()
            rightEmitter.d()
            // The stopped emitters are replaced, so a later activation works on new instances.
            resetEmitters()
        }
    }

    private fun resetEmitters() {
        leftEmitter = createEmitter()
        rightEmitter = createEmitter()
    }

    private fun createEmitter(): ParticleSystem {
        val confettiDrawable = createConfettiDrawable()
        confettiDrawable.start()

        val emitter = ParticleSystem(context as Activity, confettiDrawable)

        emitter.a(40, 140)
        emitter.a()
        emitter.b()
        emitter.a(1.0E-6F)
        emitter.c()

        return emitter
    }

    private fun createConfettiDrawable(): AnimationDrawable {

        val frames = arrayListOf(
                ContextCompat.getDrawable(context, R.drawable.confetti_red),
                ContextCompat.getDrawable(context, R.drawable.confetti_orange),
                ContextCompat.getDrawable(context, R.drawable.confetti_yellow),
                ContextCompat.getDrawable(context, R.drawable.confetti_green),
                ContextCompat.getDrawable(context, R.drawable.confetti_blue),
                ContextCompat.getDrawable(context, R.drawable.confetti_purple)
        )

        var drawable = AnimationDrawable()
        // Six 100 ms frames loop every 600 ms; a drawable resource that resolves to null throws at
        // the !!.
        frames.forEach { drawable.addFrame(it!!, 100) }
        drawable.isOneShot = false
        return drawable
    }

}
