/*
 * Shows a list of maximum-speed choices: a title string followed by eleven speeds from 30 to 130
 * in steps of 10. Each row's view type follows from its item's type, so the title gets a
 * ReportTitleViewHolder and each speed gets a MaxSpeedViewHolder. On every bind, a speed row reads
 * the activity's selectedSpeed. With no selection the row fades in; once a speed is chosen, every
 * row fades out and the chosen one is hidden.
 */
package nl.talririx.controllers.activities.report

import android.animation.ObjectAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import be.landeto.touringmobilis.R

class MaxSpeedAdapter(private val activity: ReportMaximumSpeedActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Index 0 is the question string and indices 1 to 11 are Ints, 12 items in all; getItemViewType
   * and the casts in onBindViewHolder depend on this String/Int split.
   */
  private val items: List<Any> = listOf(
      activity.getString(R.string.report_max_speed_question),
      30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130
  )

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ReportTitleViewHolder) {
      (holder.itemView as TextView).text = items[position] as String
    }
    if (holder is MaxSpeedViewHolder) {
      val item = this.items[position] as Int
      holder.valueText.text = item.toString()
      if (holder.activity.selectedSpeed == null) {
        // Each animation starts from the row's current alpha, so a row that is partly faded
        // carries on from where it is rather than jumping.
        val fadeIn = ObjectAnimator.ofFloat(holder.itemView, "alpha", holder.itemView.alpha, 1f)
        holder.itemView.visibility = View.VISIBLE
        fadeIn.duration = 50
        fadeIn.start()
      } else if (holder.activity.selectedSpeed == item) {
        // The chosen row is set GONE at once, so it leaves before the other rows start fading,
        // which they do after their 50 ms delay.
        holder.itemView.visibility = View.GONE
        val fadeOut = ObjectAnimator.ofFloat(holder.itemView, "alpha", holder.itemView.alpha, 0f)
        fadeOut.setStartDelay(50)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.start()
      } else {
        val fadeOut = ObjectAnimator.ofFloat(holder.itemView, "alpha", holder.itemView.alpha, 0f)
        fadeOut.setStartDelay(50)
        fadeOut.setInterpolator(AccelerateInterpolator())
        fadeOut.start()
      }
      // The listener is set again on every bind because a recycled holder may now show a different
      // speed.
      holder.itemView.setOnClickListener(MaxSpeedViewHolder.MaxSpeedClickListener(holder, item))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 0) ReportTitleViewHolder(activity, parent) else MaxSpeedViewHolder(
        activity, parent)
  }

  override fun getItemViewType(position: Int): Int {
    // 0 marks the title and 1 a speed; onCreateViewHolder turns these codes back into holder
    // classes.
    return if (items[position] is String) 0 else 1
  }
}
