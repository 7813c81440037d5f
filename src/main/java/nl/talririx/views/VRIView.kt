/*
 * Shows a row of traffic light indicators fed by the VRI portal event bus. In onAttachedToWindow,
 * through loadWhenAttached, the view hides itself and subscribes; each emitted list first cancels
 * every running countdown animator, then, if the build flavor allows it, rebuilds the row with one
 * equally weighted child per CitsTrafficLight and shows the view, or hides it for an empty list.
 * When the flavor check fails nothing further changes, so the view keeps its current visibility.
 * The subscription is dropped on detach.
 */
package nl.talririx.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.extensions.loadWhenAttached
import nl.talririx.extensions.setVisible
import nl.talririx.fmcore.models.data.cits.CitsTrafficLight
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.models.bus.cits.VriPortalEvents
import nl.talririx.util.BuildFlavor
import nl.talririx.util.EtaUtils
import nl.talririx.logging.TagLogger

class VRIView : RelativeLayout {

    companion object {
        /**
         * Returns false for the main, partner and broadcaster flavors and true for any other.
         */
        fun isVriAllowed(): Boolean {
            if (BuildFlavor.isMainFlavor()) return false
            if (BuildFlavor.isPartnerFlavor()) return false
            if (BuildFlavor.isBroadcasterFlavor()) return false
            return true
        }

    }

    private val subscriptions = SubscriptionGroup()

    /**
     * Countdown animators keyed by each light's uniformIndex, so they can all be stopped before
     * the row is rebuilt.
     */
    private val vriAnimators = hashMapOf<Int, ValueAnimator>()

    private fun cancelAnimators() {
        vriAnimators.keys.forEach { vriAnimators[it]?.cancel() }
        vriAnimators.clear()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.view_vri, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadWhenAttached {
            visibility = View.GONE
            subscriptions.track(
                    VriPortalEvents.getBusVRIPortal().subscribe { vriPortal ->
                        cancelAnimators()
                        if (isVriAllowed()) {
                            if (vriPortal.isNotEmpty()) {
                                // Clearing first makes the row show only the latest list; entries
                                // that are not CitsTrafficLight are skipped.
                                findViewById<LinearLayout>(ViewIds.trafficLightContainer).removeAllViews()
                                vriPortal.forEach { cp ->
                                    (cp as? CitsTrafficLight)?.let { addTrafficLight(it) }
                                }
                                show()
                            } else {
                                hide()
                            }
                        }
                    }
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.unsubscribeAll()
    }

    private fun addTrafficLight(vri: CitsTrafficLight) {
        // Inflated without a parent, then given a zero width and weight 1 so the lights share the
        // row equally; for example, three lights take a third each.
        val view: RelativeLayout = inflate(context, R.layout.view_single_traffic_light, null) as RelativeLayout
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        params.weight = 1f
        view.layoutParams = params

        val progressBackground = view.findViewById<ProgressBar>(ViewIds.progressBackground)
        val progress = view.findViewById<ProgressBar>(ViewIds.progress)
        // textColor is used here as a drawable resource id for the progress bar.
        progress.progressDrawable = ContextCompat.getDrawable(progress.context, vri.textColor)

        val arrow = view.findViewById<AppCompatImageView>(ViewIds.arrow)
        val background = view.findViewById<View>(ViewIds.statusBackground)


        when (vri.status.value) {
            "red",
            "green",
            "amber",
            "amberFlicker" -> {
                // A code of -1 means there is no direction icon, and the arrow then keeps its
                // layout visibility.
                if (vri.direction.code != -1) {
                    arrow.setImageDrawable(ContextCompat.getDrawable(arrow.context, vri.direction.code))
                    arrow.visibility = View.VISIBLE
                }
                background.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(background.context, vri.backgroundColor))
                background.visibility = View.VISIBLE
                // Any exception from the ETA calculation or animator setup is printed, and the
                // light is still added below.
                try {
                    if (!TextUtils.isEmpty(vri.start) && !TextUtils.isEmpty(vri.estimatedEnd)) {
                        // The first element is read as the starting percentage and the second as
                        // the duration in milliseconds for the animator.
                        val firstEta = EtaUtils.calculateEta(vri.start, vri.estimatedEnd)
                        val percentage = firstEta[0]
                        val durationMs = firstEta[1]

                        val index = vri.uniformIndex

                        // only animate a countdown that starts between 15 and 100 percent
                        if (!(15 > percentage || 100 < percentage)) {
                            // Counts down linearly from the percentage to 0: starting at 60 with
                            // 30000 ms, the bar reads 30 after 15000 ms.
                            val animator = ValueAnimator.ofFloat(percentage.toFloat(), 0f)
                            animator.interpolator = LinearInterpolator()
                            animator.duration = durationMs
                            animator.addUpdateListener {
                                run {
                                    val value = it.animatedValue as Float
                                    val progressInt = value.toInt()
                                    // Values under 15 show an empty bar, so 14.7 truncates to 14
                                    // and displays as 0.
                                    progress.progress = if (progressInt < 15) 0 else progressInt
                                }
                            }
                            animator.start()
                            vriAnimators[index] = animator
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Statuses outside the four handled ones skip arrow, tint and countdown and only
                // dim the progress background.
                progressBackground.alpha = 0.5f
            }
        }
        findViewById<LinearLayout>(ViewIds.trafficLightContainer).addView(view)
        TagLogger.checkTag(context, "[VRI-VIEW] View added $vri")

    }

    private fun show() {
        TagLogger.checkTag(context, "[VRI-VIEW] [SHOW]")
        setVisible(true)
    }

    private fun hide() {
        TagLogger.checkTag(context, "[VRI-VIEW] [HIDE]")
        setVisible(false)
    }
}
