/*
 * Inflates one speed row and draws a 2 dp oval outline, in the report_type_max_speed colour,
 * behind its circle view. The nested click listener keeps the holder and the row's speed. Only the
 * first tap, while the activity's selectedSpeed is still null, has any effect. That tap records
 * the speed, fills in the overlay's texts, slides the speed list out to the left while the overlay
 * slides in from the right, and then starts the send button's progress with a SendRunnable.
 */
package nl.talririx.controllers.activities.report

import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import org.jetbrains.anko.dip

class MaxSpeedViewHolder(val activity: ReportMaximumSpeedActivity, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_max_speed, parent, false)) {
  /**
   * The !! throws at construction if the layout has no maxSpeedText view.
   */
  val valueText: TextView = itemView.findViewById<TextView>(R.id.maxSpeedText)!!

  init {
      val circle = itemView.findViewById<View>(R.id.circleBackground)!!
      // Each holder builds its own oval drawable; dip(2) turns 2 dp into pixels for the activity's
      // screen density.
      val gradientDrawable = GradientDrawable()
      gradientDrawable.setShape(GradientDrawable.OVAL)
      gradientDrawable.setStroke(activity.dip(2), itemView.context.resources.getColor(R.color.report_type_max_speed))
      circle.background = gradientDrawable
  }

  class MaxSpeedClickListener(private val holder: MaxSpeedViewHolder, private val value: Int) : View.OnClickListener {
    override fun onClick(view: View) {
      // Setting selectedSpeed here blocks any later taps, and it also changes what the adapter
      // does the next time a row is bound.
      if (holder.activity.selectedSpeed == null) {
        holder.activity.selectedSpeed = value
        (holder.activity.maxSpeedOverlay)?.let {
          // The overlay is moved one list-width to the right before it is shown, so it starts
          // off-screen. For example, with a 1080 px list it sits at x = 1080 and is animated back
          // to 0.
          it.setTranslationX(holder.activity.speedRecyclerView!!.measuredWidth.toFloat())
          it.visibility = View.VISIBLE
        }
        holder.activity.selectedSpeedText?.text = value.toString()
        if (holder.activity.currentRegion != null) {
          holder.activity.findViewById<TextView>(R.id.currentRoadText)!!.text = holder.activity.currentRegion
        }
        // The list moves from its current offset to minus its own width while the overlay moves to
        // 0. Both run for 250 ms, so the overlay appears to push the list off to the left.
        val slideIn = ObjectAnimator.ofFloat(holder.activity.speedRecyclerView!!, "translationX", holder.activity.speedRecyclerView!!.translationX, (-1 * holder.activity.speedRecyclerView!!.measuredWidth).toFloat())
        slideIn.setDuration(250).start()

        val slideOut = ObjectAnimator.ofFloat(holder.activity.maxSpeedOverlay, "translationX", holder.activity.maxSpeedOverlay!!.translationX, 0.0f)
        slideOut.setDuration(250).start()

        // If sendButton is null, no progress or send is started.
        holder.activity.sendButton?.startProgress(ReportMaximumSpeedActivity.SendRunnable(holder.activity))
      }
    }
  }
}
