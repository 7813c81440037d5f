/*
 * Binds a parking menu row whose time view shows the running time of the active parking session.
 * Each bus4411Update that carries an active session restarts a CountdownTimer from that session's
 * timeStart, and each tick writes the time into the view. An update without a session stops the
 * timer and clears the text. All bus subscriptions live in one SubscriptionGroup that is emptied
 * before each new subscription, so bind and the attach listener can both call subscribeToUpdates
 * without stacking handlers.
 */
package nl.talririx.controllers.parking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.adapter.items.Countable
import nl.talririx.widget.click.ItemClickListener
import nl.talririx.controllers.base.BaseViewHolder
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.managers.countdown.CountdownTimer
import nl.talririx.models.list.parking.ParkingMenuListItem
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.services.parking.bus4411Update
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView
import nl.talririx.views.nightmode.NightmodeView

class ParkingSessionViewHolder(private val parent: ViewGroup) : BaseViewHolder<Countable>(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_menu_parking, parent, false)
) {
    private val activeParkingSessionTime get() = itemView.findViewById<View>(R.id.activeParkingSessionTime)!!
    /**
     * These three lookups may return null. Every use goes through a safe call, so a missing view
     * is skipped instead of failing.
     */
    private val imageView = itemView.findViewById<NightmodeImageView>(ViewIds.menuItemIcon)
    private val textView = itemView.findViewById<NightmodeTextView>(ViewIds.menuItemText)
    private val container = itemView.findViewById<NightmodeView>(ViewIds.menuItemContainer)
    /**
     * One timer per holder, reused across binds and stopped before each restart.
     */
    private val sessionManager = CountdownTimer()
    private val subscription = SubscriptionGroup()

    /**
     * Detaching stops the countdown and drops bus subscriptions, so a recycled or off-screen row
     * stops updating its time; attaching subscribes again.
     */
    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                subscribeToUpdates()
            }

            override fun onViewDetachedFromWindow(v: View) {
                resetSession()
            }
        })
    }


    override fun bind(item: Countable?) {
        val listItem = item as ParkingMenuListItem?

        if (listItem?.badgeResId != null) {
            imageView?.setDayDrawable(listItem.iconResId)
            imageView?.setNightDrawable(listItem.badgeResId)
        } else if(listItem != null) {
            imageView?.setImageResource(listItem.iconResId)
        }
        textView?.text = listItem?.let { context.getString(it.textResId) }
        // Only the row at adapter position 1 shows its container. INVISIBLE keeps the container's
        // space in the layout on every other row.
        container?.visibility = if (adapterPosition == 1) View.VISIBLE else View.INVISIBLE

        // The click hands listItem to the holder's binder as an ItemClickListener.
        itemView.setOnClickListener {
            (binder as ItemClickListener<Countable>).onListItemClicked(listItem)
        }

        // Shows the running time of the active parking session while one exists
        subscribeToUpdates()
    }

    private fun subscribeToUpdates() {
        // Earlier handlers are dropped first, so only one bus handler is active for this holder.
        subscription.unsubscribeAll()
        subscription.track(bus4411Update.subscribe { update ->
            val activeParkingSession = update.activeParkingSession
            if (activeParkingSession != null) {
                stopCountdown()

                val time = activeParkingSessionTime as TextView

                // Each tick rechecks the service's current session and stops the timer once it is
                // gone, even if no bus update has arrived yet.
                sessionManager.start(activeParkingSession.timeStart) { hours, minutes, seconds ->

                    if (Parking4411Service.getInstance(context).activeParkingSession == null) {
                        stopCountdown()
                    } else {
                        // The three tick values are joined with colons exactly as the timer passes
                        // them.
                        time.text = "$hours:$minutes:$seconds"
                    }
                }

            } else {
                stopCountdown()
            }
        })
    }

    /**
     * Stops the countdown, removes every tracked subscription and blanks the time; used on detach.
     */
    private fun resetSession() {
        sessionManager.stop()
        subscription.unsubscribeAll()
        (activeParkingSessionTime as TextView).text = ""
    }

    private fun stopCountdown() {
        // Unlike resetSession, this keeps the bus subscription, so a later update can start the
        // timer again.
        sessionManager.stop()
        (activeParkingSessionTime as TextView).text = ""
    }
}
