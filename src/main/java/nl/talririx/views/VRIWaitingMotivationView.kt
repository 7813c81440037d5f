/*
 * Shows the wait motivation text of the first CitsTrafficLight in each VRI portal list that has a
 * non-empty one, and hides itself when the list is empty, the waiting-motivation preference is
 * off, or no light carries text. It starts hidden when attached and drops its subscription on
 * detach.
 */
package nl.talririx.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.extensions.loadWhenAttached
import nl.talririx.extensions.setVisible
import nl.talririx.fmcore.models.data.cits.CitsTrafficLight
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup
import nl.talririx.models.bus.cits.VriPortalEvents
import nl.talririx.util.AppPreferences

class VRIWaitingMotivationView : RelativeLayout {

  private val subscriptions = SubscriptionGroup()

  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    inflate(context, R.layout.view_vri_waiting_motivation, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    loadWhenAttached {
      visibility = View.GONE
      subscriptions.track(
        VriPortalEvents.getBusVRIPortal().subscribe { vriPortal ->
          if (vriPortal.isNotEmpty() && AppPreferences.getBoolean(context, AppPreferences.vriWaitingMotivationEnabled)) {
            // show the first traffic light that carries a waiting motivation
            vriPortal.find { (it as? CitsTrafficLight)?.waitMotivation?.isNotEmpty() ?: false }?.let { trafficLight ->
              findViewById<TextView>(ViewIds.label).text = (trafficLight as CitsTrafficLight).waitMotivation
              // The cast above holds because find matched only a CitsTrafficLight; when find
              // returns null, the elvis branch hides the view.
              setVisible(true)
            } ?: setVisible(false)
          } else {
            setVisible(false)
          }
        }
      )
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    subscriptions.unsubscribeAll()
  }
}
